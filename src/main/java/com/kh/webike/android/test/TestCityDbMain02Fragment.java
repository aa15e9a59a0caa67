/*
 * A test screen for picking a region from a country, province and city hierarchy shown in a
 * GridView. The current selection is kept as string ids plus a name, together with three booleans
 * that mark the level being shown. The selection can come from the "regionid" argument looked up
 * through CityDao in onCreate, from onResult callbacks, or from the default button. Each
 * refreshView call starts a CountryCityLoadRunnable thread that receives this fragment. Submit
 * only logs the selection.
 */
package com.kh.webike.android.test;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kh.webike.android.BaseFragment;
import com.kh.webike.android.R;
import com.kh.webike.android.bean.ViewStateBean;
import com.kh.webike.android.channel.ResultCallback;
import com.kh.webike.android.database.CityDao;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.view.Top_LinearLayout;

import java.util.List;
import java.util.Map;

/***
 * 测试城市用
 * 
 */
public class TestCityDbMain02Fragment extends BaseFragment implements ResultCallback {

	/* 活动 */
	FragmentActivity activity = null;

	/* 当前列表的ID */
	String countryId = "";
	/**
	 * These ids, with countryId, hold the current selection as strings; a provinceId or cityId of
	 * "0" marks that level as unset, and onCreate uses this to pick the level.
	 */
	String provinceId = "";
	String regionId = "";
	String cityId = "";
	String regionName = "";

	/* 当前列表 */
	List regions = null;

	/* 该Fragment最底层的View */
	private View rootView = null;

	/* 头部容器 */
	private LinearLayout headLayout = null;

	/* 顶部文字部分 */
	private Top_LinearLayout topLayout = null;
	private Button returnButton = null;
	private Button pendingButton = null;// 待定
	private TextView titleView = null;

	/* 顶部字 */
	TextView allView = null;
	TextView countryText = null;
	TextView cityText = null;
	TextView districtText = null;

	/* 中间部分的gridview */
	GridView listView = null;
	/**
	 * The grid's adapter field; it is not assigned anywhere in this class.
	 */
	TestCountryCityAdapter adapter = null;

	/* 底部按钮 */
	private Button submitButton = null;
	private Button cancelButton = null;
	private Button defaultButton = null;

	/***
	 * 是否是默认层
	 */
	boolean isDefaultLevel = true;

	/***
	 * 是否是国家层
	 */
	boolean isCountryOnly = false;

	/***
	 * 是否是属于省层
	 */
	boolean isProvinceOnly = false;

	/***
	 * 接收回传信息管理器
	 */
	CityDbMain02Handler listener = new CityDbMain02Handler(this);

	/***
	 * 刷新界面
	 */
	final void refreshView() {
		Log.v("TestCityDbMain02Fragment", "updateView");
		// Each call starts a fresh loader thread with no guard against a load that is already
		// running.
		Thread thread = new Thread(new CountryCityLoadRunnable(this));
		thread.start();
	}

	/***
	 * 设为默认地区（中国）并刷新
	 */
	static void applyDefaultRegion(TestCityDbMain02Fragment fragment) {
		// Switches to the country level with fixed ids and name, then reloads the grid.
		fragment.isDefaultLevel = false;
		fragment.isCountryOnly = true;
		fragment.isProvinceOnly = false;
		fragment.regionId = "7820000";
		fragment.countryId = "782";
		fragment.cityId = "0";
		fragment.provinceId = "0";
		fragment.regionName = "中国";
		fragment.refreshView();
	}

	/***
	 * 提交，输出当前选择
	 */
	static void logSubmit(TestCityDbMain02Fragment fragment) {
		// Only writes the selection to the log; nothing is saved or sent back.
		Log.e("TestCityDbMain02Fragment", "提交");
		Log.i("TestCityDbMain02Fragment", "countryid:" + fragment.countryId);
		Log.i("TestCityDbMain02Fragment", "provinceid:" + fragment.provinceId);
		Log.i("TestCityDbMain02Fragment", "cityid:" + fragment.cityId);
		Log.i("TestCityDbMain02Fragment", "regionid:" + fragment.regionId);
		Log.i("TestCityDbMain02Fragment", "regionname:" + fragment.regionName);
	}

