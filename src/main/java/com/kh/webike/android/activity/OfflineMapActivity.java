/*
 * Lists AMap's offline maps for download. onCreate builds the index-aligned provinces and cities
 * lists once from the manager's province list, and CityListAdapter draws them. The manager's
 * download callbacks write progress into the single row recorded in selectedGroup and
 * selectedChild, then refresh the list. The expand, collapse, child-click and back listeners are
 * separate classes given this activity, and onDestroy releases the manager.
 */
package com.kh.webike.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.amap.api.maps.offlinemap.OfflineMapStatus;
import com.kh.webike.android.R;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.ToastUtil;
import com.kh.webike.android.view.Top_LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线地图下载：按省份分组列出高德离线地图，点选一行开始下载该省或该城市
 * <p>
 * Groups 0 to 2 hold the maps that AMap lists as one-city provinces: the overview map, the
 * municipalities, and Hong Kong and Macau. Every later group is one province; its child 0 stands
 * for the whole province and the other children are its cities.
 */
public class OfflineMapActivity extends Activity implements OfflineMapManager.OfflineMapDownloadListener {

	/** 用于返回按钮关闭当前界面 */
	Activity currentActivity = null;

	/**
	 * Created in onCreate with this activity as its listener, so onDownload, onCheckUpdate and
	 * onRemove receive its callbacks.
	 */
	OfflineMapManager offlineMapManager = null;

	/** 每组的省份，下标与分组一致 */
	List provinces = new ArrayList();

	/** 每组的城市列表（List<OfflineMapCity>），下标与分组一致 */
	List cities = new ArrayList();

	/** 各分组是否展开 */
	boolean[] groupExpanded = null;

	/** 最近一次点选是否已开始下载 */
	boolean downloadStarted = false;

	/** 最近一次开始下载的行 */
	int selectedGroup = -1;
	/**
	 * While either index is -1 or out of range, onDownload writes into no row and only refreshes
	 * the list.
	 */
	int selectedChild = -1;

	private LinearLayout headLayout = null;
	private Top_LinearLayout topBar = null;
	private ImageButton backButton = null;
	private TextView titleText = null;
	private ExpandableListView mapListView = null;
	private CityListAdapter adapter = null;

