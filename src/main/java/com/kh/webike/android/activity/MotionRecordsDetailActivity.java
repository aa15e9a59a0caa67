/*
 * Shows the detail screen for one recorded track. The screen has a map (a live AMap view or a
 * static image), the sport type, the start and end times, two panels of speed and elevation
 * statistics, and charts for each. onCreate reads the track name and flags from the launching
 * intent. It looks up a statistics record (trackTime) and a stored track point record
 * (localTrack). It then fills the rows from localTrack plus locally held fields, or from the slots
 * of trackTime, depending on the isReadFile extra. Slow work runs in helper runnables on new
 * threads, each built with this activity: loading points, building the route, exporting, copying
 * images and preparing a share. The share dialog and the charts report back through onResult. The
 * resumed flag, the mapLoaded/routeDrawn pair and the single alertDialog field keep these
 * asynchronous steps in step with the activity lifecycle.
 */
package com.kh.webike.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.StoragePaths;
import com.kh.webike.android.bean.TrackPointBean;
import com.kh.webike.android.bean.TrackTimeBean;
import com.kh.webike.android.channel.ResultCallback;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.BitmapUtils;
import com.kh.webike.android.util.DateUtil;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.util.NumberUtil;
import com.kh.webike.android.util.WechatShare;
import com.kh.webike.android.view.Bottom_LinearLayout;
import com.kh.webike.android.view.HomeDiagramSpeed;
import com.kh.webike.android.view.ShareDialog;
import com.kh.webike.android.view.Top_LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Listens to the AMap view for taps, load completion and screenshots, and receives ResultCallback
 * maps from the share dialog and the charts. Many fields and methods are package-visible rather
 * than private because the helper runnables and listeners are constructed with this activity.
 */