	/***
	 * 返回数据库测试主页
	 */
	static void returnToDbMain(TestCityDbMain02Fragment fragment) {
		// The two tags name the outgoing and incoming fragments for FragmentNavigator.
		FragmentNavigator.switchFragment(fragment.activity, fragment, new TestDbMainFragment(), null,
				"TestCityDbMain02Fragment", "TestDbMainFragment");
	}

	@Override
	public final void onResult(Map map) {
		// Maps missing "requestName" or "requestType" are ignored; "requestName" is only checked
		// for presence. Types "1" and "2" set the country or province level and reload, "3"
		// updates only the selection and the district label, and any other type does nothing.
		if (map != null && map.get("requestName") != null && map.get("requestType") != null) {
			if (((String) map.get("requestType")).equals("1")) {// 切换到国家层
				this.isDefaultLevel = false;
				this.isCountryOnly = true;
				this.isProvinceOnly = false;
				// Each value is cast to String, so a non-String value in the map would throw
				// ClassCastException.
				this.countryId = (String) map.get("countryid");
				this.provinceId = (String) map.get("provinceid");
				this.regionId = (String) map.get("regionid");
				this.regionName = (String) map.get("regionnamehans");
				this.cityId = (String) map.get("cityid");
				Log.e("TestCityDbMain02Fragment", "收到回传值");
				Log.i("TestCityDbMain02Fragment", "countryid:" + countryId);
				Log.i("TestCityDbMain02Fragment", "provinceid:" + provinceId);
				Log.i("TestCityDbMain02Fragment", "regionid:" + regionId);
				Log.i("TestCityDbMain02Fragment", "regionname:" + regionName);
				Log.i("TestCityDbMain02Fragment", "cityid:" + cityId);
				refreshView();
			} else if (((String) map.get("requestType")).equals("2")) {// 切换到省层
				this.isDefaultLevel = false;
				this.isCountryOnly = false;
				this.isProvinceOnly = true;
				this.countryId = (String) map.get("countryid");
				this.provinceId = (String) map.get("provinceid");
				this.regionId = (String) map.get("regionid");
				this.regionName = (String) map.get("regionnamehans");
				this.cityId = (String) map.get("cityid");
				Log.e("TestCityDbMain02Fragment", "收到回传值");
				Log.i("TestCityDbMain02Fragment", "countryid:" + countryId);
				Log.i("TestCityDbMain02Fragment", "provinceid:" + provinceId);
				Log.i("TestCityDbMain02Fragment", "regionid:" + regionId);
				Log.i("TestCityDbMain02Fragment", "regionname:" + regionName);
				Log.i("TestCityDbMain02Fragment", "cityid:" + cityId);
				refreshView();
			} else if (((String) map.get("requestType")).equals("3")) {// 只更新所选地区，不刷新列表
				this.countryId = (String) map.get("countryid");
				this.provinceId = (String) map.get("provinceid");
				this.regionId = (String) map.get("regionid");
				this.regionName = (String) map.get("regionnamehans");
				this.cityId = (String) map.get("cityid");
				// districtText is only assigned in onCreateView, so a type "3" result needs the
				// view to exist already.
				districtText.setText((CharSequence) map.get("regionnamehans"));
				Log.e("TestCityDbMain02Fragment", "收到回传值");
				Log.i("TestCityDbMain02Fragment", "countryid:" + countryId);
				Log.i("TestCityDbMain02Fragment", "provinceid:" + provinceId);
				Log.i("TestCityDbMain02Fragment", "regionid:" + regionId);
				Log.i("TestCityDbMain02Fragment", "regionname:" + regionName);
				Log.i("TestCityDbMain02Fragment", "cityid:" + cityId);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();

		Bundle bundle = getArguments();
		// The argument must be a decimal integer string for Integer.parseInt, and the lookup
		// result is used without a null check.
		if (bundle != null && bundle.getString("regionid") != null) {
			regionId = bundle.getString("regionid");// 传过来的regionid
			ViewStateBean bean = CityDao.findByRegionId(Integer.parseInt(bundle.getString("regionid")), activity);
			// Uses the same field mapping as TestCityAdapter: height is the country id, offsetX
			// the province id, offsetY the city id and title the name.
			countryId = String.valueOf(bean.getHeight());
			provinceId = String.valueOf(bean.getOffsetX());
			cityId = String.valueOf(bean.getOffsetY());
			regionName = bean.getTitle();

			// Example: province "0" and city "0" gives the country level; province "12" and city
			// "0" gives the province level; both non-zero gives the city level with all three
			// flags false. Province "0" with a non-zero city matches no branch, so the defaults
			// stay (isDefaultLevel true).
			if (cityId.equals("0") && provinceId.equals("0")) {// 为国家层
				this.isDefaultLevel = false;
				this.isCountryOnly = true;
				this.isProvinceOnly = false;
			} else if (cityId.equals("0") && !provinceId.equals("0")) {// 为省层
				this.isDefaultLevel = false;
				this.isCountryOnly = false;
				this.isProvinceOnly = true;
			} else if (!cityId.equals("0") && !provinceId.equals("0")) {// 为市县层
				this.isDefaultLevel = false;
				this.isCountryOnly = false;
				this.isProvinceOnly = false;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.test_country_gridlist_fragment_layout, container, false);

		/* 顶部导航栏 */
		topLayout = new Top_LinearLayout(activity);
		topLayout.setTopMode(1);
		topLayout.initViews();

		headLayout = (LinearLayout) rootView.findViewById(R.id.headLayout);
		LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) headLayout
				.getLayoutParams();
		topLayoutParams.height = DensityUtil.scaleToDevice(activity, 100);
		headLayout.setLayoutParams(topLayoutParams);
		headLayout.addView(topLayout);

		returnButton = topLayout.getLeftTextBtn();
		pendingButton = topLayout.getRightTextBtn();
		titleView = topLayout.getTitleText();
		returnButton.setText(getString(R.string.returnString));
		pendingButton.setVisibility(View.GONE);
		titleView.setTextColor(getResources().getColor(R.color.sit_top_tv_color));// 设置标题文字颜色
		titleView.setText("地区");

		/* 顶部 */
		allView = (TextView) rootView.findViewById(R.id.allTv);
		countryText = (TextView) rootView.findViewById(R.id.countryTv);
		cityText = (TextView) rootView.findViewById(R.id.cityTv);
		districtText = (TextView) rootView.findViewById(R.id.countyTv);

		/* 中间列表 */
		listView = (GridView) rootView.findViewById(R.id.areaGridView);

		/* 底部按钮 */
		submitButton = (Button) rootView.findViewById(R.id.submitBtn);
		cancelButton = (Button) rootView.findViewById(R.id.cancelBtn);
		defaultButton = (Button) rootView.findViewById(R.id.defaultValueBtn);
		// The three bottom buttons each get a listener holding this fragment.
		defaultButton.setOnClickListener(new DefaultValueClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
		submitButton.setOnClickListener(new SubmitClickListener(this));

		// Only the first three header labels are clickable; districtText gets no listener and is
		// changed only by onResult.
		allView.setOnClickListener(new SaveNameClickListener(this));
		countryText.setOnClickListener(new SaveSecondClickListener(this));
		cityText.setOnClickListener(new SaveThirdClickListener(this));

		/* 返回键监听 */
		returnButton.setOnClickListener(new CityBackClickListener(this));

		// The first load starts when the view is created rather than in onResume, so it runs again
		// only when the view is rebuilt or the state changes.
		refreshView();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
