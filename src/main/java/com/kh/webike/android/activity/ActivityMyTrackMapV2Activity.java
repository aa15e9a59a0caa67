/*
 * Shows a rider's track on an AMap map. When it is launched with a "trackname" extra, it loads
 * that saved track on a background task once the map has loaded; otherwise it starts the shared
 * tracking service and draws live positions. drawLoadedTrack draws whatever points sit in
 * pendingPoints, framed by bounds, and leaves the final point in lastPoint so appendTrackPoint can
 * start the live line there. Each incoming coordinate is corrected by a region offset from
 * GpsRegionHelper and rounded to six decimals before it is drawn. The receiver, listener and
 * loader classes are constructed with this activity.
 */
package com.kh.webike.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.CancelableCallback;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.bean.LocationBean;
import com.kh.webike.android.bean.TrackSegmentBean;
import com.kh.webike.android.database.MapTypeDao;
import com.kh.webike.android.database.GpsRegionHelper;
import com.kh.webike.android.service.SitService;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.util.NumberUtil;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.ToastUtil;
import com.kh.webike.android.view.MapTypeDialog;

import java.util.ArrayList;
import java.util.List;

public class ActivityMyTrackMapV2Activity extends Activity implements AMap.InfoWindowAdapter,OnInfoWindowClickListener,AMap.OnMapLoadedListener,OnMarkerClickListener, CancelableCallback{
	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever no map screen
	 * is alive.
	 */
	private static ActivityMyTrackMapV2Activity instance = null;
	
	Activity context = null;
	boolean panelHidden = false;
	RelativeLayout topLayout = null;
	private TextView topText = null;
	private ImageButton detailButton = null;
	private RelativeLayout rightMainLayout = null;
	ImageView rightMainImg = null;
	private ImageView loadUserImg = null;
	ImageButton refreshButton = null;
	ImageButton layerButton = null;
	ImageButton positionButton = null;
	ImageButton zoomButton = null;
	private RelativeLayout loadingLayout = null;
	private ImageButton trackChangeButton = null;
	/**
	 * When true, the next toggleRightPanel call shows the refresh, layer, position and zoom
	 * buttons; when false, it hides them.
	 */
	boolean rightPanelExpanded = true;
	/**
	 * Follows onResume and onPause; drawLoadedTrack does nothing while this is false, leaving
	 * pendingPoints queued.
	 */
	boolean resumed = false;
	/**
	 * True until the first non-null list passes through appendTrackPoint, which zooms to 18 once;
	 * later fixes keep the user's zoom.
	 */
	boolean firstLocation = true;
	/**
	 * When false, appendTrackPoint still records the point and moves the camera but adds no
	 * segment or position marker; onMapLoaded clears it while a saved track loads, and
	 * enableFollowTrack sets it again.
	 */
	boolean followTrack = true;
	List listCache = null;
	private UiSettings uiSettings;
	
	// 地圖
	AMap aMap = null;
	MapView mapView = null;
	SitApplication app = null;
	
	// 軌跡服務
	String trackName = null;
	boolean serviceRunning = false;
	private TrackUpdateReceiver gpsReceiver = null;
	private TrackExceptionReceiver trackReceiver = null;
	
	// 軌跡點
	List trackPoints = null;
	/**
	 * Loaded points waiting to be drawn; drawLoadedTrack consumes them once and sets this to null.
	 */
	List pendingPoints = null;
	/**
	 * End of the loaded track, used as the first vertex of the next live line so the two lines
	 * join; cleared once used.
	 */
	LatLng lastPoint = null;
	Marker startMarker = null;
	LatLngBounds bounds = null;	
	/**
	 * Reused across live fixes and trimmed to the last two vertices, so each addPolyline call
	 * draws only the newest segment.
	 */
	PolylineOptions polylineOptions = null;
	Marker positionMarker = null;	
	Polyline polyline = null;
	
	// Handler
	TrackMapHandler mapHandler = new TrackMapHandler(this);
	
	// 更新地圖方式（普通地圖、衛星地圖）
	private void applyMapType(int mapType) {
		aMap.setMapType(mapType);
	}