public class MotionRecordsDetailActivity extends Activity implements
		AMap.OnMapClickListener, AMap.OnMapLoadedListener,
		AMap.OnMapScreenShotListener, ResultCallback {
	/** 当前Context对象 */
	Activity context = null;
	/** 自定义Application */
	SitApplication app = null;
	/** 轨迹文件 */
	String trackName = null;
	/** 控制界面是否能够进行操作 */
	boolean resumed = false;
	/** 底部布局下按钮控件 */
	private LinearLayout bottomLayout = null;
	/** 底部布局 */
	private Bottom_LinearLayout bottomBar = null;
	/** 提示对话框 */
	AlertDialog alertDialog = null;
	/**
	 * Set to the running activity in onCreate and cleared first thing in onDestroy, so getInstance
	 * returns null outside that window.
	 */
	private static MotionRecordsDetailActivity instance = null;

	/**
	 * Header row assembled in onCreate: a Top_LinearLayout in mode 3 is added to headLayout, and
	 * its left and right image buttons become backButton and shareButton.
	 */
	private LinearLayout headLayout = null;
	private Top_LinearLayout topBar = null;
	private ImageButton backButton = null;
	private ImageButton shareButton = null;
	private TextView titleText = null;

	/* 地图展示 */
	/** 是否从文件读取轨迹显示 */
	boolean readFromFile = false;
	/** 分享类型 */
	String shareType = null;
	Map params = null;
	String extraData = null;
	/** 是否保存到本地目录 */
	boolean saveToStorage = false;

	/** 本地轨迹的Bean */
	TrackPointBean localTrack = null;
	/** 轨迹统计信息的Bean */
	TrackTimeBean trackTime = null;

	/* 顶部 */
	/** 用来显示轨迹的图片范围 */
	RelativeLayout mapContainer = null;
	/** 缩略图显示 */
	private ImageView mapThumbnail = null;

	/* 地图下部 */
	/** 运动类型布局 */
	private RelativeLayout sportTypeContainer = null;
	/** 显示运动类型图标 */
	private ImageView sportTypeIcon = null;
	/** 显示运动类型文字 */
	TextView sportTypeText = null;
	/** 开始时间 */
	private TextView startTimeText = null;
	/** 结束时间 */
	private TextView endTimeText = null;

	/* 指标显示 */
	/** 指标布局01 */
	private RelativeLayout statistics01Layout = null;// 440
	/** 指标布局02 */
	private RelativeLayout statistics02Layout = null;// 600

	/* -------------------------------- 第一屏指标 -------------------------------- */
	/** 用于显示速度图表 */
	LinearLayout speedChartLayout = null;// 440
	// 是否显示速度信息图表
	boolean isSpeedChart = true;

	/** 图标 */
	private ImageView distanceIcon = null;
	/** 图标 */
	private ImageView timeIcon = null;
	/** 图标 */
	private ImageView avgSpeedIcon = null;
	/** 图标 */
	private ImageView maxSpeedIcon = null;
	/** 图标 */
	private ImageView avgMoveSpeedIcon = null;
	/** 图标 */
	private ImageView moveTimeIcon = null;

	/* -------------------------------- 第二屏指标 -------------------------------- */
	/** 用于显示海拔图表 */
	LinearLayout eleChartLayout = null;// 440
	// 是否显示海拔信息图表
	boolean isEleChart = true;

	/** 图标 */
	private ImageView upEleIcon = null;
	/** 图标 */
	private ImageView downEleIcon = null;
	/** 图标 */
	private ImageView maxEleIcon = null;
	/** 图标 */
	private ImageView minEleIcon = null;
	/** 图标 */
	private ImageView upEleTimeIcon = null;
	/** 图标 */
	private ImageView downEleTimeIcon = null;
	/** 图标 */
	private ImageView upEleSpeedIcon = null;
	/** 图标 */
	private ImageView downEleSpeedIcon = null;

	/** 标题 */
    private TextView distanceTitle = null;          //总距离
	/** 标题 */
    private TextView timeTitle = null;              //总时间
	/** 标题 */
    private TextView avgSpeedTitle = null;          //平均速度
	/** 标题 */
    private TextView maxSpeedTitle = null;          //最大速度
	/** 标题 */
    private TextView avgMoveSpeedTitle = null;      //运动平均速度
	/** 标题 */
    private TextView moveTimeTitle = null;          //运动时间
	/** 标题 */
    private TextView upEleTitle = null;             //累积上升
	/** 标题 */
    private TextView downEleTitle = null;           //累积下降
	/** 标题 */
    private TextView maxEleTitle = null;            //最大海拔
	/** 标题 */
    private TextView minEleTitle = null;            //最小海拔
	/** 标题 */
    private TextView upEleTimeTitle = null;         //上升时间
	/** 标题 */
    private TextView downEleTimeTitle = null;       //下降时间
	/** 标题 */
    private TextView upEleSpeedTitle = null;        //上升速度
	/** 标题 */
    private TextView downEleSpeedTitle = null;      //下降速度

    /** 内容 */
    TextView distanceText = null;                  //总距离
    /** 内容 */
    TextView avgSpeedText = null;                  //平均速度
    /** 内容 */
    TextView durationText = null;                  //总时间
	/** 内容 */
    private TextView maxSpeedText = null;           //最大速度
	/** 内容 */
    private TextView avgMoveSpeedText = null;       //运动平均速度
	/** 内容 */
    private TextView moveTimeText = null;           //运动时间
	/** 内容 */
    private TextView upEleText = null;              //累积上升
	/** 内容 */
    private TextView downEleText = null;            //累积下降
	/** 内容 */
    private TextView maxEleText = null;             //最大海拔
	/** 内容 */
    private TextView minEleText = null;             //最小海拔
	/** 内容 */
    private TextView upEleTimeText = null;          //上升时间
	/** 内容 */
    private TextView downEleTimeText = null;        //下降时间
	/** 内容 */
    private TextView upEleSpeedText = null;         //上升速度
	/** 内容 */
    private TextView downEleSpeedText = null;       //下降速度

	/**
	 * Both divider views are looked up and hidden in onCreate; nothing else in this class touches
	 * them.
	 */
	private View dividerLine01 = null;
	private View dividerLine02 = null;

	/** 消息处理Handler */
	MotionRecordsHandler uiHandler = new MotionRecordsHandler(this);

	/** 接收Service返回的运动轨迹统计信息广播 */
	private TrackOutputReceiver resultReceiver = null;

	/** 单纯显示地图图片 */
	ImageView mapImage = null;

	/**
	 * Read from the isShowMap extra with a default of true. When true, the MapView is used and its
	 * lifecycle is forwarded. When false, the static mapImage is shown and no MapView or AMap is
	 * ever obtained, so aMap stays null.
	 */
	boolean showMap = true;

	/** 轨迹文件中读出的轨迹点 */
	List<TrackPointBean> speedPoints = null;
	/** 速度图表数据 */
	List speedValues = null;
	/** 时间图表数据 */
	List timeValues = null;
	/** 海拔图表数据 */
	List elevationValues = null;
	TrackPointBean remoteTrack = null;
	TrackPointBean otherTrack = null;

	/**
	 * 显示分享方式选择对话框
	 */
	void showShareDialog() {
		// The dialog is given this activity as its ResultCallback, so the chosen share target can
		// come back as a map to onResult.
		Dialog dialog = new ShareDialog(context, true, false, this);
		dialog.show();
		// The window attributes are changed after show(); the width of 680 design units is
		// converted through DensityUtil, and the dialog is centred.
		Window window = dialog.getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		attributes.width = DensityUtil.scaleToDevice(context, 680);
		window.setAttributes(attributes);
	}

	/**
	 * 统计信息为空时用本地计算的数值补全
	 */
	void fillTrackTimeDefaults() {
		// Copies each locally held statistic into trackTime only where trackTime's field is empty,
		// so a stored value always wins over a local one. The slot layout is the same one
		// refreshRecordedStatistics reads back. createTime holds the max speed, filePath the
		// moving average speed and updateTime the moving time. status and type hold climb and
		// descent, title and description the max and min elevation. imageUrl and thumbUrl hold the
		// climb and descent times, and uploadState and syncState the climb and descent speeds.
		// trackTime must be non-null, and nothing is saved here.
		if (TextUtils.isEmpty(trackTime.getCreateTime())) {
			trackTime.setCreateTime(maxSpeed);
		}
		if (TextUtils.isEmpty(trackTime.getFilePath())) {
			trackTime.setFilePath(avgMoveSpeed);
		}
		if (TextUtils.isEmpty(trackTime.getUpdateTime())) {
			trackTime.setUpdateTime(moveTime);
		}
		if (TextUtils.isEmpty(trackTime.getStatus())) {
			trackTime.setStatus(upElevation);
		}
		if (TextUtils.isEmpty(trackTime.getType())) {
			trackTime.setType(downElevation);
		}
		if (TextUtils.isEmpty(trackTime.getTitle())) {
			trackTime.setTitle(maxElevation);
		}
		if (TextUtils.isEmpty(trackTime.getDescription())) {
			trackTime.setDescription(minElevation);
		}
		if (TextUtils.isEmpty(trackTime.getImageUrl())) {
			trackTime.setImageUrl(upElevationTime);
		}
		if (TextUtils.isEmpty(trackTime.getThumbUrl())) {
			trackTime.setThumbUrl(downElevationTime);
		}
		if (TextUtils.isEmpty(trackTime.getUploadState())) {
			trackTime.setUploadState(upElevationSpeed);
		}
		if (TextUtils.isEmpty(trackTime.getSyncState())) {
			trackTime.setSyncState(downElevationSpeed);
		}
	}

	/**
	 * 获取实例
	 * 
	 * @return MotionRecordsDetailActivity
	 */
	public static MotionRecordsDetailActivity getInstance() {
		// Returns the activity stored by onCreate, or null before onCreate and after onDestroy.
		return instance;
	}

	/**
	 * 收集速度、时间、海拔图表数据并写入文件(每行: 速度,海拔,时间)
	 * 
	 * @param file
	 * @param points
	 */
	void saveChartData(File file, List points) {
		// Each accepted point adds one line of the form speed,elevation,allTime to this buffer;
		// points are visited in list order.
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < points.size(); i++) {
			TrackPointBean point = (TrackPointBean) points.get(i);
			// A point missing either a speed or an elevation is skipped completely. This keeps the
			// speed, time and elevation lists aligned index for index, which showEleChart relies
			// on. getAllTime must parse as a long or NumberFormatException ends the method.
			if (!TextUtils.isEmpty(point.getTrackSpeed())
					&& !TextUtils.isEmpty(point.getEle())) {
				// The speed is multiplied by 3.6, the m/s to km/h factor, before rounding through
				// NumberUtil.round. For example, trackSpeed "5" becomes 18 before rounding, so a
				// point with ele "120" and allTime "60" yields a line like 18.0,120,60.
				double speed = NumberUtil.round(1,
						Double.parseDouble(point.getTrackSpeed()) * 3.6);
				// speedValues, timeValues and elevationValues must be non-null before this call. Entries are
				// appended, never cleared, so repeated calls accumulate.
				speedValues.add(Double.valueOf(speed));
				timeValues.add(Long.valueOf(Long.parseLong(point.getAllTime())));
				elevationValues.add(Double.valueOf(NumberUtil.round(1, point.getEle())));
				buffer.append(String.valueOf(speed));
				buffer.append(",");
				buffer.append(point.getEle());
				buffer.append(",");
				buffer.append(point.getAllTime());
				buffer.append("\n");
			}
		}
		// The file is written only when at least one point was accepted and the speed and time
		// lists have the same length. If every point was skipped, nothing on disk changes.
		if (speedValues != null && speedValues.size() > 0 && timeValues != null && timeValues.size() > 0
				&& timeValues.size() == speedValues.size() && !TextUtils.isEmpty(buffer.toString().trim())) {
			String absolutePath = file.getAbsolutePath();
			String content = buffer.toString().trim();
			try {
				File outputFile = new File(absolutePath);
				if (!outputFile.exists()) {
					outputFile.createNewFile();
				}
				// The false append flag truncates any previous file. The trim above drops the
				// trailing newline of the last line. The text is encoded as UTF-8.
				OutputStreamWriter writer = new OutputStreamWriter(
						new FileOutputStream(outputFile.getAbsolutePath(), false), "UTF-8");
				writer.write(content);
				writer.flush();
				writer.close();
			} catch (Exception e1) {
				// Write failures are printed and swallowed, so callers cannot tell whether the
				// chart file exists.
				e1.printStackTrace();
			}
		}
	}

	/**
	 * 显示轨迹导出成功提示
	 * 
	 * @param path
	 */
	void showExportSuccessDialog(String path) {
		// Shares the alertDialog field with the other prompts. If another prompt is already
		// showing, this success message and its path are not shown at all.
		if (alertDialog == null || !alertDialog.isShowing()) {
			alertDialog = DialogUtils.buildDialog(context,
					context.getString(com.kh.webike.android.R.string.output_track_success),
					context.getString(com.kh.webike.android.R.string.file_storage_path_is) + path,
					true, context.getString(com.kh.webike.android.R.string.confirm), null,
					null, null).create();
			alertDialog.show();
		}
	}

	/**
	 * 保存轨迹截图
	 * 
	 * @param saveToStorage
	 */
	void takeTrackScreenshot(boolean saveToStorage) {
		// Kept in a field because the screenshot arrives later in onMapScreenShot, which reads it
		// to choose the output path.
		this.saveToStorage = saveToStorage;
		// With a live map the screenshot is taken asynchronously by AMap. Without one,
		// CopyTrackImageTask runs on a new thread instead.
		if (showMap) {
			aMap.getMapScreenShot(this);
		} else {
			new Thread(new CopyTrackImageTask(this)).start();
		}
	}

	/**
	 * 导出轨迹
	 * 
	 * @param silent
	 * @param exportAll
	 */
	void startExportTrack(boolean silent, boolean exportAll) {
		// A silent export skips the progress dialog; the thread is started either way.
		if (!silent) {
			DialogUtils.showProgressDialog(context, false);
		}
		new Thread(new TrackChgExportTask(this, silent, exportAll)).start();
	}

	/**
	 * 微信分享
	 * 
	 * @param link
	 */
	void shareToWeixin(String link) {
		// Does nothing unless onResult has set shareType. Every path through the block clears
		// shareType at the end, so each share needs a fresh choice.
		if (!TextUtils.isEmpty(shareType)) {
			Bitmap bitmap;
			try {
				// The thumbnail is read from OUTPUT_PATH/<name>/<name>.jpg, where name is
				// trackName parsed as a long and formatted as yyyyMMddHHmmssSSS. This is the same
				// path onMapScreenShot writes when saveToStorage is true. A failed parse or decode
				// leaves bitmap null.
				String imageName = DateUtil.formatTime(Long.parseLong(trackName),
						new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()));
				bitmap = BitmapUtils.decodeThumbnail(new File(StoragePaths.OUTPUT_PATH
						+ File.separator + imageName + File.separator + imageName + ".jpg")
						.getAbsolutePath(), 150, 150, true);
			} catch (Exception e1) {
				e1.printStackTrace();
				bitmap = null;
			}
			// Without a thumbnail nothing is sent, but shareType is still cleared below.
			if (bitmap != null) {
				byte[] thumbData = BitmapUtils.toJpegBytes(bitmap);
				String sharedContent;
				try {
					// The message is built from what the screen currently shows; blank texts
					// become null. String.valueOf turns a null sport name into the text "null"
					// before the distance is appended to it.
					String sportName = !TextUtils.isEmpty(sportTypeText.getText().toString().trim())
							? sportTypeText.getText().toString().trim() : null;
					String distance = !TextUtils.isEmpty(distanceText.getText().toString().trim())
							? distanceText.getText().toString().trim() : null;
					String duration = !TextUtils.isEmpty(durationText.getText().toString().trim())
							? durationText.getText().toString().trim() : null;
					String avgSpeed = !TextUtils.isEmpty(avgSpeedText.getText().toString().trim())
							? avgSpeedText.getText().toString().trim() : null;
					// The format arguments are, in order: app name, sport name joined with
					// distance, duration, average speed, and avgPace.
					sharedContent = String.format(
							context.getString(com.kh.webike.android.R.string.share_movement_track),
							context.getString(com.kh.webike.android.R.string.app_name),
							String.valueOf(sportName) + distance, duration, avgSpeed, avgPace);
					String logText = "sharedContentString:" + sharedContent;
				} catch (Exception e1) {
					e1.printStackTrace();
					// If building the detailed text throws, a shorter message with only the app
					// name is used, so a share still goes out.
					sharedContent = String.format(
							context.getString(com.kh.webike.android.R.string.share_movement_track_2),
							context.getString(com.kh.webike.android.R.string.app_name));
				}
				// The two targets swap title and description: "wexin_friend" passes the track text
				// as the title and the app name as the description, and "wexin" does the reverse.
				// Any other shareType sends nothing.
				if (shareType.equals("wexin_friend")) {
					WechatShare.shareWebpage(context, link, sharedContent,
							context.getString(com.kh.webike.android.R.string.app_name), thumbData, true);
				} else if (shareType.equals("wexin")) {
					WechatShare.shareWebpage(context, link,
							context.getString(com.kh.webike.android.R.string.app_name), sharedContent,
							thumbData, false);
				}
			}
			if (bitmap != null) {
				// The bitmap is recycled only after toJpegBytes has produced thumbData, so the
				// share keeps its byte copy.
				bitmap.recycle();
			}
			shareType = null;
		}
	}

	/**
	 * 导出轨迹文件
	 * 
	 * @param exportAll
	 */
	void startExportTrackFile(boolean exportAll) {
		// Shows a blocking progress dialog, then runs ExportKmlTask on a new thread with the
		// exportAll flag.
		DialogUtils.showProgressDialog(context, false);
		new Thread(new ExportKmlTask(this, exportAll)).start();
	}

	/**
	 * 导出轨迹数据
	 * 
	 * @param exportAll
	 */
	void startExportTrackData(boolean exportAll) {
		// Same pattern as startExportTrackFile, but runs ExportGpxTask.
		DialogUtils.showProgressDialog(context, false);
		new Thread(new ExportGpxTask(this, exportAll)).start();
	}

	/**
	 * 显示速度图表
	 */
	void showSpeedChart() {
		// Clearing the container first lets repeated calls replace the chart instead of stacking
		// charts. speedValues and timeValues must be filled and of equal length before this runs.
		speedChartLayout.removeAllViews();
		HomeDiagramSpeed speedChart = new HomeDiagramSpeed(context, speedValues, timeValues, isSpeedChart,
				context.getString(com.kh.webike.android.R.string.speed_statistics_y_speed_unit));
		speedChartLayout.addView(speedChart);
		// The chart reports back to this activity; onResult handles maps whose name is
		// "HomeDiagramSpeed".
		speedChart.setListener(this);
	}

	/**
	 * 显示海拔图表
	 */
	void showEleChart() {
		eleChartLayout.removeAllViews();
		// 去掉无效的海拔值
		List eleTimeValues = new ArrayList(timeValues);
		// The loop walks backwards so each removal cannot shift entries that are not yet checked.
		// The same index is removed from both lists so they stay paired.
		for (int i = elevationValues.size() - 1; i >= 0; i--) {
			Object ele = elevationValues.get(i);
			// Only values exactly equal to 1E06 or -1E06 are dropped. For example, elevations
			// [100, 1E06, 120] with times [0, 5, 10] become [100, 120] and [0, 10].
			if (Double.valueOf(1E06).equals(ele) || Double.valueOf(-1E06).equals(ele)) {
				elevationValues.remove(i);
				eleTimeValues.remove(i);
			}
		}
		HomeDiagramSpeed eleChart = new HomeDiagramSpeed(context, elevationValues, eleTimeValues, isEleChart,
				context.getString(com.kh.webike.android.R.string.ele_statistics_y_ele_unit));
		eleChartLayout.addView(eleChart);
		eleChart.setListener(this);
	}

	/**
	 * 有轨迹点时在新线程中生成轨迹线
	 */
	void startRouteBuild() {
		// The route thread starts only on the live-map screen and only when points have been
		// loaded; otherwise nothing happens.
		if (showMap && speedPoints != null && speedPoints.size() > 0) {
			new Thread(new BoundsBuilderTask(this)).start();
		}
	}

	/**
	 * 在地图上绘制轨迹线和起止点
	 */
	void drawTrackLine() {
		// Runs only while resumed, because it touches the map and dialogs; a call during pause is
		// simply lost.
		int minWidth = 12;
		if (resumed) {
			DialogUtils.dismissProgressDialog();
			if (trackPoints != null && trackPoints.size() > 0) {
				// The ARGB string is split into hex pairs: characters 1–2 give alpha, 3–4 red, 5–6
				// green and 7–8 blue. For example, "FF" in the alpha slot parses to 255.
				int alpha = Integer.parseInt("#FF7f007f".substring(1, 3), 16);
				int red = Integer.parseInt("#FF7f007f".substring(3, 5), 16);
				int green = Integer.parseInt("#FF7f007f".substring(5, 7), 16);
				int blue = Integer.parseInt("#FF7f007f".substring(7, 9), 16);
				int width = DensityUtil.scaleToDevice(context, 12);
				// Keeps the line at least 12 pixels wide. If DensityUtil scales 12 down to 9 on a
				// small screen, 12 is used instead.
				int lineWidth = width >= 12 ? width : minWidth;
				aMap.addPolyline(new PolylineOptions().addAll(trackPoints)
						.color(Color.argb(alpha, red, green, blue)).width(lineWidth));
				if (trackBounds != null) {
					// Fits the camera to the whole route with 10 pixels of padding, and only when
					// bounds were computed.
					aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(trackBounds, 10));
				}
				// The null checks on the marker fields mean repeated calls add the start and end
				// markers only once.
				if (startPoint != null && startMarker == null) {
					startMarker = aMap.addMarker(new MarkerOptions().anchor(0.5F, 1.0F).position(startPoint)
							.icon(BitmapDescriptorFactory.fromResource(com.kh.webike.android.R.drawable.way_point_start_point)));
				}
				if (endPoint != null && endMarker == null) {
					endMarker = aMap.addMarker(new MarkerOptions().anchor(0.5F, 1.0F).position(endPoint)
							.icon(BitmapDescriptorFactory.fromResource(com.kh.webike.android.R.drawable.way_point_end_point)));
				}
				// Together with mapLoaded this is a two-way handshake. Whichever of drawTrackLine
				// and onMapLoaded finishes second posts ReloadTrackTask after 500 ms, so the
				// reload waits for both the route and the map.
				routeDrawn = true;
				if (mapLoaded) {
					mapContainer.postDelayed(new ReloadTrackTask(this), 500L);
				}
			}
		}
	}

	/**
	 * 在新线程中加载轨迹点
	 */
	void startTrackPointsLoad() {
		// Starts TrackLoadTask without a progress dialog; startShareTask runs the same task but
		// shows one first.
		new Thread(new TrackLoadTask(this)).start();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.kh.webike.android.channel.ResultCallback#onResult(java.util.Map)
	 */
	@Override
	public final void onResult(Map params) {
		if (params != null) {
		    // Share-dialog results are recognised by requestName "MotionRecordsDetailActivity".
		    // Chart results are tested separately below, and both tests run for every map.
		    if (params.get("requestName") != null && !TextUtils.isEmpty((CharSequence) params.get("requestName"))) {
	            if (((String) params.get("requestName")).equals("MotionRecordsDetailActivity")) {
	                if (params.get("type") != null && !TextUtils.isEmpty((CharSequence) params.get("type"))) {
	                    if (((String) params.get("type")).equals("local")) {
	                        // For type "local", lists four export choices in the order chg, kml,
	                        // gpx, all; ExportDialogClickListener receives the clicked index.
	                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
	                        String[] outputFormats = new String[] { context.getString(com.kh.webike.android.R.string.chg_format),
	                                context.getString(com.kh.webike.android.R.string.kml_format),
	                                context.getString(com.kh.webike.android.R.string.gpx_format),
	                                context.getString(com.kh.webike.android.R.string.all_format)};
	                        for (int i = 0; i < outputFormats.length; i++) {
	                            // Each format label is inserted into the to_the_local_export_track
	                            // pattern, replacing the array entry in place.
	                            outputFormats[i] = String.format(context.getString(com.kh.webike.android.R.string.to_the_local_export_track), outputFormats[i]);
	                        }
	                        alertDialogBuilder.setTitle(context.getString(com.kh.webike.android.R.string.select_export_format));
	                        alertDialogBuilder.setItems(outputFormats, new ExportDialogClickListener(this));
	                        // This is a local dialog, not the alertDialog field, so onPause does
	                        // not dismiss it.
	                        AlertDialog alertDialog = alertDialogBuilder.create();
	                        alertDialog.show();
	                    } else if (((String) params.get("type")).equals("wexin")) {
	                        // shareType is set before the login check. If the user is not logged
	                        // in, the value stays set until a later shareToWeixin run clears it.
	                        this.shareType = "wexin";
	                        if (AppUtils.isLoggedIn(context)) {
	                            startWeixinShare();
	                        } else {
	                            showNoLoginDialog();
	                        }
	                    } else if (((String) params.get("type")).equals("wexin_friend")) {
	                        this.shareType = "wexin_friend";
	                        if (AppUtils.isLoggedIn(context)) {
	                            startWeixinShare();
	                        } else {
	                            showNoLoginDialog();
	                        }
	                    }
	                }
	            }
		    }

			// 图表返回的最大、最小值
			if (!TextUtils.isEmpty((CharSequence) params.get("name"))
					&& ((String) params.get("name")).equals("HomeDiagramSpeed")) {
				// Chart callbacks carry returnType "1" for speed extremes or "2" for elevation
				// extremes; any other returnType is ignored. Both the max and min keys must be
				// non-empty, and trackTime must exist.
				if (!TextUtils.isEmpty((CharSequence) params.get("returnType"))
						&& (((String) params.get("returnType")).equals("1") || ((String) params
								.get("returnType")).equals("2"))) {
					if (((String) params.get("returnType")).equals("1")) {
						if (!TextUtils.isEmpty((CharSequence) params.get("maxSpeed"))
								&& !TextUtils
										.isEmpty((CharSequence) params.get("minSpeed"))
								&& trackTime != null) {
							// Updates only when a stored max speed exists and differs from the
							// chart's value. For example, a stored "32.1" and a chart maxSpeed of
							// "30.4" replaces it, while an empty stored value is left untouched.
							// minSpeed is checked but never stored.
							if (!TextUtils.isEmpty(trackTime.getCreateTime())
									&& !trackTime.getCreateTime().equals(
											params.get("maxSpeed"))) {
								// The new value is written to the createTime slot, saved through
								// the vehicle manager, and copied into maxSpeed so the replay
								// bundle passes the corrected figure.
								trackTime
										.setCreateTime((String) params.get("maxSpeed"));
								// 保存到数据库中
								app.getVehicleManager().update(trackTime);
								// 更新最大速度
								maxSpeed = (String) params.get("maxSpeed");
								setMaxSpeedText(trackTime.getCreateTime());
							}
						}
					} else if (((String) params.get("returnType")).equals("2")) {
						if (!TextUtils.isEmpty((CharSequence) params.get("maxEle"))
								&& !TextUtils
										.isEmpty((CharSequence) params.get("minEle"))
								&& trackTime != null) {
							// Max and min elevation are compared and saved independently, so one
							// callback can cause zero, one or two database updates.
							if (!TextUtils.isEmpty(trackTime.getTitle())
									&& !trackTime.getTitle().equals(
											params.get("maxEle"))) {
								trackTime.setTitle((String) params.get("maxEle"));
								// 保存到数据库中
								app.getVehicleManager().update(trackTime);
								// 更新最大海拔
								maxElevation = (String) params.get("maxEle");
								setMaxElevationText(trackTime.getTitle());
							}
							if (!TextUtils.isEmpty(trackTime.getDescription())
									&& !trackTime.getDescription().equals(
											params.get("minEle"))) {
								trackTime.setDescription((String) params
										.get("minEle"));
								// 保存到数据库中
								app.getVehicleManager().update(trackTime);
								// 更新最小海拔
								minElevation = (String) params.get("minEle");
								setMinElevationText(trackTime.getDescription());
							}
						}
					}
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// navigateToMain launches the main screen and calls finish before the default back
		// handling runs.
		navigateToMain();
		super.onBackPressed();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, because window features cannot be
		// requested after content is added.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		// Published as the static instance before any views exist, so getInstance can return an
		// activity whose views are not yet bound.
		instance = this;
		app = (SitApplication) context.getApplication();
		// 接收上一页传递过来的值
		Bundle extras = getIntent().getExtras();
		// Without extras, trackName, trackTime and localTrack stay null. The loading and
		// statistics branches below then all skip, leaving the layout defaults on screen.
		if (extras != null) {
			trackName = extras.getString("trackname");
			readFromFile = extras.getBoolean("isReadFile", false);
			// 获取轨迹统计信息
			trackTime = app.getVehicleManager().findByTrackName(trackName);
			// 获取本地存储的轨迹信息
			localTrack = app.getUserManager().findFirstStartedByName(trackName);
			// 是否显示地图
			showMap = extras.getBoolean("isShowMap", true);
		}
		// 显示布局
		setContentView(com.kh.webike.android.R.layout.motionrecords_detail_activity_layout);
		/* 显示底部布局下的按钮控件 */
		bottomLayout = (LinearLayout) findViewById(com.kh.webike.android.R.id.bottomLinear);// 100
		// Sizes given here, such as 100, are design units handed to AppUtils for conversion, not
		// raw pixels.
		AppUtils.setRelativeViewSize(context, bottomLayout,
				LinearLayout.LayoutParams.MATCH_PARENT, 100);
		bottomBar = new Bottom_LinearLayout(context);
		bottomBar.initView();
		bottomLayout.addView(bottomBar);
		// The bottom bar is built and attached but hidden at once.
		bottomLayout.setVisibility(View.GONE);

		topBar = new Top_LinearLayout(context);
		topBar.setTopMode(3);
		topBar.initViews();
		headLayout = (LinearLayout) findViewById(com.kh.webike.android.R.id.headLayout);// 100
		AppUtils.setViewSize(context, headLayout,
				LinearLayout.LayoutParams.MATCH_PARENT, 100);
		headLayout.addView(topBar);
		backButton = topBar.getLeftImgBtn();
		shareButton = topBar.getRightImgBtn();
		AppUtils.setRelativeViewSize(context, shareButton, 122, 100);
		shareButton
				.setImageResource(com.kh.webike.android.R.drawable.activity_start_share_selected);
		titleText = topBar.getTitleText();

		mapContainer = (RelativeLayout) findViewById(com.kh.webike.android.R.id.detailTrackMapImgLayout);// 260
		AppUtils.setViewSize(context, mapContainer,
				LinearLayout.LayoutParams.MATCH_PARENT, 260);
		mapThumbnail = (ImageView) findViewById(com.kh.webike.android.R.id.detailTrackMapImgBtn);// 80x80
		AppUtils.setRelativeViewSize(context, mapThumbnail, 80, 80);
		sportTypeContainer = (RelativeLayout) findViewById(com.kh.webike.android.R.id.detailTrackSportTypeAndTimeMainLayout);// 130
		AppUtils.setViewSize(context, sportTypeContainer,
				LinearLayout.LayoutParams.MATCH_PARENT, 130);
		sportTypeIcon = (ImageView) findViewById(com.kh.webike.android.R.id.trackSportTypeImg);// 78x78
		AppUtils.setRelativeViewSize(context, sportTypeIcon, 78, 78);
		sportTypeText = (TextView) findViewById(com.kh.webike.android.R.id.trackSportTv);
		startTimeText = (TextView) findViewById(com.kh.webike.android.R.id.trackStartTimeContentTv);
		endTimeText = (TextView) findViewById(com.kh.webike.android.R.id.trackEndTimeContentTv);
		statistics01Layout = (RelativeLayout) findViewById(com.kh.webike.android.R.id.detailTrackStatistics01Layout);// 440
		AppUtils.setViewSize(context, statistics01Layout,
				LinearLayout.LayoutParams.MATCH_PARENT, 440);
		statistics02Layout = (RelativeLayout) findViewById(com.kh.webike.android.R.id.detailTrackStatistics02Layout);// 600
		AppUtils.setViewSize(context, statistics02Layout,
				LinearLayout.LayoutParams.MATCH_PARENT, 600);
		// 统计
		// 速度统计图
		speedChartLayout = (LinearLayout) findViewById(com.kh.webike.android.R.id.detailTrackSpeedStatisticeLayout);// 440
		// The cast assumes the chart container's parent is a FrameLayout in this layout. The
		// 440-unit height is converted by DensityUtil and applied to both chart containers.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) speedChartLayout
				.getLayoutParams();
		lp.height = DensityUtil.scaleToDevice(
				context,
				440);
		speedChartLayout.setLayoutParams(lp);
		// 海拔统计图
		eleChartLayout = (LinearLayout) findViewById(com.kh.webike.android.R.id.detailTrackEleStatisticeLayout);// 440
		FrameLayout.LayoutParams elLp = (FrameLayout.LayoutParams) eleChartLayout
				.getLayoutParams();
		elLp.height = DensityUtil.scaleToDevice(
				context,
				440);
		eleChartLayout.setLayoutParams(elLp);
		// 第一屏显示(总距离、总时间、平均速度、最大速度、运动平均速度、运动时间)
		distanceIcon = (ImageView) findViewById(com.kh.webike.android.R.id.statistice01DistanceImg);// 80x80
		AppUtils.setRelativeViewSize(context, distanceIcon, 80, 80);
		timeIcon = (ImageView) findViewById(com.kh.webike.android.R.id.statistice01TimeImg);// 80x80
		AppUtils.setRelativeViewSize(context, timeIcon, 80, 80);
		avgSpeedIcon = (ImageView) findViewById(com.kh.webike.android.R.id.statistice01AvaSpeedImg);// 80x80
		AppUtils.setRelativeViewSize(context, avgSpeedIcon, 80, 80);
		maxSpeedIcon = (ImageView) findViewById(com.kh.webike.android.R.id.statistice01MaxSpeedImg);// 80x80
		AppUtils.setRelativeViewSize(context, maxSpeedIcon, 80, 80);
		avgMoveSpeedIcon = (ImageView) findViewById(com.kh.webike.android.R.id.statistice01AvaMoveSpeedImg);// 80x80
		AppUtils.setRelativeViewSize(context, avgMoveSpeedIcon, 80, 80);
		moveTimeIcon = (ImageView) findViewById(com.kh.webike.android.R.id.statistice01MoveTimeImg);// 80x80
		AppUtils.setRelativeViewSize(context, moveTimeIcon, 80, 80);
		// 第二屏显示(累积上升、累积下降、最大海拔、最小海拔、上升时间、下降时间、上升速度、下降速度)
		upEleIcon = (ImageView) findViewById(com.kh.webike.android.R.id.statistice02UpEleImg);// 80x80
		AppUtils.setRelativeViewSize(context, upEleIcon, 80, 80);
		downEleIcon = (ImageView) findViewById(com.kh.webike.android.R.id.statistice02DownEleImg);// 80x80
		AppUtils.setRelativeViewSize(context, downEleIcon, 80, 80);
		maxEleIcon = (ImageView) findViewById(com.kh.webike.android.R.id.statistice02MaxEleImg);// 80x80
		AppUtils.setRelativeViewSize(context, maxEleIcon, 80, 80);
		minEleIcon = (ImageView) findViewById(com.kh.webike.android.R.id.statistice02MinEleImg);// 80x80
		AppUtils.setRelativeViewSize(context, minEleIcon, 80, 80);
		upEleTimeIcon = (ImageView) findViewById(com.kh.webike.android.R.id.statistice02UpEleTimeImg);// 80x80
		AppUtils.setRelativeViewSize(context, upEleTimeIcon, 80, 80);
		downEleTimeIcon = (ImageView) findViewById(com.kh.webike.android.R.id.statistice02DownEleTimeImg);// 80x80
		AppUtils.setRelativeViewSize(context, downEleTimeIcon, 80, 80);
		upEleSpeedIcon = (ImageView) findViewById(com.kh.webike.android.R.id.statistice02UpEleSpeedImg);// 80x80
		AppUtils.setRelativeViewSize(context, upEleSpeedIcon, 80, 80);
		downEleSpeedIcon = (ImageView) findViewById(com.kh.webike.android.R.id.statistice02DownEleSpeedImg);// 80x80
		AppUtils.setRelativeViewSize(context, downEleSpeedIcon, 80, 80);
		// 标题
		distanceTitle = (TextView) findViewById(com.kh.webike.android.R.id.statistice01DistanceTitleTv);
		AppUtils.setRelativeViewMargins(context, distanceTitle, 10, -1, -1, -1);
		timeTitle = (TextView) findViewById(com.kh.webike.android.R.id.statistice01TimeTitleTv);
		AppUtils.setRelativeViewMargins(context, timeTitle, 10, -1, -1, -1);
		avgSpeedTitle = (TextView) findViewById(com.kh.webike.android.R.id.statistice01AvaSpeedTitleTv);
		AppUtils.setRelativeViewMargins(context, avgSpeedTitle, 10, -1, -1, -1);
		maxSpeedTitle = (TextView) findViewById(com.kh.webike.android.R.id.statistice01MaxSpeedTitleTv);
		AppUtils.setRelativeViewMargins(context, maxSpeedTitle, 10, -1, -1, -1);
		avgMoveSpeedTitle = (TextView) findViewById(com.kh.webike.android.R.id.statistice01AvaMoveSpeedTitleTv);
		AppUtils.setRelativeViewMargins(context, avgMoveSpeedTitle, 10, -1, -1, -1);
		moveTimeTitle = (TextView) findViewById(com.kh.webike.android.R.id.statistice01MoveTimeTitleTv);
		AppUtils.setRelativeViewMargins(context, moveTimeTitle, 10, -1, -1, -1);
		upEleTitle = (TextView) findViewById(com.kh.webike.android.R.id.statistice02UpEleTitleTv);
		AppUtils.setRelativeViewMargins(context, upEleTitle, 10, -1, -1, -1);
		downEleTitle = (TextView) findViewById(com.kh.webike.android.R.id.statistice02DownEleTitleTv);
		AppUtils.setRelativeViewMargins(context, downEleTitle, 10, -1, -1, -1);
		maxEleTitle = (TextView) findViewById(com.kh.webike.android.R.id.statistice02MaxEleTitleTv);
		AppUtils.setRelativeViewMargins(context, maxEleTitle, 10, -1, -1, -1);
		minEleTitle = (TextView) findViewById(com.kh.webike.android.R.id.statistice02MinEleTitleTv);
		AppUtils.setRelativeViewMargins(context, minEleTitle, 10, -1, -1, -1);
		upEleTimeTitle = (TextView) findViewById(com.kh.webike.android.R.id.statistice02UpEleTimeTitleTv);
		AppUtils.setRelativeViewMargins(context, upEleTimeTitle, 10, -1, -1, -1);
		downEleTimeTitle = (TextView) findViewById(com.kh.webike.android.R.id.statistice02DownEleTimeTitleTv);
		AppUtils.setRelativeViewMargins(context, downEleTimeTitle, 10, -1, -1, -1);
		upEleSpeedTitle = (TextView) findViewById(com.kh.webike.android.R.id.statistice02UpEleSpeedTitleTv);
		AppUtils.setRelativeViewMargins(context, upEleSpeedTitle, 10, -1, -1, -1);
		downEleSpeedTitle = (TextView) findViewById(com.kh.webike.android.R.id.statistice02DownEleSpeedTitleTv);
		AppUtils.setRelativeViewMargins(context, downEleSpeedTitle, 10, -1, -1, -1);
		// 内容
		distanceText = (TextView) findViewById(com.kh.webike.android.R.id.statistice01DistanceContentTv);
		avgSpeedText = (TextView) findViewById(com.kh.webike.android.R.id.statistice01AvaSpeedContentTv);
		durationText = (TextView) findViewById(com.kh.webike.android.R.id.statistice01TimeContentTv);
		maxSpeedText = (TextView) findViewById(com.kh.webike.android.R.id.statistice01MaxSpeedContentTv);
		avgMoveSpeedText = (TextView) findViewById(com.kh.webike.android.R.id.statistice01AvaMoveSpeedContentTv);
		moveTimeText = (TextView) findViewById(com.kh.webike.android.R.id.statistice01MoveTimeContentTv);
		upEleText = (TextView) findViewById(com.kh.webike.android.R.id.statistice02UpEleContentTv);
		downEleText = (TextView) findViewById(com.kh.webike.android.R.id.statistice02DownEleContentTv);
		maxEleText = (TextView) findViewById(com.kh.webike.android.R.id.statistice02MaxEleContentTv);
		minEleText = (TextView) findViewById(com.kh.webike.android.R.id.statistice02MinEleContentTv);
		upEleTimeText = (TextView) findViewById(com.kh.webike.android.R.id.statistice02UpEleTimeContentTv);
		downEleTimeText = (TextView) findViewById(com.kh.webike.android.R.id.statistice02DownEleTimeContentTv);
		upEleSpeedText = (TextView) findViewById(com.kh.webike.android.R.id.statistice02UpEleSpeedContentTv);
		downEleSpeedText = (TextView) findViewById(com.kh.webike.android.R.id.statistice02DownEleSpeedContentTv);

		dividerLine01 = findViewById(com.kh.webike.android.R.id.dividerLine01);
		AppUtils.hideView(dividerLine01);
		dividerLine02 = findViewById(com.kh.webike.android.R.id.dividerLine02);
		AppUtils.hideView(dividerLine02);

		// 单纯显示地图
		if (!showMap) {
			// In static mode the image is loaded by LoadTrackImageTask after a 10 ms post. Taps on
			// the container go to MotionDetailEClickListener, because there is no AMap to deliver
			// onMapClick.
			mapImage = (ImageView) findViewById(com.kh.webike.android.R.id.mapImg);
			mapImage.setVisibility(View.VISIBLE);
			mapImage.postDelayed(new LoadTrackImageTask(this), 10L);
			mapContainer.setOnClickListener(new MotionDetailEClickListener(this));
		}

		// 设置监听器
		backButton.setOnClickListener(new MotionDetailFClickListener(this));
		shareButton.setOnClickListener(new MotionDetailClickListener(this));

		// 地图
		if (showMap) {
			mapView = (MapView) findViewById(com.kh.webike.android.R.id.map);
			mapView.setVisibility(View.VISIBLE);
			// AMap's MapView needs its lifecycle forwarded, starting with onCreate and the saved
			// state. onResume, onPause, onSaveInstanceState and onDestroy below do the same
			// whenever showMap is true.
			mapView.onCreate(savedInstanceState);
			if (aMap == null) {
				aMap = mapView.getMap();
				// Scale bar, zoom buttons, compass and location button are all turned off. Of the
				// gestures, only pinch-zoom stays on, so a tap cannot drag the map and instead
				// reaches onMapClick.
				uiSettings = aMap.getUiSettings();// 设置UI
				// 显示比例尺
				uiSettings.setScaleControlsEnabled(false);
				// 显示放大缩小控制
				uiSettings.setZoomControlsEnabled(false);
				// 显示指南针
				uiSettings.setCompassEnabled(false);
				// 不显示定位控件
				uiSettings.setMyLocationButtonEnabled(false);
				aMap.setMyLocationEnabled(false);// 是否可触发定位并显示定位层
				// 滑动
				uiSettings.setScrollGesturesEnabled(false);
				// 放大缩小
				uiSettings.setZoomGesturesEnabled(true);
				// 倾斜
				uiSettings.setTiltGesturesEnabled(false);
				// 旋转
				uiSettings.setRotateGesturesEnabled(false);
				// 设置监听器
				aMap.setOnMapClickListener(this);
				// onMapLoaded sets mapLoaded, which drawTrackLine checks to decide whether to
				// schedule the reload itself.
				aMap.setOnMapLoadedListener(this);
			}
		}

		// The live path needs a localTrack record and runs StartOutTrackServiceTask behind a
		// progress dialog. The file path needs a trackTime record and loads the points through
		// startShareTask.
		if (!readFromFile) {
			// 如果采用本地Service运行获取统计信息
			if (!TextUtils.isEmpty(trackName) && localTrack != null) {
				DialogUtils.showProgressDialog(context, false);
				new Thread(new StartOutTrackServiceTask(this)).start();
			}
		} else {
			if (!TextUtils.isEmpty(trackName) && trackTime != null) {
				startShareTask();
			}
		}
		// 显示统计信息(从本地还是从文件读取)
		if (!readFromFile) {
			// Both refresh methods run right after the background work starts. Rows whose value is
			// still null are left as they are, because the setters skip null.
			refreshLocalStatistics();
		} else {
			refreshRecordedStatistics();
		}
		// 注册广播接收器
		if (resultReceiver == null) {
			// Listens for broadcasts with the OutTrackBeanServer action; the receiver is
			// unregistered and nulled in onDestroy.
			resultReceiver = new TrackOutputReceiver(this);
			IntentFilter gpsFilter = new IntentFilter();
			gpsFilter.addAction("com.kh.webike.android.service.OutTrackBeanServer");
			context.registerReceiver(resultReceiver, gpsFilter);
		}
	}

	/* 地图 */
	AMap aMap = null;
	/**
	 * Obtained only when showMap is true; every lifecycle forward checks both showMap and
	 * non-null.
	 */
	private MapView mapView = null;
	private UiSettings uiSettings;// 定义一个UiSettings对象
	/**
	 * Set once by onMapLoaded and never reset.
	 */
	boolean mapLoaded = false;
	/**
	 * Set by drawTrackLine after the polyline is added; onMapLoaded reads it to decide whether it
	 * is the second party of the handshake.
	 */
	boolean routeDrawn = false;
	/**
	 * Coordinates drawn by drawTrackLine, which does nothing if this is null or empty.
	 */
	List<LatLng> trackPoints = null;
	/** 轨迹线的坐标 */
	List routeLatLngs = null;
	/**
	 * Optional bounds for the camera fit; when null, drawTrackLine leaves the camera where it is.
	 */
	LatLngBounds trackBounds = null;
	/**
	 * Held so that repeated drawTrackLine calls add each marker once.
	 */
	Marker startMarker = null;
	Marker endMarker = null;
	/**
	 * Positions for the start and end markers; a null position means that marker is not drawn.
	 */
	LatLng startPoint = null;
	LatLng endPoint = null;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// Cleared before super.onDestroy so getInstance stops returning this activity as early as
		// possible.
		instance = null;

		super.onDestroy();

		if (showMap && mapView != null) {
			mapView.onDestroy();
		}

		// Paired with the registration in onCreate; nulling the field keeps a second unregister
		// from running.
		if (resultReceiver != null) {
			context.unregisterReceiver(resultReceiver);
			resultReceiver = null;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.amap.api.maps.AMap.OnMapClickListener#onMapClick(com.amap.api.
	 * maps.model.LatLng)
	 */
	@Override
	public void onMapClick(LatLng latLng) {
		// Any tap on the live map opens the replay screen; the tapped position is ignored.
		openTrackResultMap();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.amap.api.maps.AMap.OnMapLoadedListener#onMapLoaded()
	 */
	@Override
	public void onMapLoaded() {
		// If the route was already drawn, this call is the second half of the handshake and
		// schedules the 500 ms reload itself.
		mapLoaded = true;
		if (routeDrawn) {
			mapContainer.postDelayed(new ReloadTrackTask(this), 500L);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.amap.api.maps.AMap.OnMapScreenShotListener#onMapScreenShot(android
	 * .graphics.Bitmap)
	 */
	@Override
	public void onMapScreenShot(Bitmap bitmap) {
		// trackName must parse as a long, because it is formatted as yyyyMMddHHmmssSSS to name the
		// image. By default the file goes to the app files directory as my/image/<name>I.jpg.
		try {
			SimpleDateFormat outputFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
			String imageName = DateUtil.formatTime(Long.parseLong(trackName),
					outputFormat);
			File outputFile = new File(context.getFilesDir().getAbsolutePath()
					+ File.separator + "my" + File.separator + "image"
					+ File.separator + imageName + "I.jpg");
			// When saving to storage, the image goes to OUTPUT_PATH/<name>/<name>.jpg, the path
			// shareToWeixin later reads its thumbnail from.
			if (saveToStorage) {
				outputFile = new File(StoragePaths.OUTPUT_PATH + File.separator
						+ imageName + File.separator + imageName + ".jpg");
			}
			// Missing parent folders are created; an existing file at the path is overwritten by
			// the stream.
			if (!outputFile.getParentFile().exists()) {
				outputFile.getParentFile().mkdirs();
			}
			FileOutputStream fos = new FileOutputStream(outputFile);
			// Written as JPEG at quality 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			// 将缓存数据写入文件
			try {
				fos.flush();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// 关闭文件流
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			// Any failure, including a bad trackName or an unwritable path, is printed and
			// swallowed; no result reaches the caller.
			e.printStackTrace();
		}

	}

	/**
	 * AMap reports each screenshot twice, first through onMapScreenShot(Bitmap), which saves it,
	 * then here with the status; the status adds nothing to save.
	 */
	@Override
	public void onMapScreenShot(Bitmap bitmap, int status) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		// Progress and alert dialogs are closed on pause, and alertDialog is nulled so the next
		// prompt builds a fresh one.
		DialogUtils.dismissProgressDialog();
		// 隐藏提示框
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
			alertDialog = null;
		}
		// Cleared before the map pauses, so drawTrackLine stops touching the map and dialogs from
		// this point until onResume.
		resumed = false;
		super.onPause();

		if (showMap && mapView != null) {
			mapView.onPause();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		// Set before the map resumes; a drawTrackLine that arrives from then on is carried out.
		resumed = true;
		super.onResume();

		if (showMap && mapView != null) {
			mapView.onResume();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Forwarded so the MapView can restore its own state when onCreate receives this bundle.
		super.onSaveInstanceState(outState);

		if (showMap && mapView != null) {
			mapView.onSaveInstanceState(outState);
		}
	}

	/**
	 * 展示统计信息
	 */
	final void refreshLocalStatistics() {
		// Live-mode display. Sport type, start time, distance and duration come from localTrack,
		// and the end time from the last ended record with the same track name. The remaining rows
		// come from this activity's statistic fields.
		titleText.setText(context
				.getString(com.kh.webike.android.R.string.motion_records_sports_statistics));
		// Needs both a track name and a localTrack. Otherwise only the title is set.
		if (!(TextUtils.isEmpty(trackName) || localTrack == null)) {
			// 设置运动类型
			setSportType(localTrack.getSportType());
			// 设置开始时间
			setStartTime(localTrack.getStartTime());
			// 查询数据库
			TrackPointBean trackPoint4End = app.getUserManager().findLastEndedByName(localTrack.getTrackName());
			// The end time row is filled only when a matching ended record has a non-empty end
			// time.
			if (trackPoint4End != null && !TextUtils.isEmpty(trackPoint4End.getEndTime())) {
				// 设置结束时间
				setEndTime(trackPoint4End.getEndTime());
			}
			// 距离
			setDistanceText(localTrack.getDistance());
			// 时间
			setDurationText(localTrack.getAllTime());

			String distance = localTrack.getDistance();
			String duration = localTrack.getAllTime();

			// 平均速度
			if ((distance != null) && (duration != null)) {
				// Average speed is distance divided by duration times 3.6. For example, distance
				// "1000" and duration "200" give 5 × 3.6 = 18.0. A duration of 0 or less leaves
				// the row and avgPace unchanged and avoids a division by zero.
				double dis = NumberUtil.round(1, distance);
				double dur = Double.parseDouble(duration);
				if (dur > 0) {
					double ave = NumberUtil.round(1, (dis / dur) * 3.6);
					avgSpeedText.setText(String.valueOf(ave));
					// 配速
					// 设置平均速度(单位：km/h)
					double avaSpeed = Double.valueOf(avgSpeedText.getText().toString().trim());
					// The pace is the number of seconds per unit distance at the shown speed. At
					// 18.0 the value 3600 / 18 = 200 is passed to the hour, minute and second
					// formatters, joined with colons.
					if (avaSpeed > 0) {
						avgPace = new StringBuilder()
								.append(DateUtil.formatHours(
										(long) NumberUtil.round(1, (1 / avaSpeed) * 3600)))
								.append(":")
								.append(DateUtil.formatMinutes(
										(long) NumberUtil.round(1, (1 / avaSpeed) * 3600)))
								.append(":")
								.append(DateUtil.formatSeconds((long) NumberUtil
										.round(1, (1 / avaSpeed) * 3600)))
								.toString();
					}
				}
			}
			// 最大速度
			setMaxSpeedText(maxSpeed);
			// 运动平均速度
			setAvgMoveSpeedText(avgMoveSpeed);
			// 运动时间
			setMoveTimeText(moveTime);
			// 累积上升
			setUpElevationText(upElevation);
			// 累积下降
			setDownElevationText(downElevation);
			// 最大海拔
			setMaxElevationText(maxElevation);
			// 最小海拔
			setMinElevationText(minElevation);
			// 上升时间
			setUpElevationTimeText(upElevationTime);
			// 下降时间
			setDownElevationTimeText(downElevationTime);
			// 上升速度
			setUpElevationSpeedText(upElevationSpeed);
			// 下降速度
			setDownElevationSpeedText(downElevationSpeed);
		}

	}

	/**
	 * 展示统计信息
	 */
	final void refreshRecordedStatistics() {
		// File-mode display reading the trackTime slots. getStartLongitude holds the sport type,
		// getTotalTime the start time and getAverageSpeed the end time. getStartAddress holds the
		// distance, getStartTime the duration and getEndAddress the average speed.
		titleText.setText(context
				.getString(com.kh.webike.android.R.string.motion_records_sports_statistics));
		if (!(TextUtils.isEmpty(trackName) || trackTime == null)) {
			// 设置运动类型
			setSportType(trackTime.getStartLongitude());
			// 设置开始时间
			setStartTime(trackTime.getTotalTime());
			// 设置结束时间
			setEndTime(trackTime.getAverageSpeed());
			// 距离
			setDistanceText(trackTime.getStartAddress());
			// 时间
			setDurationText(trackTime.getStartTime());
			// 平均速度
			String avaSpeed = trackTime.getEndAddress();
			// The stored average speed is shown as it is, then parsed back from the view for the
			// pace. It must therefore be numeric text, or Double.valueOf throws.
			if (!TextUtils.isEmpty(avaSpeed)) {
				avgSpeedText.setText(avaSpeed);
				// 配速
				// 设置平均速度(单位：km/h)
				double avaSpeed01 = Double.valueOf(avgSpeedText.getText().toString().trim());
				// Same pace formula as the live path; a speed of 0 or less leaves avgPace
				// unchanged.
				if (avaSpeed01 > 0) {
					avgPace = new StringBuilder()
							.append(DateUtil.formatHours(
									(long) NumberUtil.round(1, (1 / avaSpeed01) * 3600)))
							.append(":")
							.append(DateUtil.formatMinutes(
									(long) NumberUtil.round(1, (1 / avaSpeed01) * 3600)))
							.append(":")
							.append(DateUtil.formatSeconds((long) NumberUtil
									.round(1, (1 / avaSpeed01) * 3600)))
							.toString();
				}
			}
			// 最大速度
			setMaxSpeedText(trackTime.getCreateTime());
			// 运动平均速度
			setAvgMoveSpeedText(trackTime.getFilePath());
			// 运动时间
			setMoveTimeText(trackTime.getUpdateTime());
			// 累积上升
			setUpElevationText(trackTime.getStatus());
			// 累积下降
			setDownElevationText(trackTime.getType());
			// 最大海拔
			setMaxElevationText(trackTime.getTitle());
			// 最小海拔
			setMinElevationText(trackTime.getDescription());
			// 上升时间
			setUpElevationTimeText(trackTime.getImageUrl());
			// 下降时间
			setDownElevationTimeText(trackTime.getThumbUrl());
			// 上升速度
			setUpElevationSpeedText(trackTime.getUploadState());
			// 下降速度
			setDownElevationSpeedText(trackTime.getSyncState());
		}
	}

	/**
	 * 设置运动类型
	 * 
	 * @param type
	 */
	private void setSportType(String type) {
		// Codes "1", "2", "3", "4" and "99" have their own icon and label. Every other value,
		// including null and empty, shows the same icon and label as "99".
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("1")) { // 骑车
				sportTypeIcon
						.setImageResource(com.kh.webike.android.R.drawable.track_type_qc);
				sportTypeText.setText(context
						.getString(com.kh.webike.android.R.string.activity_type_01));
			} else if (type.equals("2")) { // 徒步
				sportTypeIcon
						.setImageResource(com.kh.webike.android.R.drawable.track_type_tb);
				sportTypeText.setText(context
						.getString(com.kh.webike.android.R.string.activity_type_02));
			} else if (type.equals("3")) {
				sportTypeIcon
						.setImageResource(com.kh.webike.android.R.drawable.track_type_zj);
				sportTypeText.setText(context
						.getString(com.kh.webike.android.R.string.activity_type_03));
			} else if (type.equals("4")) { // 跑步
				sportTypeIcon
						.setImageResource(com.kh.webike.android.R.drawable.track_type_pb);
				sportTypeText.setText(context
						.getString(com.kh.webike.android.R.string.activity_type_04));
			} else if (type.equals("99")) { // 其他
				sportTypeIcon
						.setImageResource(com.kh.webike.android.R.drawable.track_type_qt);
				sportTypeText.setText(context
						.getString(com.kh.webike.android.R.string.activity_type_99));
			} else { // 其他
				sportTypeIcon
						.setImageResource(com.kh.webike.android.R.drawable.track_type_qt);
				sportTypeText.setText(context
						.getString(com.kh.webike.android.R.string.activity_type_99));
			}
		} else { // 其他
			sportTypeIcon
					.setImageResource(com.kh.webike.android.R.drawable.track_type_qt);
			sportTypeText.setText(context
					.getString(com.kh.webike.android.R.string.activity_type_99));
		}
	}

	/**
	 * 设置开始时间
	 * 
	 * @param startTime
	 */
	private void setStartTime(String startTime) {
		SimpleDateFormat outputFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		// Empty input leaves the row unchanged. A non-empty value must parse as a long.
		if (!TextUtils.isEmpty(startTime)) {
			String output = DateUtil.formatTime(Long.parseLong(startTime),
					outputFormat);
			// A full result such as "2020-05-01 08:30:00" is 19 characters long. substring(5, 19)
			// drops the year and leaves "05-01 08:30:00"; other lengths are shown whole.
			if (output != null && output.length() == 19) {
				output = output.substring(5, 19);
			}
			startTimeText.setText(output);
		}
	}

	/**
	 * 设置结束时间
	 * 
	 * @param endTime
	 */
	private void setEndTime(String endTime) {
		SimpleDateFormat outputFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		if (!TextUtils.isEmpty(endTime)) {
			String output = DateUtil.formatTime(Long.parseLong(endTime),
					outputFormat);
			if (output != null && output.length() == 19) {
				output = output.substring(5, 19);
			}
			endTimeText.setText(output);
		}
		// The raw value is kept, even when empty or null, so openTrackResultMap can pass the
		// unformatted end time to the replay screen.
		this.endTimeRaw = endTime;
	}

	/** 结束时间 */
	private String endTimeRaw = null;

	/**
	 * 设置距离
	 * 
	 * @param distance
	 */
	private void setDistanceText(String distance) {
		// The stored distance is divided by 1000 for display. For example, "12000" is shown as
		// 12.0 after rounding through NumberUtil.round. Null leaves the row unchanged.
		if (distance != null) {
			double len = NumberUtil.round(1, NumberUtil.round(1, distance)
					/ 1000);
			distanceText.setText(String.valueOf(len));
		}
	}

	/**
	 * 配速
	 */
	String avgPace = null;
	/**
	 * 最大速度(km/h)
	 */
	String maxSpeed = null;
	/**
	 * 运动平均速度(km/h)
	 */
	String avgMoveSpeed = null;
	/**
	 * 运动时间
	 */
	String moveTime = null;
	/**
	 * 累积上升(m)
	 */
	String upElevation = null;
	/**
	 * 累积下降(m)
	 */
	String downElevation = null;
	/**
	 * 最大海拔(m)
	 */
	String maxElevation = null;
	/**
	 * 最小海拔(m)
	 */
	String minElevation = null;
	/**
	 * 上升时间
	 */
	String upElevationTime = null;
	/**
	 * 下降时间
	 */
	String downElevationTime = null;
	/**
	 * 上升速度
	 */
	String upElevationSpeed = null;
	/**
	 * 下降速度
	 */
	String downElevationSpeed = null;

	/**
	 * 设置总时间
	 * 
	 * @param duration
	 */
	private void setDurationText(String duration) {
		// Empty input is skipped. Otherwise the value is split into hour, minute and second parts
		// by DateUtil and joined with colons.
		if (!TextUtils.isEmpty(duration)) {
			long time = Long.parseLong(duration);
			durationText.setText(new StringBuilder()
					.append(DateUtil.formatHours(time)).append(":")
					.append(DateUtil.formatMinutes(time)).append(":")
					.append(DateUtil.formatSeconds(time)).toString());
		}
	}

	/**
	 * 设置最大速度
	 * 
	 * @param maxSpeed
	 */
	private void setMaxSpeedText(String maxSpeed) {
		// Null and empty strings leave the row unchanged.
		if (!TextUtils.isEmpty(maxSpeed)) {
			maxSpeedText.setText(maxSpeed);
		}
	}

	/**
	 * 设置运动平均速度(km/h)
	 * 
	 * @param avgMoveSpeed
	 */
	private void setAvgMoveSpeedText(String avgMoveSpeed) {
		if (!TextUtils.isEmpty(avgMoveSpeed)) {
			avgMoveSpeedText.setText(avgMoveSpeed);
		}
	}

	/**
	 * 设置运动时间
	 * 
	 * @param moveTime
	 */
	private void setMoveTimeText(String moveTime) {
		// Only null is skipped, so a non-null value must parse as a long. The same holds for the
		// climb and descent time setters below.
		if (moveTime != null) {
			long time = Long.parseLong(moveTime);
			moveTimeText.setText(new StringBuilder()
					.append(DateUtil.formatHours(time)).append(":")
					.append(DateUtil.formatMinutes(time)).append(":")
					.append(DateUtil.formatSeconds(time)).toString());
		}
	}

	/**
	 * 设置累积上升
	 * 
	 * @param upEle
	 */
	private void setUpElevationText(String upEle) {
		// Null leaves the row unchanged; any other text, including an empty string, is shown as it
		// is.
		if (upEle != null) {
			upEleText.setText(upEle);
		}
	}

	/**
	 * 设置累积下降
	 * 
	 * @param downEle
	 */
	private void setDownElevationText(String downEle) {
		if (downEle != null) {
			downEleText.setText(downEle);
		}
	}

	/**
	 * 设置最大海拔
	 * 
	 * @param maxEle
	 */
	private void setMaxElevationText(String maxEle) {
		if (maxEle != null) {
			maxEleText.setText(maxEle);
		}
	}

	/**
	 * 设置最小海拔
	 * 
	 * @param minEle
	 */
	private void setMinElevationText(String minEle) {
		if (minEle != null) {
			minEleText.setText(minEle);
		}
	}

	/**
	 * 设置上升时间
	 * 
	 * @param upEleTime
	 */
	private void setUpElevationTimeText(String upEleTime) {
		if (upEleTime != null) {
			long time = Long.parseLong(upEleTime);
			upEleTimeText.setText(new StringBuilder()
					.append(DateUtil.formatHours(time)).append(":")
					.append(DateUtil.formatMinutes(time)).append(":")
					.append(DateUtil.formatSeconds(time)).toString());
		}
	}

	/**
	 * 设置下降时间
	 * 
	 * @param downEleTime
	 */
	private void setDownElevationTimeText(String downEleTime) {
		if (downEleTime != null) {
			long time = Long.parseLong(downEleTime);
			downEleTimeText.setText(new StringBuilder()
					.append(DateUtil.formatHours(time)).append(":")
					.append(DateUtil.formatMinutes(time)).append(":")
					.append(DateUtil.formatSeconds(time)).toString());
		}
	}

	/**
	 * 设置上升速度
	 * 
	 * @param upEleSpeed
	 */
	private void setUpElevationSpeedText(String upEleSpeed) {
		if (upEleSpeed != null) {
			upEleSpeedText.setText(upEleSpeed);
		}
	}

	/**
	 * 设置下降速度
	 * 
	 * @param downEleSpeed
	 */
	private void setDownElevationSpeedText(String downEleSpeed) {
		if (downEleSpeed != null) {
			downEleSpeedText.setText(downEleSpeed);
		}
	}

	/**
	 * 显示未登录无法操作的提示信息
	 */
	private void showNoLoginDialog() {
		// Like the other prompts, this one is skipped while a dialog held in alertDialog is
		// showing.
		if (alertDialog == null || !alertDialog.isShowing()) {
			AlertDialog.Builder builder = DialogUtils.buildDialog(context,
					null, context
							.getString(com.kh.webike.android.R.string.noLoginCannotOperation),
					true, context
							.getString(com.kh.webike.android.R.string.confirm),
					null, null, null);
			alertDialog = builder.create();
			alertDialog.show();
		}
	}

	/**
	 * 轨迹没有可用的GPS点时的提示
	 */
	final void showTrackInfoAlertDialog() {
		// Used when a track has no usable GPS points, and also skipped while another prompt is
		// showing.
		if (alertDialog == null || !alertDialog.isShowing()) {
			alertDialog = DialogUtils.buildDialog(context,
					context.getString(com.kh.webike.android.R.string.track_record),
					context.getString(com.kh.webike.android.R.string.alert_track_record_not_gps),
					true, context.getString(com.kh.webike.android.R.string.confirm), null,
					null, null).create();
			alertDialog.show();
		}
	}

	/** 在新线程中执行微信分享 */
	private void startWeixinShare() {
		// 显示提示对话框
		DialogUtils.showProgressDialog(context, true);
		// Shows a progress dialog and runs SaveChgTask on a new thread; shareType must already be
		// set by onResult.
		new Thread(new SaveChgTask(this)).start();
	}

	/** 显示提示对话框并在新线程中加载轨迹 */
	final void startShareTask() {
		// 显示提示对话框
		DialogUtils.showProgressDialog(context, true);
		// Used in file mode from onCreate; it runs the same TrackLoadTask as startTrackPointsLoad,
		// but behind a progress dialog.
		new Thread(new TrackLoadTask(this)).start();
	}

	/** 跳转到我的运动 */
	final void navigateToMain() {
		// 清除使用过的资源
		speedChartLayout.removeAllViews();
		eleChartLayout.removeAllViews();
		// 跳转到我的运动中
		Bundle bundle = new Bundle();
		// The bundle asks MainFragmentActivity for page "4" and flags the motion records view.
		bundle.putString("requestPageNew", "4");
		bundle.putString("isMotionRecordsMain", "true");
		FragmentNavigator.launchActivity(context, MainFragmentActivity.class,
				bundle);
		// Finishes this activity after the launch, so it is not left under the main screen.
		finish();
	}

	/**
	 * 跳转到回放地图界面
	 */
	final void openTrackResultMap() {
		// Needs a track name and a trackTime record. The replay screen opens only if
		// my/track/<trackName>.xml exists in the app files directory; otherwise the tap does
		// nothing.
		if (!(TextUtils.isEmpty(trackName) || trackTime == null)) {
			File trackFile = new File(new StringBuilder()
					.append(context.getFilesDir().getAbsolutePath())
					.append(File.separator).append("my").append(File.separator)
					.append("track").append(File.separator).append(trackName)
					.append(".xml").toString());
			if (trackFile.exists()) {
				if (!readFromFile) {
					Bundle bundle = new Bundle();
					bundle.putString("trackname", trackName);
					bundle.putString("requestViewName", "MotionRecordsDetailActivity");
					bundle.putString("sportTypeContent", trackTime.getStartLongitude()); //运动类型
					// In live mode, distance, duration and average speed are taken from the texts
					// on screen, so they match what the user sees. The start time comes from
					// localTrack, which must therefore be non-null on this path.
					bundle.putString("distanceContent", distanceText.getText().toString().trim());
					bundle.putString("timeContent", durationText.getText().toString().trim());
					bundle.putString("avaSpeedContent", avgSpeedText.getText().toString().trim());
					bundle.putString("avaPaceContent", avgPace);
					bundle.putString("starttimeContent", localTrack.getStartTime());
					bundle.putString("endtimeContent", endTimeRaw);
					bundle.putString("maxspeedContent", maxSpeed);
					bundle.putString("avamovespeedContent", avgMoveSpeed);
					bundle.putString("movetimeContent", moveTime);
					bundle.putString("upeleContent", upElevation);
					bundle.putString("downeleContent", downElevation);
					bundle.putString("maxeleContent", maxElevation);
					bundle.putString("mineleContent", minElevation);
					bundle.putString("upeletimeContent", upElevationTime);
					bundle.putString("downeletimeContent", downElevationTime);
					bundle.putString("upelespeedContent", upElevationSpeed);
					bundle.putString("downelespeedContent", downElevationSpeed);
					bundle.putBoolean("isReadFile", false);
					bundle.putBoolean("isShowMap", showMap);
					/**打开回放地图界面*/
					FragmentNavigator.launchActivity(context,
							MyTrackResultMapV2Activity.class, bundle);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("trackname", trackName);
					bundle.putString("requestViewName", "MotionRecordsDetailActivity");
					bundle.putString("sportTypeContent", trackTime.getStartLongitude()); //运动类型
					
					// In file mode, the same bundle keys are filled from the trackTime slots that
					// refreshRecordedStatistics displays. The statistic fields such as maxSpeed
					// are passed as they are, even if still null.
					bundle.putString("distanceContent", trackTime.getStartAddress());
					bundle.putString("timeContent", trackTime.getStartTime());
					bundle.putString("avaSpeedContent", trackTime.getEndAddress());
					bundle.putString("avaPaceContent", avgPace);
					bundle.putString("starttimeContent", trackTime.getTotalTime());
					bundle.putString("endtimeContent", trackTime.getAverageSpeed());
					bundle.putString("maxspeedContent", maxSpeed);
					bundle.putString("avamovespeedContent", avgMoveSpeed);
					bundle.putString("movetimeContent", moveTime);
					bundle.putString("upeleContent", upElevation);
					bundle.putString("downeleContent", downElevation);
					bundle.putString("maxeleContent", maxElevation);
					bundle.putString("mineleContent", minElevation);
					bundle.putString("upeletimeContent", upElevationTime);
					bundle.putString("downeletimeContent", downElevationTime);
					bundle.putString("upelespeedContent", upElevationSpeed);
					bundle.putString("downelespeedContent", downElevationSpeed);
					bundle.putBoolean("isReadFile", true);
					bundle.putBoolean("isShowMap", showMap);
					/**打开回放地图界面*/
					FragmentNavigator.launchActivity(context,
							MyTrackResultMapV2Activity.class, bundle);
				}
			}
		}
	}

}