	/**
	 * 下载出错时的提示
	 */
	static void showDownloadError(OfflineMapActivity activity) {
		ToastUtil.showToast(activity, activity.getString(R.string.offline_map_download_error), -2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		currentActivity = this;
		setContentView(R.layout.offline_map_activity_layout);

		// The top bar is built in code, initialised, then placed into headLayout once that has
		// been sized.
		topBar = new Top_LinearLayout(this);
		topBar.initViews();
		headLayout = (LinearLayout) findViewById(R.id.headLayout);
		AppUtils.setViewSize(this, headLayout, LinearLayout.LayoutParams.MATCH_PARENT, 100);
		headLayout.addView(topBar);
		backButton = topBar.getLeftImgBtn();
		titleText = topBar.getTitleText();
		titleText.setText(getString(R.string.offline_map));

		offlineMapManager = new OfflineMapManager(this, this);
		// The adapter reads provinces and cities directly, so they are filled before it is
		// attached.
		buildGroups(offlineMapManager.getOfflineMapProvinceList());

		mapListView = (ExpandableListView) findViewById(R.id.offlineMapList);
		adapter = new CityListAdapter(this);
		mapListView.setAdapter(adapter);
		mapListView.setOnGroupExpandListener(new GroupExpandListener(this));
		mapListView.setOnGroupCollapseListener(new GroupCollapseListener(this));
		mapListView.setOnChildClickListener(new OfflineMapChildClickListener(this));
		backButton.setOnClickListener(new BackClickListener(this));
	}

	/**
	 * 将高德的省份列表整理成分组：概要图、直辖市、港澳，然后是各省（第一行为全省）
	 */
	private void buildGroups(List provinceList) {
		// Groups 0 to 2 are always created, even when empty or when provinceList is null, so their
		// fixed indexes hold for any list. The overview group gets a name only from a matching
		// entry.
		OfflineMapProvince overview = new OfflineMapProvince();
		OfflineMapProvince municipalities = new OfflineMapProvince();
		municipalities.setProvinceName(getString(R.string.offline_map_municipalities));
		OfflineMapProvince hongKongMacau = new OfflineMapProvince();
		hongKongMacau.setProvinceName(getString(R.string.offline_map_hk_macau));
		ArrayList overviewCities = new ArrayList();
		ArrayList municipalityCities = new ArrayList();
		ArrayList hongKongMacauCities = new ArrayList();
		List provinceGroups = new ArrayList();
		List provinceCities = new ArrayList();
		if (provinceList != null) {
			for (int i = 0; i < provinceList.size(); i++) {
				OfflineMapProvince province = (OfflineMapProvince) provinceList.get(i);
				ArrayList cityList = province.getCityList();
				// A province with no city list counts as empty. It then falls to the multi-city
				// branch and gets only its whole-province row.
				if (cityList == null) {
					cityList = new ArrayList();
				}
				String name = province.getProvinceName();
				// The tests run in order: a one-city overview entry first, then a one-city Hong
				// Kong or Macau entry. Any other one-city entry is counted as a municipality.
				if (cityList.size() == 1 && name != null && name.contains("概要图")) {
					// The overview map group is named after the overview entry itself.
					overview.setProvinceName(name);
					overviewCities.addAll(cityList);
				} else if (cityList.size() == 1 && name != null && (name.contains("香港") || name.contains("澳门"))) {
					hongKongMacauCities.addAll(cityList);
				} else if (cityList.size() == 1) {
					municipalityCities.addAll(cityList);
				} else {
					// Child 0 stands for the whole province and carries its size and state.
					OfflineMapCity wholeProvince = new OfflineMapCity();
					wholeProvince.setCity(name);
					wholeProvince.setSize(province.getSize());
					wholeProvince.setState(province.getState());
					wholeProvince.setCompleteCode(province.getcompleteCode());
					List children = new ArrayList();
					children.add(wholeProvince);
					children.addAll(cityList);
					provinceGroups.add(province);
					provinceCities.add(children);
				}
			}
		}
		// The fixed groups come first, then the provinces in the order AMap gave them. Both lists
		// are appended in step, so index i of each describes group i.
		provinces.add(overview);
		cities.add(overviewCities);
		provinces.add(municipalities);
		cities.add(municipalityCities);
		provinces.add(hongKongMacau);
		cities.add(hongKongMacauCities);
		provinces.addAll(provinceGroups);
		cities.addAll(provinceCities);
		// One flag per group, all false, sized only after every group has been added.
		groupExpanded = new boolean[provinces.size()];
	}

	/**
	 * 下载进度回调：更新最近点选的行并刷新列表
	 */
	@Override
	public void onDownload(int status, int completeCode, String name) {
		// The name argument is not used; progress goes only to the last started row. Example:
		// selectedGroup 3 with selectedChild 0 updates the whole-province row of the first real
		// province.
		if (selectedGroup >= 0 && selectedGroup < cities.size()) {
			List children = (List) cities.get(selectedGroup);
			if (selectedChild >= 0 && selectedChild < children.size()) {
				OfflineMapCity city = (OfflineMapCity) children.get(selectedChild);
				city.setState(status);
				city.setCompleteCode(completeCode);
			}
		}
		// These failure statuses also show a toast. The row keeps the failure status, which the
		// adapter shows as the download label.
		if (status == OfflineMapStatus.ERROR || status == OfflineMapStatus.EXCEPTION_NETWORK_LOADING
				|| status == OfflineMapStatus.EXCEPTION_AMAP || status == OfflineMapStatus.EXCEPTION_SDCARD
				|| status == OfflineMapStatus.START_DOWNLOAD_FAILD) {
			showDownloadError(this);
		}
		// The adapter is attached only after the manager is created, so every callback checks for
		// it.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCheckUpdate(boolean hasNew, String name) {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRemove(boolean success, String name, String describe) {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the manager created in onCreate before the activity's own teardown.
		if (offlineMapManager != null) {
			offlineMapManager.destroy();
		}
		super.onDestroy();
	}
}
