/*
 * Shows one recorded track on an AMap map and lets the user export it or share it to WeChat.
 * onCreate reads the track name and summary strings from the intent extras and sets up the map.
 * When the map finishes loading, onMapLoaded starts a TrackLoader thread; drawTrack then adds the
 * line and markers only while the activity is resumed. onResult, called back from the share
 * dialog, either offers the export formats or records a WeChat share type and starts a background
 * export, and shareTrack later reads that type and the saved screenshot. The static helpers all
 * take the activity as their first argument and read or change its package-visible fields.
 */
package com.kh.webike.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.StoragePaths;
import com.kh.webike.android.bean.TrackPointBean;
import com.kh.webike.android.bean.TrackSegmentBean;
import com.kh.webike.android.bean.TrackTimeBean;
import com.kh.webike.android.channel.ResultCallback;
import com.kh.webike.android.database.MapTypeDao;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.BitmapUtils;
import com.kh.webike.android.util.DateUtil;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.NumberUtil;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.WechatShare;
import com.kh.webike.android.view.MapTypeDialog;
import com.kh.webike.android.view.ShareDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MyTrackResultMapV2Activity extends Activity implements AMap.OnMapLoadedListener, AMap.OnMapScreenShotListener, ResultCallback {
	String requestViewName = null;
	Map params = null;
	
	String extraString = null;
	
	String shareType = null;
	
	AlertDialog alertDialog = null;
	
	Activity context = null;
	
	SitApplication sitApplication = null;
	
	String trackName = null;
	
	TrackTimeBean trackTimeBean = null;
	
	boolean resumed = false;
	
	boolean infoPanelHidden = false;
	
	boolean mainPanelVisible = true;
	
	/**
	 * Set to the newest created activity in onCreate and never cleared here.
	 */
	private static MyTrackResultMapV2Activity instance = null;
	
	private RelativeLayout mapRightMainLayout = null;
	
	ImageView mapRightMainImg = null;
	
	private ImageView mapLoadUserImg = null;
	
	ImageButton refreshButton = null;
	
	ImageButton layerButton = null;
	
	ImageButton positionButton = null;
	
	ImageButton zoomButton = null;
	
	RelativeLayout mapTopLayout = null;
	
	private ImageButton detailButton = null;
	
	private ImageButton sharedButton = null;
	
	private RelativeLayout loadingLayout = null;
	
	/**
	 * Raw track points; drawTrack reads the converted trackPoints, trackBounds and marker lists,
	 * not this list.
	 */
	List<TrackPointBean> pointList = null;
	
	TrackPointBean startPointBean = null;
	
	TrackPointBean endPointBean = null;
	
	private MapView mapView = null; 

    private UiSettings uiSettings = null;
    
    AMap aMap;
    
    // Track Points
    List<LatLng> trackPoints = null;
    
    LatLngBounds trackBounds = null;
    
    Marker startMarker = null;
    
    Marker endMarker = null;
    
	LatLng startLatLng = null;
	
	LatLng endLatLng = null;
    
    /**
     * Parallel to markerPositions: entry i is the icon for position i. drawTrack draws them only
     * when both lists are non-empty and the same size, and it recycles the bitmaps afterwards.
     */
    List markerBitmaps = null;
    
    List markerPositions = null;

    // Start --> Track Summary
	String sportType = null;
	
	String distance = null;
	
	String time = null;
	
	String avgSpeed = null;
	
	String avgPace = null;
	
	String maxSpeed = null;
	
	String avgMoveSpeed = null;
	
	String moveTime = null;
	
	String upElevation = null;
	
	String downElevation = null;
	
	String maxElevation = null;
	
	String minElevation = null;
	
	String upElevationTime = null;
	
	String downElevationTime = null;
	
	String upElevationSpeed = null;
	
	String downElevationSpeed = null;
    // End <-- Track Summary
	
	TrackResultHandler handler = new TrackResultHandler(this);
	
	/**
	 * Passed back to MotionRecordsDetailActivity by goBack. It defaults to true when the extra is
	 * missing.
	 */
	boolean showMap = true;
	
	

	
	/**
     * set the map type.
     * 
     * @param mapType
     */
    private void setMapType(int mapType){
        aMap.setMapType(mapType);
    }
    
    
    // Shares the track snapshot with its summary to WeChat
    static void shareTrack(MyTrackResultMapV2Activity activity, String url){
    	// Does nothing unless onResult has recorded a share type, so a second call without a new
    	// choice is harmless.
    	if(!TextUtils.isEmpty(activity.shareType)){
    		Bitmap bitmap;
    		try{
    			// The track name is a millisecond timestamp. It is formatted the same way
    			// onMapScreenShot formats it, so this path points at the JPEG saved by that
    			// method. A name that is not a number, or a missing file, ends up as a null
    			// bitmap.
    			String trackNameDate = DateUtil.formatTime(Long.parseLong(activity.trackName), new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()));
    			bitmap = BitmapUtils.decodeThumbnail(new File(StoragePaths.OUTPUT_PATH + File.separator + trackNameDate + File.separator + trackNameDate + ".jpg").getAbsolutePath(), 150, 150, true);
    		} catch(Exception e){
    			e.printStackTrace();
    			bitmap = null;
    		}
    		// With no thumbnail, nothing is sent, but the share type is still cleared below.
    		if(bitmap != null){
    			byte[] thumbData = BitmapUtils.toJpegBytes(bitmap);
    			String sharedContent;
    			try{
    				// The full summary text needs all five values. If any of them is empty, or the
    				// parsing below throws, the shorter share_movement_track_2 text with only the
    				// app name is used.
    				if(!TextUtils.isEmpty(activity.sportType) && !TextUtils.isEmpty(activity.distance) && !TextUtils.isEmpty(activity.time) && !TextUtils.isEmpty(activity.avgSpeed) && !TextUtils.isEmpty(activity.avgPace)){
    					int sportTypeValue = Integer.parseInt(activity.sportType);
    					String sportTypeString;
    					// Only 2, 3, 4 and 99 have their own label. 1 and every other number fall
    					// back to activity_type_01.
    					if(sportTypeValue != 1){
    						if(sportTypeValue == 2){
    							sportTypeString = activity.context.getString(R.string.activity_type_02);
    						} else if(sportTypeValue == 3){
    							sportTypeString = activity.context.getString(R.string.activity_type_03);
    						} else if(sportTypeValue == 4){
    							sportTypeString = activity.context.getString(R.string.activity_type_04);
    						} else if(sportTypeValue == 99){
    							sportTypeString = activity.context.getString(R.string.activity_type_99);
    						} else {
    							sportTypeString = activity.context.getString(R.string.activity_type_01);
    						}
    					} else {
    						sportTypeString = activity.context.getString(R.string.activity_type_01);
    					}
    					// The distance string is rounded by NumberUtil.round, divided by 1000.0
    					// and rounded again, both times with a first argument of 1.
    					String distanceString = String.valueOf(NumberUtil.round(1, NumberUtil.round(1, activity.distance) / 1000.0));
    					long timeValue = Long.parseLong(activity.time);
    					// The time extra is read as a long and split by DateUtil into hours,
    					// minutes and seconds, joined as h:m:s.
    					String timeString = DateUtil.formatHours(timeValue) + ":" + DateUtil.formatMinutes(timeValue) + ":" + DateUtil.formatSeconds(timeValue);
    					sharedContent = String.format(activity.context.getString(R.string.share_movement_track), activity.context.getString(R.string.app_name), sportTypeString + distanceString, timeString, activity.avgSpeed, activity.avgPace);
    					String shareFormatText = "share_movement_track:" + activity.context.getString(R.string.share_movement_track);
    					String appNameText = "app_name:" + activity.context.getString(R.string.app_name);
    					String sportTypeText = "sporttypeString:" + sportTypeString;
    					String distanceText = "distanceString:" + distanceString;
    					String timeText = "timeString:" + timeString;
    					String avgSpeedText = "avaSpeedContent:" + activity.avgSpeed;
    					String avgPaceText = "avaPaceContent:" + activity.avgPace;
    				} else {
    					sharedContent = String.format(activity.context.getString(R.string.share_movement_track_2), activity.context.getString(R.string.app_name));
    				}
    				String sharedContentText = "sharedContentString:" + sharedContent;
    			} catch(Exception e){
    				e.printStackTrace();
    				sharedContent = String.format(activity.context.getString(R.string.share_movement_track_2), activity.context.getString(R.string.app_name));
    			}
    			// The two targets pass the content and the app name in opposite argument
    			// positions, and they differ in the final boolean flag. An unknown type shares
    			// nothing.
    			if(activity.shareType.equals("wexin_friend")){
    				WechatShare.shareWebpage(activity.context, url, sharedContent, activity.context.getString(R.string.app_name), thumbData, true);
    			} else if(activity.shareType.equals("wexin")){
    				WechatShare.shareWebpage(activity.context, url, activity.context.getString(R.string.app_name), sharedContent, thumbData, false);
    			}
    		}
    		if(bitmap != null){
    			// The thumbnail is recycled after toJpegBytes has copied it into thumbData.
    			bitmap.recycle();
    		}
    		activity.shareType = null;
    	}
    }
    
    
    static void startTrackTask(MyTrackResultMapV2Activity activity, boolean flag){
    	DialogUtils.showProgressDialog(activity.context, true);
    	// The progress dialog is shown on the calling thread before the worker starts, so it is
    	// already visible while ExportKmlTask2 runs.
    	new Thread(new ExportKmlTask2(activity, flag)).start();
    }
    
    
    /**
     * When quiet is true, no progress dialog is shown while ChgExporter runs.
     */
    static void startTrackOptionTask(MyTrackResultMapV2Activity activity, boolean quiet, boolean flag){
    	if(!quiet){
    		DialogUtils.showProgressDialog(activity.context, true);
    	}
    	new Thread(new ChgExporter(activity, quiet, flag)).start();
    }
    
    
    static void startExportTask(MyTrackResultMapV2Activity activity, boolean flag){
    	DialogUtils.showProgressDialog(activity.context, true);
    	new Thread(new GpxExporter(activity, flag)).start();
    }
    
    
    static void clearShareType(MyTrackResultMapV2Activity activity){
    	activity.shareType = null;
    }
    
    
    static void showExportSuccessDialog(MyTrackResultMapV2Activity activity, String path){
    	// This avoids stacking a second dialog on one that is already showing. The dialog is kept
    	// in alertDialog so onPause can dismiss it.
    	if(activity.alertDialog == null || !activity.alertDialog.isShowing()){
    		activity.alertDialog = DialogUtils.buildDialog(activity.context, activity.context.getString(R.string.output_track_success), activity.context.getString(R.string.file_storage_path_is) + path, true, activity.context.getString(R.string.confirm), null, null, null).create();
    		activity.alertDialog.show();
    	}
    }
    
    
    static void takeMapScreenShot(MyTrackResultMapV2Activity activity){
    	// The map delivers the bitmap asynchronously to this activity's onMapScreenShot callbacks.
    	activity.aMap.getMapScreenShot(activity);
    }
    
    
    static void startMapDrawTask(MyTrackResultMapV2Activity activity){
    	new Thread(new UploadSportTask(activity)).start();
    }
    
    
    // Draws the track line, the way point markers and the start/end markers
    static void drawTrack(MyTrackResultMapV2Activity activity){
    	int minWidth = 12;
    	// Nothing is drawn while the activity is paused, because onPause clears resumed before the
    	// map pauses.
    	if(activity.resumed){
    		// Splits the colour string into hex pairs: FF gives alpha 255, 7f gives red 127, 00
    		// gives green 0 and 7f gives blue 127.
    		int alpha = Integer.parseInt("#FF7f007f".substring(1, 3), 16);
    		int red = Integer.parseInt("#FF7f007f".substring(3, 5), 16);
    		int green = Integer.parseInt("#FF7f007f".substring(5, 7), 16);
    		int blue = Integer.parseInt("#FF7f007f".substring(7, 9), 16);
    		int scaledWidth = DensityUtil.scaleToDevice(activity.context, 12);
    		// The line width is never below 12. If the device scale turns 12 into 8, for example,
    		// 12 is used.
    		int lineWidth = scaledWidth >= 12 ? scaledWidth : minWidth;
    		activity.aMap.addPolyline(new PolylineOptions().addAll(activity.trackPoints).color(Color.argb(alpha, red, green, blue)).width(lineWidth));
    		if(activity.trackBounds != null){
    			// Fits the whole track into view with a 10 pixel padding.
    			activity.aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(activity.trackBounds, 10));
    		}
    		if(activity.markerBitmaps != null && activity.markerBitmaps.size() > 0 && activity.markerPositions != null && activity.markerPositions.size() > 0 && activity.markerBitmaps.size() == activity.markerPositions.size()){
    			for(int index = 0; index < activity.markerPositions.size(); index++){
    				activity.aMap.addMarker(new MarkerOptions().anchor(0.5F, 1.0F).position((LatLng) activity.markerPositions.get(index)).icon(BitmapDescriptorFactory.fromBitmap((Bitmap) activity.markerBitmaps.get(index))));
    				((Bitmap) activity.markerBitmaps.get(index)).recycle();
    			}
    			// The lists are dropped after drawing, so a later call does not add these markers
    			// again or touch bitmaps that are already recycled.
    			activity.markerBitmaps = null;
    			activity.markerPositions = null;
    		}
    		// The null checks on the marker fields keep repeated calls from adding duplicate start
    		// or end markers.
    		if(activity.startLatLng != null && activity.startMarker == null){
    			activity.startMarker = activity.aMap.addMarker(new MarkerOptions().anchor(0.5F, 1.0F).position(activity.startLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.way_point_start_point)));
    		}
    		if(activity.endLatLng != null && activity.endMarker == null){
    			activity.endMarker = activity.aMap.addMarker(new MarkerOptions().anchor(0.5F, 1.0F).position(activity.endLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.way_point_end_point)));
    		}
    	}
    }
    
    
    static void goBack(MyTrackResultMapV2Activity activity){
    	// With no caller name, the main screen is opened. The detail screen is relaunched with
    	// this track only when it was the caller and no instance of it is alive. In every case
    	// this activity finishes.
    	if(TextUtils.isEmpty(activity.requestViewName)){
    		FragmentNavigator.launchActivity(activity.context, MainFragmentActivity.class, null);
    	} else if(activity.requestViewName.equals("MotionRecordsDetailActivity") && MotionRecordsDetailActivity.getInstance() == null){
    		Bundle bundle = new Bundle();
    		bundle.putString("trackname", activity.trackName);
    		bundle.putBoolean("isReadFile", true);
    		bundle.putBoolean("isShowMap", activity.showMap);
    		FragmentNavigator.launchActivity(activity.context, MotionRecordsDetailActivity.class, bundle);
    	}
    	activity.context.finish();
    }
    
    
    static void showShareDialog(MyTrackResultMapV2Activity activity){
    	// The window size is changed after show(), because the dialog window gets its layout when
    	// it is shown. The width is scaled from 680 for the device.
    	Dialog dialog = new ShareDialog(activity.context, true, false, activity);
    	dialog.show();
    	Window window = dialog.getWindow();
    	WindowManager.LayoutParams attributes = window.getAttributes();
    	window.setGravity(Gravity.CENTER);
    	attributes.width = DensityUtil.scaleToDevice(activity.context, 680);
    	window.setAttributes(attributes);
    }
    
    
    static void toggleTopLayout(MyTrackResultMapV2Activity activity){
    	// Flips the flag. When the panel is hidden, the zoom button shows the "down" image and the
    	// top layout is removed from the layout.
    	if(activity.infoPanelHidden){
    		activity.infoPanelHidden = false;
    	} else {
    		activity.infoPanelHidden = true;
    	}
    	if(activity.infoPanelHidden){
    		activity.zoomButton.setBackgroundResource(R.drawable.map_left_down_selected);
    		activity.mapTopLayout.setVisibility(View.GONE);
    	} else {
    		activity.zoomButton.setBackgroundResource(R.drawable.map_left_up_selected);
    		activity.mapTopLayout.setVisibility(View.VISIBLE);
    	}
    }
    
    
    static void showMapLayerDialog(MyTrackResultMapV2Activity activity){
    	// The map type list is read before the DAO is closed, so the dialog works from that list
    	// and not from the open database.
    	MapTypeDao mapTypeDao = new MapTypeDao(activity.context);
    	Dialog dialog = new MapTypeDialog(activity.context, mapTypeDao.getAll());
    	dialog.show();
    	Window window = dialog.getWindow();
    	WindowManager.LayoutParams attributes = window.getAttributes();
    	window.setGravity(Gravity.CENTER);
    	attributes.width = DensityUtil.scaleToDevice(activity.context, 570);
    	attributes.height = DensityUtil.scaleToDevice(activity.context, 300);
    	window.setAttributes(attributes);
    	mapTypeDao.close();
    }
    
    
    static void toggleMapButtons(MyTrackResultMapV2Activity activity){
    	// The flag starts true, so the first call reveals the four map buttons and clears it, and
    	// the next call hides them again.
    	if(activity.mainPanelVisible){
    		activity.mapRightMainImg.setImageResource(R.drawable.map_right_main_img_src_down_selected);
    		activity.refreshButton.setVisibility(View.VISIBLE);
    		activity.layerButton.setVisibility(View.VISIBLE);
    		activity.positionButton.setVisibility(View.VISIBLE);
    		activity.zoomButton.setVisibility(View.VISIBLE);
    		activity.mainPanelVisible = false;
    	} else {
    		activity.mapRightMainImg.setImageResource(R.drawable.map_right_main_img_src_up_selected);
    		activity.refreshButton.setVisibility(View.GONE);
    		activity.layerButton.setVisibility(View.GONE);
    		activity.positionButton.setVisibility(View.GONE);
    		activity.zoomButton.setVisibility(View.GONE);
    		activity.mainPanelVisible = true;
    	}
    }
    
    
    // Fills the empty summary values of the track bean with the values passed in the intent
    static void fillTrackTimeBean(MyTrackResultMapV2Activity activity){
    	// Each pair copies an intent value into the bean only when the bean's own field is empty,
    	// so values already loaded for the track are kept. trackTimeBean must be non-null, and
    	// onCreate only loads it when a track name is present.
    	if(TextUtils.isEmpty(activity.trackTimeBean.getMaxVelocity())){
    		activity.trackTimeBean.setCreateTime(activity.maxSpeed);
    	}
    	if(TextUtils.isEmpty(activity.trackTimeBean.getAvgMoveVelocity())){
    		activity.trackTimeBean.setFilePath(activity.avgMoveSpeed);
    	}
    	if(TextUtils.isEmpty(activity.trackTimeBean.getMoveTime())){
    		activity.trackTimeBean.setUpdateTime(activity.moveTime);
    	}
    	if(TextUtils.isEmpty(activity.trackTimeBean.getAscendingElevation())){
    		activity.trackTimeBean.setStatus(activity.upElevation);
    	}
    	if(TextUtils.isEmpty(activity.trackTimeBean.getDescendingElevation())){
    		activity.trackTimeBean.setType(activity.downElevation);
    	}
    	if(TextUtils.isEmpty(activity.trackTimeBean.getMaxElevation())){
    		activity.trackTimeBean.setTitle(activity.maxElevation);
    	}
    	if(TextUtils.isEmpty(activity.trackTimeBean.getMinElevation())){
    		activity.trackTimeBean.setDescription(activity.minElevation);
    	}
    	if(TextUtils.isEmpty(activity.trackTimeBean.getAscendingTime())){
    		activity.trackTimeBean.setImageUrl(activity.upElevationTime);
    	}
    	if(TextUtils.isEmpty(activity.trackTimeBean.getDescendingTime())){
    		activity.trackTimeBean.setThumbUrl(activity.downElevationTime);
    	}
    	if(TextUtils.isEmpty(activity.trackTimeBean.getAscendingVelocity())){
    		activity.trackTimeBean.setUploadState(activity.upElevationSpeed);
    	}
    	if(TextUtils.isEmpty(activity.trackTimeBean.getDescendingVelocity())){
    		activity.trackTimeBean.setSyncState(activity.downElevationSpeed);
    	}
    }
    
    
    public final void applyMapTypeSetting(){
		// 地图类型设置
		MapTypeDao mapTypeDao = new MapTypeDao(context);
		// With no stored map types, or no selected entry, the map uses the normal type.
		long count = mapTypeDao.count();
		if(count>0){
			TrackSegmentBean trackSegmentBean = mapTypeDao.getSelected();
			if(trackSegmentBean == null){
				setMapType(AMap.MAP_TYPE_NORMAL);
			} else {
				// A selected "aMap" entry whose start time is "normal" turns on satellite imagery,
				// and one with "vector" uses the normal map. Any other selected entry leaves the
				// current map type unchanged.
				if(trackSegmentBean.getTitle().equals("aMap") && trackSegmentBean.getStartTime().equals("normal")){
					setMapType(AMap.MAP_TYPE_SATELLITE);
				} else if(trackSegmentBean.getTitle().equals("aMap") && trackSegmentBean.getStartTime().equals("vector")){
					setMapType(AMap.MAP_TYPE_NORMAL);
				}
			}
		} else {
			setMapType(AMap.MAP_TYPE_NORMAL);
		}
		mapTypeDao.close();
	}
    
    
    @Override
	public final void onResult(Map resultParams) {
		if(resultParams != null){
			// Only results tagged with this activity's class name are handled, so callbacks meant
			// for other screens are ignored.
			if(resultParams.get("requestName") != null && !TextUtils.isEmpty((String)resultParams.get("requestName")) && ((String)resultParams.get("requestName")).equals("MyTrackResultMapV2Activity")){
				if(resultParams.get("type") != null && !TextUtils.isEmpty((String)resultParams.get("type"))){
					if(((String)resultParams.get("type")).equals("local")){
						// 导出选择
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						// The four items come in this order: CHG, KML, GPX and all formats.
						// ExportDialogListener maps the clicked index to an export.
						String[] item = new String[]{String.format(context.getString(R.string.to_the_local_export_track), context.getString(R.string.chg_format)), String.format(context.getString(R.string.to_the_local_export_track), context.getString(R.string.kml_format)), String.format(context.getString(R.string.to_the_local_export_track), context.getString(R.string.gpx_format)), String.format(context.getString(R.string.to_the_local_export_track), context.getString(R.string.all_format))};
						builder.setTitle(context.getString(R.string.select_export_format));
						builder.setItems(item, new ExportDialogListener(this));
						AlertDialog alert = builder.create();
						alert.show();
					} else if(((String)resultParams.get("type")).equals("wexin")){
						// The share type is recorded before the login check, so it stays set when
						// the not-logged-in dialog is shown.
						shareType = "wexin";
						if(AppUtils.isLoggedIn(context)){
							startShare();
						} else {
							showNotLoggedInDialog();
						}
					} else if(((String)resultParams.get("type")).equals("wexin_friend")){
						shareType = "wexin_friend";
						if(AppUtils.isLoggedIn(context)){
							startShare();
						} else {
							showNotLoggedInDialog();
						}
					}
				}
			}
		}
	}
    
    
    private void showNotLoggedInDialog(){
		// The dialog is only built when none is showing.
		if(alertDialog == null || (alertDialog != null && !alertDialog.isShowing())){
			alertDialog = DialogUtils.buildDialog(context, null, context.getString(R.string.noLoginCannotOperation), true, context.getString(R.string.confirm), null, null, null).create();
			alertDialog.show();
		}
	}
    
    
    private void startShare(){
    	DialogUtils.showProgressDialog(context, true);
    	// OffsetChgExporter runs off the UI thread while the progress dialog stays up.
    	new Thread(new OffsetChgExporter(this)).start();
    }
    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		// The static instance and the context field both point at this activity for the helpers
		// and other classes.
		instance = this;
		sitApplication = (SitApplication)context.getApplication();
		// Start --> Get Track Summary Data
		Bundle extra = this.getIntent().getExtras();
		if(extra!=null){
			trackName = extra.getString("trackname");
			requestViewName = extra.getString("requestViewName");
			sportType = extra.getString("sportTypeContent");
			distance = extra.getString("distanceContent");
			time = extra.getString("timeContent");
			avgSpeed = extra.getString("avaSpeedContent");
			avgPace = extra.getString("avaPaceContent");
			maxSpeed = extra.getString("maxspeedContent");
			avgMoveSpeed = extra.getString("avamovespeedContent");
			moveTime = extra.getString("movetimeContent");
			upElevation = extra.getString("upeleContent");
			downElevation = extra.getString("downeleContent");
			maxElevation = extra.getString("maxeleContent");
			minElevation = extra.getString("mineleContent");
			upElevationTime = extra.getString("upeletimeContent");
			downElevationTime = extra.getString("downeletimeContent");
			upElevationSpeed = extra.getString("upelespeedContent");
			downElevationSpeed = extra.getString("downelespeedContent");
			// When the extra is missing, showMap stays true.
			showMap = extra.getBoolean("isShowMap", true);
			// The summary bean is looked up only for a non-empty track name, so trackTimeBean can
			// stay null.
			if(!TextUtils.isEmpty(trackName)){
				trackTimeBean = sitApplication.getVehicleManager().findByTrackName(trackName);
			}
		}
		// End <-- Get Track Summary Data
		setContentView(R.layout.activity_user_position_activity_layout);
		mapTopLayout = (RelativeLayout)findViewById(R.id.mapTopLayout); 
		
		mapRightMainLayout = (RelativeLayout)findViewById(R.id.mapRightMainLayout);
		mapRightMainImg = (ImageView)findViewById(R.id.mapRightMainImg);
		mapLoadUserImg = (ImageView)findViewById(R.id.mapLoadUserImg);
		refreshButton = (ImageButton)findViewById(R.id.maprefreshImgBtn);
		layerButton = (ImageButton)findViewById(R.id.maplayerImgBtn);
		positionButton = (ImageButton)findViewById(R.id.mappositionImgBtn);
		zoomButton = (ImageButton)findViewById(R.id.zoomImgBtn);
		loadingLayout = (RelativeLayout)findViewById(R.id.activityTrackLoadingLayout);
		detailButton = (ImageButton)findViewById(R.id.mapDetailBtn);
		sharedButton = (ImageButton)findViewById(R.id.mapSharedImgBtn);
		// Start --> Modify UI Size To Adapt Screen Size
		AppUtils.setRelativeViewSize(context, mapTopLayout, -1, 100);
		
		AppUtils.setRelativeViewSize(context, mapRightMainLayout, 100, 100);
		AppUtils.setRelativeViewSize(context, mapRightMainImg, 82, 82);
		AppUtils.setRelativeViewSize(context, mapLoadUserImg, 82, 82);
		AppUtils.setRelativeViewSize(context, refreshButton, 100, 100);
		AppUtils.setRelativeViewSize(context, layerButton, 100, 100);
		AppUtils.setRelativeViewSize(context, positionButton, 100, 100);
		AppUtils.setRelativeViewSize(context, zoomButton, 50, 216);
		AppUtils.setRelativeViewSize(context, loadingLayout, -1, 80);
		AppUtils.setRelativeViewSize(context, detailButton, 63*2, 64);
		AppUtils.setRelativeViewSize(context, sharedButton, 61*2, 50*2);
		// End <-- Modify UI Size To Adapt Screen Size
		
		sharedButton.setOnClickListener(new ActionClickListener(this));
		detailButton.setOnClickListener(new ActionClickListener2(this));
		refreshButton.setOnClickListener(new NoOpClickListener(this));
		zoomButton.setOnClickListener(new ActionClickListener3(this));
		positionButton.setOnClickListener(new NoOpClickListener2(this));
		layerButton.setOnClickListener(new ActionClickListener5(this));
		mapRightMainLayout.setOnClickListener(new ActionClickListener4(this));
		// Start --> Init GPS Trajectory View
		
		detailButton.setVisibility(View.VISIBLE);
		sharedButton.setVisibility(View.VISIBLE);
        // 初始化map
        mapView = (MapView) findViewById(R.id.map);
        // The MapView must receive the saved state before getMap is used below.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        // The map is set up only once, and the listener and map type are applied after aMap
        // exists.
        if(aMap == null) {
			// 初始化地图
			aMap = mapView.getMap();
			uiSettings = aMap.getUiSettings();
			uiSettings.setScaleControlsEnabled(true);
			uiSettings.setZoomControlsEnabled(true);
			// 设置地图缩放按钮
			uiSettings.setCompassEnabled(false);
			// 设置地图指南针按钮
			uiSettings.setMyLocationButtonEnabled(false);
			// 设定 是否需要显示默认的定位按钮
			aMap.setMyLocationEnabled(false);
			// 设置为true表示启用显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
			uiSettings.setScrollGesturesEnabled(true);
			// 设置为true表示启用手势，false表示禁用手势，默认为true
			uiSettings.setZoomGesturesEnabled(true);
			// 设置为true表示启用手势，false表示禁用手势，默认为true
			uiSettings.setTiltGesturesEnabled(false);
			// 设置为true表示开启地图俯仰角度手势，false表示禁用倾斜手势。
			uiSettings.setRotateGesturesEnabled(false);
			// 设置地图加载完成监听回调
			aMap.setOnMapLoadedListener(this);
			// The stored map type is applied once the map object exists.
			applyMapTypeSetting();
		}
        // End <-- Init GPS Trajectory View
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy(); // 必须调用
		// The MapView is destroyed after the activity so it can free its resources.
		mapView.onDestroy();
	}


	@Override
	public void onMapLoaded() {
		// Track loading waits for the map to be ready. With no track name, an input error dialog
		// is shown instead, and its button listener is a DismissDialogClickListener.
		if(!TextUtils.isEmpty(trackName)){
			DialogUtils.showProgressDialog(context, true);
			new Thread(new TrackLoader(this)).start();
		} else {
			if(alertDialog == null || (alertDialog != null && !alertDialog.isShowing())){
				DismissDialogClickListener onlyDismissDialogClickListener = new DismissDialogClickListener(this);
				alertDialog = DialogUtils.buildDialog(context, context.getString(R.string.inputValueError), null, true, context.getString(R.string.confirm), null, onlyDismissDialogClickListener, null).create();
				alertDialog.show();
			}
		}
	}

	@Override
	public void onMapScreenShot(Bitmap bitmap) {
		try{
			// The folder and the file are both named after the formatted track time, which matches
			// the path shareTrack reads for its thumbnail.
			String trackNameDate = DateUtil.formatTime(Long.parseLong(trackName), new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()));
			File file = new File(StoragePaths.OUTPUT_PATH + File.separator + trackNameDate + File.separator + trackNameDate + ".jpg");
			// The parent folder is created on the first screenshot of a track.
			if(!file.getParentFile().exists()){
				file.getParentFile().mkdirs();
			}
			FileOutputStream fos = new FileOutputStream(file);
			// JPEG quality 100 keeps the full image, and shareTrack shrinks it later to a 150×150
			// thumbnail.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);	
			try {  
                fos.flush();  
            } catch (Exception e) {  
                e.printStackTrace();  
            } 
			// Flush and close are caught separately, so close is still attempted when flush
			// throws.
			try { 
                fos.close();  
            } catch (IOException e) {  
                e.printStackTrace();  
            } 
		} catch(Exception exception){
			exception.printStackTrace();
		}
	}
	
	

	/**
	 * AMap reports each screenshot twice, first through onMapScreenShot(Bitmap), which saves it,
	 * then here with the status; the status adds nothing to save.
	 */
	@Override
	public void onMapScreenShot(Bitmap bitmap, int status) {
	}
	
	@Override
	protected void onPause() {
		// The dialog is dismissed and cleared here so a dialog is not left attached to a paused
		// window, and the next showing check starts from null.
		if(alertDialog != null && alertDialog.isShowing()){
			alertDialog.dismiss();
			alertDialog = null;
		}
		DialogUtils.dismissProgressDialog();
		// This stops drawTrack from adding overlays until onResume runs again.
		resumed = false;
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		// Set before the map resumes, so a draw posted during resume is allowed.
		resumed = true;
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Forwarding the state lets the map view restore itself through mapView.onCreate.
		mapView.onSaveInstanceState(outState);
	}
}