	// 以偏移修正後的座標顯示目前位置（list: 1 = 經度, 2 = 緯度）
	void showMyPosition(List list) {
		if (!context.isFinishing()) {
			// Only one marker is kept: the old one is removed before conversion, even if the new
			// coordinate then fails to convert.
			if (startMarker != null) {
				startMarker.remove();
				startMarker = null;
			}
			LatLng position;
			try {
				// The lookup takes latitude first, then longitude; the result's description holds
				// the longitude offset and its name the latitude offset, both as text.
				LocationBean offset = GpsRegionHelper.findGpsInfoAsText((String) list.get(2), (String) list.get(1), context);
				double lngOffset = Double.valueOf(offset.getDescription());
				double latOffset = Double.valueOf(offset.getName());
				double lng = lngOffset + Double.valueOf((String) list.get(1));
				double lat = Double.valueOf((String) list.get(2)) + latOffset;
				// Rounded to six decimals, e.g. 121.5654271 becomes 121.565427.
				double roundedLng = NumberUtil.round(6, lng);
				double roundedLat = NumberUtil.round(6, lat);
				// -1000.0 表示換算失敗
				if (roundedLng != -1000.0 && roundedLat != -1000.0) {
					position = new LatLng(roundedLat, roundedLng);
				} else {
					position = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				position = null;
			}
			if (position != null) {
				startMarker = aMap.addMarker(new MarkerOptions().anchor(0.5F, 0.5F).position(position)
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.way_point_myposition_ss)));
				// Centers on the fix at zoom 18 with no tilt or bearing.
				aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(position, 18.0F, 0.0F, 0.0F)));
			}
		}
	}

	public static ActivityMyTrackMapV2Activity getInstance() {
		return instance;
	}

	// 畫出已讀取的軌跡
	void drawLoadedTrack() {
		int width = 12;
		// Needs a foreground activity and at least one pending point; otherwise the points stay
		// queued for a later call.
		if (resumed && pendingPoints != null && pendingPoints.size() > 0) {
			// Splits the ARGB hex string into channels: substring(1,3) is "FF" = 255 alpha, then
			// "7f" = 127 red, "00" = 0 green and "7f" = 127 blue.
			int alpha = Integer.parseInt("#FF7f007f".substring(1, 3), 16);
			int red = Integer.parseInt("#FF7f007f".substring(3, 5), 16);
			int green = Integer.parseInt("#FF7f007f".substring(5, 7), 16);
			int blue = Integer.parseInt("#FF7f007f".substring(7, 9), 16);
			// Width is the device-scaled 12 but never below 12: a scaled result of 18 gives 18,
			// while one of 9 falls back to 12.
			int scaled = DensityUtil.scaleToDevice(context, 12);
			int lineWidth = scaled >= 12 ? scaled : width;
			aMap.addPolyline(new PolylineOptions().addAll(pendingPoints)
					.color(Color.argb(alpha, red, green, blue)).width(lineWidth));
			// A start marker, anchored at its bottom center, is placed only when the track has at
			// least two points.
			if (pendingPoints.size() > 1) {
				aMap.addMarker(new MarkerOptions().anchor(0.5F, 1.0F).position((LatLng) pendingPoints.get(0))
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.way_point_start_point)));
			}
			if (bounds != null) {
				// Frames the whole loaded track with 10 pixels of padding.
				aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
			}
			// Keeps the final point for appendTrackPoint, then drops the queue so the track is
			// drawn only once.
			lastPoint = (LatLng) pendingPoints.get(pendingPoints.size() - 1);
			pendingPoints = null;
		}
	}

	// 加入即時軌跡點（list: 1 = 經度, 2 = 緯度）
	void appendTrackPoint(List list) {
		int width = 12;
		int alpha = Integer.parseInt("#FF7f007f".substring(1, 3), 16);
		int red = Integer.parseInt("#FF7f007f".substring(3, 5), 16);
		int green = Integer.parseInt("#FF7f007f".substring(5, 7), 16);
		int blue = Integer.parseInt("#FF7f007f".substring(7, 9), 16);
		int scaled = DensityUtil.scaleToDevice(context, 12);
		if (scaled >= 12) {
			width = scaled;
		}
		// The style is set once, with a high z-index so live segments sit above overlays drawn at
		// a lower z.
		if (polylineOptions == null) {
			polylineOptions = new PolylineOptions();
			polylineOptions.color(Color.argb(alpha, red, green, blue));
			polylineOptions.width(width);
			polylineOptions.zIndex(10000.0F);
		}
		// 從已讀取軌跡的最後一點接續
		if (trackPoints == null || trackPoints.size() <= 0) {
			trackPoints = new ArrayList<>();
			if (lastPoint != null) {
				trackPoints.add(lastPoint);
				polylineOptions.add(lastPoint);
				lastPoint = null;
			}
		}
		if (list != null) {
			// Both coordinate strings must be non-empty; an empty fix adds no point but still
			// clears firstLocation below.
			if (!TextUtils.isEmpty((CharSequence) list.get(1)) && !TextUtils.isEmpty((CharSequence) list.get(2))) {
				LocationBean offset = GpsRegionHelper.findGpsInfoAsText((String) list.get(2), (String) list.get(1), context);
				double lat = NumberUtil.round(6,
						Double.parseDouble((String) list.get(2)) + Double.valueOf(offset.getName()).doubleValue());
				double rawLng = Double.parseDouble((String) list.get(1));
				double lng = NumberUtil.round(6, Double.valueOf(offset.getDescription()).doubleValue() + rawLng);
				LatLng point = new LatLng(lat, lng);
				trackPoints.add(point);
				// After the first fix, the camera follows each point at the user's current zoom;
				// the first fix snaps to zoom 18.
				if (!firstLocation) {
					float zoom = aMap.getCameraPosition().zoom;
					aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(point, zoom, 0.0F, 0.0F)));
				} else {
					aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(point, 18.0F, 0.0F, 0.0F)));
				}
				if (trackPoints.size() > 0 && followTrack) {
					polylineOptions.add(point);
					// 只保留最後兩點，每次只畫新的一段
					if (polylineOptions.getPoints().size() > 2) {
						polylineOptions.getPoints().remove(0);
					}
					polyline = aMap.addPolyline(polylineOptions);
					polyline.setVisible(true);
					// The position marker is replaced rather than added, so only one is on the map
					// at a time.
					if (positionMarker != null) {
						positionMarker.remove();
						positionMarker = null;
					}
					positionMarker = aMap.addMarker(new MarkerOptions().anchor(0.5F, 1.0F).position(point)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.way_point_myposition_ss)));
				}
			}
			if (firstLocation) {
				firstLocation = false;
			}
		}
	}
	
	final void returnToMain() {
		
		// 關閉監聽器
		stopTrackService();
		FragmentNavigator.launchActivity(context, MainFragmentActivity.class, null);
		context.finish();
	}

	void enableFollowTrack() {
		followTrack = true;
	}
	
	@Override
	public void onBackPressed() {
		// returnToMain already finishes the activity; the super call then runs the default back
		// handling.
		returnToMain();
		super.onBackPressed();
	}
	
	// 啟動軌跡監聽服務
	final void startTrackService() {
		// Marks the service as running before the request is sent; only clearServiceRunning resets
		// the flag, and stopTrackService leaves it set.
		serviceRunning = true;
		Bundle extras = new Bundle();
		Intent launcher = new Intent(context, SitService.class);
		// The request is a two-item list naming this screen, with "true" to start;
		// stopTrackService sends the same list with "false" and no Distance or Accuracy extras.
		ArrayList<String> requestList = new ArrayList<String>();
		requestList.add("ActivityMyTrackMapV2Activity");
		requestList.add("true");
		extras.putStringArrayList("Request", requestList);
		extras.putString("Distance", "0");
		extras.putInt("Accuracy", 0);
		launcher.putExtras(extras);
		startService(launcher);
	}
	
	final void stopTrackService() {
		Bundle extras = new Bundle();
		Intent launcher = new Intent(context, SitService.class);
		ArrayList<String> requestList = new ArrayList<String>();
		requestList.add("ActivityMyTrackMapV2Activity");
		requestList.add("false");
		extras.putStringArrayList("Request", requestList);
		launcher.putExtras(extras);
		// Stopping also goes through startService, so the "false" request is delivered to the
		// service instead of calling stopService.
		startService(launcher);
	}

	void clearServiceRunning() {
		serviceRunning = false;
	}

	// 切換上方標題列顯示
	void toggleTopLayout() {
		// Because the flag flips first, the first call hides the title bar; the zoom button's
		// background shows which state is active.
		panelHidden = !panelHidden;
		if (panelHidden) {
			zoomButton.setBackgroundResource(R.drawable.map_left_down_selected);
			topLayout.setVisibility(View.GONE);
		} else {
			zoomButton.setBackgroundResource(R.drawable.map_left_up_selected);
			topLayout.setVisibility(View.VISIBLE);
		}
	}

	// 顯示地圖圖層選擇對話框
	void showMapLayerDialog() {
		MapTypeDao dao = new MapTypeDao(context);
		Dialog dialog = new MapTypeDialog(context, dao.getAll());
		dialog.show();
		// Gravity and size are applied after show(), setting the dialog to 570 by 300 before
		// device scaling.
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		params.width = DensityUtil.scaleToDevice(context, 570);
		params.height = DensityUtil.scaleToDevice(context, 300);
		window.setAttributes(params);
		// The DAO is closed once getAll has supplied the dialog's list.
		dao.close();
	}

	// 切換右側按鈕列顯示
	void toggleRightPanel() {
		if (rightPanelExpanded) {
			rightMainImg.setImageResource(R.drawable.map_right_main_img_src_down_selected);
			refreshButton.setVisibility(View.VISIBLE);
			layerButton.setVisibility(View.VISIBLE);
			positionButton.setVisibility(View.VISIBLE);
			zoomButton.setVisibility(View.VISIBLE);
			rightPanelExpanded = false;
		} else {
			rightMainImg.setImageResource(R.drawable.map_right_main_img_src_up_selected);
			refreshButton.setVisibility(View.GONE);
			layerButton.setVisibility(View.GONE);
			positionButton.setVisibility(View.GONE);
			zoomButton.setVisibility(View.GONE);
			rightPanelExpanded = true;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the framework only accepts window features
		// before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		context = this;
		instance = this;
		app = (SitApplication)context.getApplication();
		
		// 取得參數
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			trackName = bundle.getString("trackname");
		}
		
		// 註冊定位服務接收器
		if(gpsReceiver == null) {
			gpsReceiver = new TrackUpdateReceiver(this, (byte) 0);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.kh.webike.android.service.gps");
			context.registerReceiver(gpsReceiver, intentFilter);
		}

		// 註冊軌跡服務接收器
		if(trackReceiver == null) {
			trackReceiver = new TrackExceptionReceiver(this, (byte) 0);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.kh.webike.android.service.track");
			context.registerReceiver(trackReceiver, intentFilter);
		}
		
		setContentView(R.layout.activity_user_position_activity_layout);
		topLayout = (RelativeLayout)findViewById(R.id.mapTopLayout);
		topText = (TextView)findViewById(R.id.mapTopTv);
		detailButton = (ImageButton)findViewById(R.id.mapDetailBtn);
		rightMainLayout = (RelativeLayout)findViewById(R.id.mapRightMainLayout);
		rightMainImg = (ImageView)findViewById(R.id.mapRightMainImg);
		loadUserImg = (ImageView)findViewById(R.id.mapLoadUserImg);
		refreshButton = (ImageButton)findViewById(R.id.maprefreshImgBtn);
		layerButton = (ImageButton)findViewById(R.id.maplayerImgBtn);
		positionButton = (ImageButton)findViewById(R.id.mappositionImgBtn);
		zoomButton = (ImageButton)findViewById(R.id.zoomImgBtn);
		loadingLayout = (RelativeLayout)findViewById(R.id.activityTrackLoadingLayout);
		trackChangeButton = (ImageButton)findViewById(R.id.trackChangeBtn);
		AppUtils.setRelativeViewSize(context, topLayout, -1, 100);
		AppUtils.setRelativeViewSize(context, rightMainLayout, 100, 100);
		AppUtils.setRelativeViewSize(context, rightMainImg, 82, 82);
		AppUtils.setRelativeViewSize(context, loadUserImg, 82, 82);
		AppUtils.setRelativeViewSize(context, refreshButton, 100, 100);
		AppUtils.setRelativeViewSize(context, layerButton, 100, 100);
		AppUtils.setRelativeViewSize(context, positionButton, 100, 100);
		AppUtils.setRelativeViewSize(context, zoomButton, 50, 216);
		AppUtils.setRelativeViewSize(context, loadingLayout, -1, 80);
		AppUtils.setRelativeViewSize(context, trackChangeButton, 84, 176);
		AppUtils.setRelativeViewSize(context, detailButton, 126, 64);
		detailButton.setVisibility(View.VISIBLE);
		refreshButton.setOnClickListener(new TrackMapClickListener(this));
		zoomButton.setOnClickListener(new MyTrackMapClickListener(this));
		positionButton.setOnClickListener(new ActivityMyTrackMapClickListener(this));
		layerButton.setOnClickListener(new TrackMapZoomInListener(this));
		rightMainLayout.setOnClickListener(new TrackMapZoomOutListener(this));
		detailButton.setOnClickListener(new TrackMapPrimaryClickListener(this));
		trackChangeButton.setOnClickListener(new TrackMapSecondaryClickListener(this));
		topText.setText(context.getString(R.string.app_name));
		trackChangeButton.setVisibility(View.VISIBLE);
		
		// 建立地圖
		mapView = (MapView)findViewById(R.id.map);
		// MapView must receive onCreate with the saved state before getMap is used, and it needs
		// the matching onResume, onPause, onSaveInstanceState and onDestroy calls below.
		mapView.onCreate(savedInstanceState);
		if (aMap == null){
			aMap = mapView.getMap();
			uiSettings = aMap.getUiSettings();
			uiSettings.setScaleControlsEnabled(true);
			uiSettings.setZoomControlsEnabled(true);
			uiSettings.setCompassEnabled(false);
			uiSettings.setMyLocationButtonEnabled(false);
			aMap.setMyLocationEnabled(false);
			uiSettings.setScrollGesturesEnabled(true);
			uiSettings.setZoomGesturesEnabled(true);
			uiSettings.setTiltGesturesEnabled(false);
			uiSettings.setRotateGesturesEnabled(false);
			aMap.setOnMarkerClickListener(this);
			aMap.setOnMapLoadedListener(this);
			aMap.setOnInfoWindowClickListener(this);
			aMap.setInfoWindowAdapter(this);
			// Applies the user's stored map type as soon as the map exists.
			updateMapType();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Cleared first so getInstance stops returning this screen while it is being torn down.
		instance = null;
		
		// 關閉監聽器
		stopTrackService();
		// Unregisters the receivers registered in onCreate and nulls each field, so a repeated
		// call skips them.
		if(gpsReceiver != null) {
			context.unregisterReceiver(gpsReceiver);
			gpsReceiver = null;
		}
		
		if(trackReceiver != null) {
			context.unregisterReceiver(trackReceiver);
			trackReceiver = null;
		}
		
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	protected void onResume() {
		resumed = true;
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		resumed = false;
		// Dismisses any progress dialog, such as the one shown while a track loads, when the
		// screen leaves the foreground.
		DialogUtils.dismissProgressDialog();
		super.onPause();
		mapView.onPause();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		
	}

	@Override
	public void onMapLoaded() {
		// With a track name, live following is turned off and the saved track loads off the UI
		// thread behind a progress dialog; without one, the user is told there is no track to show
		// and live tracking starts.
		if (!TextUtils.isEmpty(trackName)) {
			followTrack = false;
			DialogUtils.showProgressDialog(context, true);
			new Thread(new TrackLoadTask2(this)).start();
		} else {
			ToastUtil.showToast(context, context.getString(R.string.alert_no_show_track), -2);
			startTrackService();
		}
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Returning null from both adapter methods leaves AMap's default info window in use.
		return null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false lets the map apply its default marker-click behavior.
		return false;
	}

	@Override
	public void onCancel() {
		
	}

	@Override
	public void onFinish() {
		 
	}

	// 更新地圖方式（普通地圖、衛星地圖）
	public final void updateMapType() {
		MapTypeDao dao = new MapTypeDao(context);
		// With no stored rows, or rows but no selection, the map is set to normal.
		if(dao.count() > 0) {
			TrackSegmentBean item = dao.getSelected();
			if(item == null) {
				applyMapType(AMap.MAP_TYPE_NORMAL);
			} else {
				// The stored "normal" entry selects the satellite layer and "vector" selects the
				// normal layer; a selection matching neither leaves the map type unchanged.
				if(item.getTitle().equals("aMap") && item.getStartTime().equals("normal")) {
					applyMapType(AMap.MAP_TYPE_SATELLITE);
				} else if(item.getTitle().equals("aMap") && item.getStartTime().equals("vector")) {
					applyMapType(AMap.MAP_TYPE_NORMAL);
				}
			}
		} else {
			applyMapType(AMap.MAP_TYPE_NORMAL);
		}
		dao.close();
		
	}

}
