/*
 * Summarises each finished track in the user manager's point rows into a TrackTimeBean stored
 * through the vehicle manager, then deletes that track's points. For each qualifying point it
 * first makes sure the track's XML file exists. It then either inserts a new summary built from
 * that point plus statistics over listUnpausedByName, or recomputes the statistics of the stored
 * summary and updates it. After the loop it broadcasts a completion intent naming the last
 * processed track. It stops the owning service at the end, even after an exception.
 */
package com.kh.webike.android.service;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.kh.webike.android.bean.TrackPointBean;
import com.kh.webike.android.bean.TrackTimeBean;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DateUtil;
import com.kh.webike.android.util.NumberUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 线程查询数据库方法。
 */
final class TrackBeanExportTask implements Runnable {
	
	/**
	 * Supplies app (the data managers), service (context, files dir, broadcasts and stopSelf) and
	 * outputAll; the same object is passed to OutTrackBeanServer.exportTrackFile.
	 */
	final OutTrackBeanServer server;
	
	TrackBeanExportTask(OutTrackBeanServer server) {
		this.server = server;
	}

	@Override
	public void run() {
		
		try {
			// A null or empty result skips both the loop and the broadcast, but the service is
			// still stopped below.
			List<TrackPointBean> list = server.app.getUserManager().listAll(0);
			
			// Ends holding the name of the last track processed, or null if none qualified, and is
			// sent as trackname in the broadcast.
			String fileName = null;
			if (null != list && list.size() > 0) {
				
				// Points with an empty track name or start time are skipped and neither summarised
				// nor deleted, and so is a track with no end yet (the one being recorded).
				for (Iterator iterator = list.iterator(); iterator.hasNext();) {
					TrackPointBean object = (TrackPointBean) iterator.next();
					
					if (null != object && !TextUtils.isEmpty(object.getTrackName()) && !TextUtils.isEmpty(object.getStartTime())
							&& null != server.app.getUserManager().findLastEndedByName(object.getTrackName())) {
						fileName = object.getTrackName();

						// The ended point whose endTime becomes the new summary's averageSpeed
						// field when it is non-empty.
						TrackPointBean firstInfo = server.app.getUserManager().findLastEndedByName(fileName);
						
						// The file checked is <filesDir>/my/track/<trackName>.xml. When it is
						// missing, OutTrackBeanServer.exportTrackFile writes it from the points.
						String history_xml_path = server.service.getFilesDir().getAbsolutePath() + File.separator;
						StringBuffer sb = null;
						File histroyFile = null;
						/**
						 * 判断轨迹文件是否存在。
						 */
						sb = new StringBuffer();
						sb.append(history_xml_path)
						.append("my")
						.append(File.separator)
						.append("track")
						.append(File.separator)
						.append(fileName)
						.append(".xml");
						
						history_xml_path = sb.toString();
						
						histroyFile = new File(history_xml_path);
						
						if (histroyFile.exists()) {
							
							String msgInfo1 = "文件存在:" + fileName;
						} else {
							
							String msgInfo2 = "文件不存在:" + fileName;
							
							// Runs before deleteByName below, because the export reads this
							// track's points, which are gone afterwards.
							OutTrackBeanServer.exportTrackFile(server, fileName);
						}

						// Whether a summary is already stored under this track name selects the
						// insert branch or the update branch.
						TrackTimeBean secondInfo = server.app.getVehicleManager().findByTrackName(fileName);
						if (null == secondInfo) {
							/**
							 * 不存在，需要新增。
							 */
							TrackTimeBean info = new TrackTimeBean();
							
							String msgInfo = "getTrackname:" + object.getTrackName();
							
							// Point fields go into differently named summary fields: allTime into
							// startTime and endLatitude, track name into endTime, start time into
							// totalTime, sport type into both longitudes, and distance into
							// startAddress; the debug labels in the update branch follow the same
							// mapping.
							info.setStartTime(object.getAllTime());
							info.setEndLatitude(object.getAllTime());
							info.setEndTime(object.getTrackName());
							info.setTotalTime(object.getStartTime());
							if (null != firstInfo && !TextUtils.isEmpty(firstInfo.getEndTime())) {
								info.setAverageSpeed(firstInfo.getEndTime());
							}
							info.setStartLongitude(object.getSportType());
							info.setEndLongitude(object.getSportType());
							info.setStartAddress(object.getDistance());
							// Average speed is distance over allTime times 3.6, rounded to one
							// decimal: distance 1000 with allTime 200 gives 5 × 3.6 = 18.0. A
							// non-numeric allTime throws, and the outer catch then abandons every
							// remaining track.
							double distance = NumberUtil.round(1, object.getDistance());
							String allTime = object.getAllTime();
							double avgSpeed_temp = (distance/Double.parseDouble(allTime)) * 3.6;
							String avgSpeed = String.valueOf(NumberUtil.round(1, avgSpeed_temp));
							info.setEndAddress(avgSpeed);
							/**
							 * 遍历数据库内轨迹坐标，计算数据。
							 */
							List<TrackPointBean> trackPointList = server.app.getUserManager().listUnpausedByName(fileName);
							// If this returns nothing, the summary is inserted without any of the
							// speed, time or elevation statistics.
							if (null != trackPointList && trackPointList.size() > 0) {
								
								// As the code below assigns them, maxSpeed receives the
								// distance-over-moveTime average and averageMoveSpeed the highest
								// accepted point speed.
								double maxSpeed = 0; //平均移动速度
								double averageMoveSpeed = 0; //最大移动速度
								
								double uphill = 0; //上坡路程
								double downhill = 0; //下坡路程
								long uphill_time = 0; //上坡用时
								long downhill_time = 0; //下坡用时
								
								long moveTime = 0; //移动用时
								
								// The sentinels mean "no elevation yet". The rules below replace
								// minele with any higher value and maxele with any lower one, so
								// minele ends as the highest elevation and maxele the lowest:
								// elevations 10, 30, 20 leave minele 30 and maxele 10.
								double minele = 1000000;
								double maxele = -1000000;
								
								// Starting from the first point's own elevation means the first
								// point adds no climb or descent.
								double lastEle = NumberUtil.round(2, trackPointList.get(0).getEle()); //上一次记录的海拔。
								
								// Starting at 0 makes the first point's interval its whole
								// epoch-seconds value, which is why the time sums below skip i ==
								// 0.
								long laststime = 0; //上一次轨迹时间。
								double alldistance = 0; //总路程 时默认为0。
								
								//按运动类型确定有效速度上限，超出视为跳点。
								double speedHighest = 300.0;
								// Types 1, 2 and 4 cap at 100, 40 and 40 km/h, while 3, any other
								// value or an empty type keeps 300. A 12 m/s point is 43.2 km/h,
								// so it is rejected for type 2 but accepted for type 1.
								if(!TextUtils.isEmpty(object.getSportType())) {
									if(object.getSportType().equals("1")) {
										speedHighest = 100.0;
									} else if(object.getSportType().equals("2")) {
										speedHighest = 40.0;
									} else if(object.getSportType().equals("3")) {
										speedHighest = 300.0;
									} else if(object.getSportType().equals("4")) {
										speedHighest = 40.0;
									}
								}
								
								// Kept across iterations, so a point with an empty trackTime
								// reuses the previous time and gets a zero interval.
								long curTime = 0;
								
								for(int i = 0; i < trackPointList.size(); i ++) {
									
									// Times containing a colon are parsed only at length 19 (date
									// and time) or 24 (the ISO form with milliseconds). Values
									// without a colon are read as epoch milliseconds. Either way
									// the result is whole seconds.
									if(!TextUtils.isEmpty(trackPointList.get(i).getTrackTime())) {
										if(trackPointList.get(i).getTrackTime().indexOf(":") != -1) {
											if(trackPointList.get(i).getTrackTime().length() == 19) {
												curTime = DateUtil.parseToMillis(trackPointList.get(i).getTrackTime(), "yyyy-MM-dd HH:mm:ss");
											}
											if(trackPointList.get(i).getTrackTime().length() == 24) {
												curTime = DateUtil.parseToMillis(trackPointList.get(i).getTrackTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
											}
											
											//转换为秒数
											curTime = (curTime/1000);
										} else {
											//转换为秒数
											curTime = ((Long.parseLong(trackPointList.get(i).getTrackTime()))/1000);
										}
									}
									
									// Overwritten on every point, so alldistance ends as the last
									// point's distance rather than a sum. A non-numeric distance
									// throws to the outer catch.
									alldistance = NumberUtil.round(2, Double.parseDouble(trackPointList.get(i).getDistance())); // 保留两位小数。
									double ele = NumberUtil.round(2, trackPointList.get(i).getEle());
									
									long timeTemp = 0; //当前统计时间差值。
									
									// A pause point (isPause 2) keeps timeTemp at 0, so its
									// interval enters no time sum, while laststime still moves on
									// to its time.
									if(trackPointList.get(i).getIsPause() != 2) { //判断改点是否为暂停点。
										timeTemp = curTime - laststime; //暂停点后不再进行计算。
									}

									if(minele == 1000000) {
										minele = ele;
									}
									
									if(maxele == -1000000) {
										maxele = ele;
									}
									
									if((ele - minele) > 0) {
										minele = ele;
									}
									
									if((maxele - ele) > 0) {
										maxele = ele;
									}
									
									// Climb and descent add up the elevation change between
									// consecutive points, rounded to one decimal at each step. For
									// 100.0 → 103.5 → 101.0, uphill gets 3.5 and then downhill
									// gets 2.5, and each step's interval goes to the matching
									// time. A flat step adds only to moveTime.
									if((ele - lastEle) > 0) {
										uphill = NumberUtil.round(1, uphill + ((ele - lastEle)));
										
										if(i != 0) {
											uphill_time += timeTemp;
										}
									} else if((ele - lastEle) < 0) {
										downhill = NumberUtil.round(1, downhill + ((lastEle - ele)));
										
										if(i != 0) {
											downhill_time += timeTemp;
										}
									}
									
									if(i != 0) {
										moveTime += timeTemp;
									}
									
									// Speed values are multiplied by 3.6 into km/h, so 5 becomes
									// 18.0. An empty speed counts as 0.
									double trackSpeed = 0;
									if(!TextUtils.isEmpty(trackPointList.get(i).getTrackSpeed())) {
										trackSpeed = NumberUtil.round(1, (Double.parseDouble(trackPointList.get(i).getTrackSpeed()) * 3.6));// 转换为km/h
									}
									//计算最大速度。
									if(timeTemp > 0) { //判断改点是否为暂停点。
										if((trackSpeed > averageMoveSpeed) && (trackSpeed < speedHighest)) { //非跳点。
											averageMoveSpeed = trackSpeed;
										}
									} else {
										//处理暂停点速度修改的问题。
										if(trackPointList.get(i).getIsPause() == 2 && trackSpeed > averageMoveSpeed && trackSpeed < speedHighest) {
											averageMoveSpeed = trackSpeed;
										}
									}
									
									lastEle = ele;
									laststime = curTime;
									
								}
								// With no positive move time, the average speed and move time
								// fields stay unset. For example, alldistance 5000 over moveTime
								// 1000 gives 5 × 3.6 = 18.0.
								if(moveTime > 0) {
									maxSpeed = NumberUtil.round(1, (alldistance/moveTime)* 3.6); // 计算平均速度。
									info.setFilePath(String.valueOf(maxSpeed) + "");
									info.setUpdateTime(String.valueOf(moveTime) + "");
								}
								
								info.setStatus(String.valueOf(uphill) + "");
								info.setType(String.valueOf(downhill) + "");
								
								info.setTitle(minele != 1000000 ? String.valueOf(minele) : "0");
								info.setDescription(maxele != -1000000 ? String.valueOf(maxele) : "0");
								
								// Climb speed is elevation gained per hour of climbing time:
								// uphill 50 over 600 seconds gives 50 / (600/3600) = 300.0.
								// Descent below works the same way.
								if(uphill_time > 0) {
									info.setImageUrl(String.valueOf(uphill_time) + "");
									info.setUploadState(String.valueOf(NumberUtil.round(1, (uphill/(((double)uphill_time/(double)3600))))) + "");
								}
								if(downhill_time > 0) {
									info.setThumbUrl(String.valueOf(downhill_time) + "");
									info.setSyncState(String.valueOf(NumberUtil.round(1, (downhill/(((double)downhill_time/(double)3600))))) + "");
								}
								
								info.setCreateTime(String.valueOf(averageMoveSpeed) + "");
								
							}
							
							info.setFileName("File");
							info.setLocalType("File");
							
							// The point's isPause, remark and activity id are copied into
							// isUpload, extra and remark.
							info.setIsUpload(object.getIsPause());
							
							info.setExtra(object.getRemark());
							
							info.setRemark(object.getTrackActivityId());
							
							// When the user id is empty, coverPath keeps the new bean's default.
							if(!TextUtils.isEmpty(AppUtils.getUserId(server.service))) {
								info.setCoverPath(AppUtils.getUserId(server.service));
							}
							
							server.app.getVehicleManager().insert(info);
						} else {
							/**
							 * 已存在，需要更新。
							 */
							
							List<TrackPointBean> trackPointList = server.app.getUserManager().listUnpausedByName(fileName);
							
							/**
							 * 删除最大最小值，进行数据的准确度矫正。
							 */
							if(trackPointList.size() > 8) {
								
								List<Double> list_ele = new ArrayList<Double>();
								
								for(int i = 0; i < trackPointList.size(); i ++) {
									if(!TextUtils.isEmpty(trackPointList.get(i).getEle())) {
										list_ele.add(NumberUtil.round(1, trackPointList.get(i).getEle()));
									} else {
										list_ele.add(0.0);
									}
								}
								
								double maxele = (double) Collections.max(list_ele);
								double minele = (double) Collections.min(list_ele);
								
								String msgInfo1 = "maxele:" + maxele;
								String msgInfo2 = "minele:" + minele;
								
								if(maxele != 0 && minele != 0) {
									
									boolean isMax = false;
									boolean isMin = false;
									int maxValueIndex = -1;
									int minValueIndex = -1;
									
									// The search stops as soon as both extremes have been seen.
									// When max equals min, both indices are the same and neither
									// branch below removes anything.
									for (int i = 0; i < list_ele.size(); i ++) {
										if(maxele == list_ele.get(i)) {
											isMax = true;
											maxValueIndex = i;
										}
										if(minele == list_ele.get(i)) {
											isMin = true;
											minValueIndex = i;
										}
										
										if(isMax && isMin) {
											break;
										}
									}
									
									if(maxValueIndex != -1 && minValueIndex != -1) {
										// Removing the lower index first shifts the later one down
										// by one, hence the - 1: with the max at 5 and the min at
										// 2, index 2 goes first, then the max, now at 4. A failed
										// removal is caught and leaves the list as it stands.
										if(maxValueIndex > minValueIndex) {
											try {
												if(!TextUtils.isEmpty(trackPointList.get(minValueIndex).getEle())) {
													trackPointList.remove(minValueIndex);
												}
												if(!TextUtils.isEmpty(trackPointList.get(maxValueIndex - 1).getEle())) {
													trackPointList.remove(maxValueIndex - 1);
												}
											} catch(Exception e) {
												
											}
										} else if(maxValueIndex < minValueIndex) {
											try {
												if(!TextUtils.isEmpty(trackPointList.get(maxValueIndex).getEle())) {
													trackPointList.remove(maxValueIndex);
												}
												if(!TextUtils.isEmpty(trackPointList.get(minValueIndex - 1).getEle())) {
													trackPointList.remove(minValueIndex - 1);
												}
											} catch(Exception e) {
												
											}
										}
									}
								}
							}
							
							// Same statistics as the insert branch, with two differences: there is
							// no per-sport speed cap, and the move time (continueTime) counts only
							// intervals whose point has a speed above zero. An empty list leaves
							// the stored summary untouched.
							if (null != trackPointList && trackPointList.size() > 0) {
								double maxSpeed = 0; //平均移动速度
								double averageMoveSpeed = 0; //最大移动速度
								
								double uphill = 0; //上坡路程
								double downhill = 0; //下坡路程
								long uphill_time = 0; //上坡用时
								long downhill_time = 0; //下坡用时
								
								double minele = 1000000;
								double maxele = -1000000;
								
								List<Double> averageMoveSpeedList = new ArrayList<Double>();
								List<Long> averageMoveSpeedTemp_time = new ArrayList<Long>();
								List<Double> list_ele = new ArrayList<Double>();
								List<Long> list_time = new ArrayList<Long>();
								
								double lastEle = NumberUtil.round(2, trackPointList.get(0).getEle()); //上一次记录的海拔。
								
								long laststime = 0; //上一次轨迹时间。
								double alldistance = 0; //总路程 时默认为0。
								
								long curTime = 0;
								long continueTime =0; //有效时间
								
								for(int i = 0; i < trackPointList.size(); i ++) {
									double speed = 0; //移动速度
									if(!TextUtils.isEmpty(trackPointList.get(i).getTrackSpeed())) {
								    	speed = NumberUtil.round(1, (Double.parseDouble(trackPointList.get(i).getTrackSpeed()) *3.6));
								    	
								    	averageMoveSpeedList.add(speed);
								    	// A row with a speed but a non-integer allTime throws
								    	// here, which ends the whole run through the outer catch.
								    	averageMoveSpeedTemp_time.add(Long.parseLong(trackPointList.get(i).getAllTime()));
								    }
									if(!TextUtils.isEmpty(trackPointList.get(i).getEle())) {
										list_ele.add(NumberUtil.round(1, trackPointList.get(i).getEle()));
									}
									if(!TextUtils.isEmpty(trackPointList.get(i).getTrackTime()) && (trackPointList.get(i).getTrackTime().indexOf(":") != -1)) {
										if(trackPointList.get(i).getTrackTime().length() == 19) {
											curTime = DateUtil.parseToMillis(trackPointList.get(i).getTrackTime(), "yyyy-MM-dd HH:mm:ss");
										}
										if(trackPointList.get(i).getTrackTime().length() == 24) {
											curTime = DateUtil.parseToMillis(trackPointList.get(i).getTrackTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
										}
										
										//轨迹记录时间。已转换为秒数。
										curTime = (curTime/1000);
									} else if (!TextUtils.isEmpty(trackPointList.get(i).getTrackTime()) && (trackPointList.get(i).getTrackTime().indexOf(":") == -1)) {
										//转换为秒数
										curTime = ((Long.parseLong(trackPointList.get(i).getTrackTime()))/1000);
									}
									list_time.add(curTime);
									alldistance = NumberUtil.round(2, Double.parseDouble(trackPointList.get(i).getDistance())); // 保留两位小数。
									double ele = NumberUtil.round(2, trackPointList.get(i).getEle());
									
									/**
									 * 计算时间；
									 */
									long timeTemp = 0; //当前统计时间差值。
									
									if(trackPointList.get(i).getIsPause() != 2) { //判断改点是否为暂停点。
										timeTemp = curTime - laststime; //暂停点后不再进行计算。
									}
									
									/**
									 * 计算海拔、上坡、下坡。
									 */
									if(minele == 1000000) {
										minele = ele;
									}
									
									if(maxele == -1000000) {
										maxele = ele;
									}
									
									if((ele - minele) > 0) {
										minele = ele;
									}
									
									if((maxele - ele) > 0) {
										maxele = ele;
									}
									
									if((ele - lastEle) > 0) {
										uphill = NumberUtil.round(1, uphill + ((ele - lastEle)));
										
										if(i != 0) {
											uphill_time += timeTemp;
										}
									} else if((ele - lastEle) < 0) {
										downhill = NumberUtil.round(1, downhill + ((lastEle - ele)));
										
										if(i != 0) {
											downhill_time += timeTemp;
										}
									}
									
									double trackspeed = 0;
									
									if(timeTemp > 0) {
										if(speed > averageMoveSpeed) {
											averageMoveSpeed = speed;
										}
									} else {
										// The pause-point speed is rounded to two decimals before
										// the km/h conversion and one decimal after it.
										if(trackPointList.get(i).getIsPause() == 2 && !TextUtils.isEmpty(trackPointList.get(i).getTrackSpeed())) {
											// A pause point with an empty speed is skipped here,
											// as in the insert branch.
											trackspeed = NumberUtil.round(1, (NumberUtil.round(2, Double.parseDouble(trackPointList.get(i).getTrackSpeed())) * 3.6));// 转换为km/h
											if(trackspeed > averageMoveSpeed) {
												averageMoveSpeed = trackspeed;
											}
										}
									}
									//计算有效移动时间。
									if(i != 0 && speed > 0) {
										// Points at 0, 10 and 20 seconds with speeds 0, 5 and 5
										// give continueTime 20. A zero speed on the second point
										// would drop its 10-second interval.
										continueTime += timeTemp;
									}
									lastEle = ele;
									laststime = curTime;
								}
								if(continueTime > 0) {
									maxSpeed = NumberUtil.round(1, (alldistance/continueTime)* 3.6); // 计算平均速度。
								}
								
								String sMaxSpeed = String.valueOf(maxSpeed);
								
								String sContinueTime = String.valueOf(continueTime);
								
								String sUphill = String.valueOf(uphill);
								String sDownhill = String.valueOf(downhill);
								String sMinele = minele != 1000000 ? String.valueOf(minele) : "0";
								String sMaxele = maxele != -1000000 ? String.valueOf(maxele) : "0";
								// A zero climb or descent time stores null in both the time and
								// speed fields, replacing any earlier values. The insert branch
								// instead leaves them unset.
								String sUphill_time = uphill_time > 0 ? String.valueOf(uphill_time) : null;
								String sDownhill_time = downhill_time > 0 ? String.valueOf(downhill_time) : null;
								String sUphill_speed = null;
								if(uphill_time > 0) {
									sUphill_speed = String.valueOf(NumberUtil.round(1, (uphill/(((double)uphill_time/(double)3600)))));
								}
								String sDownhill_speed = null;
								if(downhill_time > 0) {
									sDownhill_speed = String.valueOf(NumberUtil.round(1, (downhill/(((double)downhill_time/(double)3600)))));
								}
								
								// Stored the same way as in the insert branch: max speed into
								// createTime, move time into updateTime, climb and descent into
								// status and type, highest and lowest elevation into title and
								// description, their times into imageUrl and thumbUrl, their
								// speeds into uploadState and syncState, and average speed into
								// filePath. Start time, distance and the other point-copied fields
								// keep their stored values.
								secondInfo.setCreateTime(String.valueOf(averageMoveSpeed));
								
								secondInfo.setUpdateTime(sContinueTime);
								
								secondInfo.setStatus(sUphill);
								secondInfo.setType(sDownhill);
								
								secondInfo.setTitle(sMinele);
								secondInfo.setDescription(sMaxele);
								
								secondInfo.setImageUrl(sUphill_time);
								secondInfo.setThumbUrl(sDownhill_time);
								
								secondInfo.setUploadState(sUphill_speed);
								secondInfo.setSyncState(sDownhill_speed);
								
								secondInfo.setFilePath(sMaxSpeed);
								
								secondInfo.setFileName("File");
								secondInfo.setLocalType("File");
								secondInfo.setIsUpload(object.getIsPause());
								secondInfo.setExtra(object.getRemark());
								secondInfo.setRemark(object.getTrackActivityId());
								
								if(!TextUtils.isEmpty(AppUtils.getUserId(server.service))) {
									secondInfo.setCoverPath(AppUtils.getUserId(server.service));
								}
								
								server.app.getVehicleManager().update(secondInfo);
							}
							
							String msgInfo = "getAlltime:" + secondInfo.getStartTime();
							String detail1 = "getTrackname:" + secondInfo.getEndTime();
							
							String detail2 = "getEndtime:" + secondInfo.getAverageSpeed();
							String detail3 = "getGradient:" + secondInfo.getServerId();
							String detail4 = "getID:" + secondInfo.getTrackTimeId();
							
							String detail5 = "getIsupload:" + secondInfo.getIsUpload();
							String detail6 = "getLocalPath:" + secondInfo.getStartLatitude();
							String detail7 = "getLocaltype:" + secondInfo.getLocalType();
							
							String detail8 = "getStarttime:" + secondInfo.getTotalTime();
							String detail9 = "getStatus:" + secondInfo.getFileName();
							String detail10 = "getTrackActivityId:" + secondInfo.getRemark();
							
							String detail11 = "getTrackAverageMoveSpeed:" + secondInfo.getFilePath();
							String detail12 = "getTrackAveragePace:" + secondInfo.getWeather();
							String detail13 = "getTrackAverageSpeed:" + secondInfo.getEndAddress();
							String detail14 = "getTrackDistance:" + secondInfo.getStartAddress();
							
							String detail15 = "getTrackdownEle:" + secondInfo.getType();
							String detail16 = "getTrackdownEleSpeed:" + secondInfo.getSyncState();
							String detail17 = "getTrackdownEleTime:" + secondInfo.getThumbUrl();
							String detail18 = "getTrackmaxEle:" + secondInfo.getTitle();
							
							String detail20 = "getTrackMaxSpeed:" + secondInfo.getCreateTime();
							String detail21 = "getTrackminEle:" + secondInfo.getDescription();
							String detail22 = "getTrackmoveTime:" + secondInfo.getUpdateTime();
							String detail23 = "getTrackSportType:" + secondInfo.getEndLongitude();
							String detail24 = "getTracktime:" + secondInfo.getEndLatitude();
							String detail25 = "getTracktype:" + secondInfo.getStartLongitude();
							String detail26 = "getTrackupEle:" + secondInfo.getStatus();
							String detail27 = "getTrackupEleSpeed:" + secondInfo.getUploadState();
							String detail28 = "getTrackupEleTime:" + secondInfo.getImageUrl();
							
							String detail29 = "getUploadpath:" + secondInfo.getExtra();
							String detail30 = "getUserid:" + secondInfo.getCoverPath();
						}
						
						/**
						 * 删除轨迹信息。
						 */
						server.app.getUserManager().deleteByName(object.getTrackName());
					}
				}
				
				// Sent once after the loop, even when no track qualified, in which case trackname
				// is null. isOutputAll carries server.outputAll to the receiver.
				Intent intentSend = new Intent("com.kh.webike.android.service.OutTrackBeanServer");
				Bundle bundle = new Bundle();
				bundle.putString("serviceName", "OutTrackBeanServer");
				bundle.putString("convert", "ok");
				bundle.putBoolean("isOutputAll", server.outputAll);
				bundle.putString("trackname", fileName);
				intentSend.putExtras(bundle);
				intentSend.setAction("com.kh.webike.android.service.OutTrackBeanServer");
				server.service.sendBroadcast(intentSend);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached after success and after any caught exception, so the service stops whether or
		// not every track was processed.
		server.service.stopSelf();
	}

}
