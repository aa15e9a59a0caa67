/*
 * A debug screen that shows the city database in a pull-to-refresh list and lets the user drill
 * down from countries to cities. Each load starts a new thread with a runnable (all cities, cities
 * of one country, cities of one province, or the default list). Every runnable gets this fragment,
 * so it can reach the package-visible fields: page, list, adapter, the isCountry/isCity flags,
 * progressBar and the callback handler. Clicking a row opens a RegionChooserDialog, and its choice
 * comes back through onResult, which starts the next, narrower load. Every load touches
 * progressBar, so onCreateView must run before any load; onResume starts the first one.
 */
package com.kh.webike.android.test;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.kh.webike.android.BaseFragment;
import com.kh.webike.android.R;
import com.kh.webike.android.bean.ViewStateBean;
import com.kh.webike.android.channel.ResultCallback;
import com.kh.webike.android.database.CityDao;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.view.ActionCallback;
import com.kh.webike.android.view.OnPullRefreshListener;
import com.kh.webike.android.view.PullToRefreshView;
import com.kh.webike.android.view.Top_LinearLayout;

import java.util.List;
import java.util.Map;

/**
 * Acts as the dialog's ResultCallback and as the pull-to-refresh listener, so list gestures and
 * dialog results all end up in this one object.
 */
public class TestCityDbMainFragment extends BaseFragment implements
		ResultCallback, ActionCallback, OnPullRefreshListener {

	/**
	 * Set in onCreate from getActivity(); null before that, and used later for the DAO, the
	 * dialogs, scaling and navigation.
	 */
	FragmentActivity activity = null;
	private View rootView = null;
	private LinearLayout headLayout = null;

	ListView listView = null;
	TestCityAdapter adapter = null;
	LinearLayout progressBar = null;
	private Top_LinearLayout topLayout = null;
	private Button backButton = null;
	private Button pendingButton = null;
	private TextView titleView = null;
	/**
	 * Zero-based page index: onPullRefresh and menu item 0 reset it to 0, onUpdate adds one, and
	 * loadData reads it to decide whether to show the full overlay.
	 */
	int page = 0;

	List list = null;

	PullToRefreshView refreshView = null;

	/**
	 * isCountry and isCity are read separately in showRegionDialog, so each flag that is true
	 * opens its own dialog for the clicked row.
	 */
	boolean isCountry = false;
	boolean isCity = false;
	/**
	 * Built during field initialisation with this fragment, so it exists before onCreate and
	 * before any load thread can reach it.
	 */
	CityDbMainHandler callback = new CityDbMainHandler(this);

	/**
	 * loadData
	 */
	private void loadData() {
		// Only the first page shows the full progress overlay; a later page loaded from onUpdate
		// (page > 0) leaves the list on screen.
		if (page == 0 && progressBar.getVisibility() == View.GONE) {
			progressBar.setVisibility(View.VISIBLE);
		}
		// Each call starts a fresh thread, and nothing here waits for or cancels an earlier load.
		new Thread(new CityLoadAllRunnable(this)).start();
	}

	/**
	 * Shows the region dialog for the clicked item, as country or as city.
	 */
	static void showRegionDialog(TestCityDbMainFragment fragment, int position) {
		if (fragment.isCountry) {
			// The row is read from the adapter at the clicked position and cast to ViewStateBean;
			// rows that are null or whose width is 0 or less open no dialog.
			ViewStateBean bean = (ViewStateBean) fragment.adapter.getItems().get(position);
			if (bean != null && bean.getWidth() > 0) {
				Dialog dialog = new RegionChooserDialog(fragment, fragment.activity, bean, "Country", fragment);
				dialog.show();
				// Window size and gravity are set after show(), and the 600 by 500 size goes
				// through DensityUtil so the dialog scales with the screen.
				Window window = dialog.getWindow();
				WindowManager.LayoutParams attributes = window.getAttributes();
				window.setGravity(Gravity.CENTER);
				attributes.width = DensityUtil.scaleToDevice(fragment.activity, 600);
				attributes.height = DensityUtil.scaleToDevice(fragment.activity, 500);
				window.setAttributes(attributes);
			}
		}
		if (fragment.isCity) {
			Log.e("TestCityDbMainFragment", "现在是City");
			ViewStateBean bean = (ViewStateBean) fragment.adapter.getItems().get(position);
			if (bean != null && bean.getWidth() > 0) {
				Dialog dialog = new RegionChooserDialog(fragment, fragment.activity, bean, "City", fragment);
				dialog.show();
				Window window = dialog.getWindow();
				WindowManager.LayoutParams attributes = window.getAttributes();
				window.setGravity(Gravity.CENTER);
				attributes.width = DensityUtil.scaleToDevice(fragment.activity, 600);
				attributes.height = DensityUtil.scaleToDevice(fragment.activity, 500);
				window.setAttributes(attributes);
			}
		}
	}

	/**
	 * loadCities
	 *
	 * @param countryId
	 */
	private void loadCities(String countryId) {

		// Unlike loadData, this shows the overlay whatever the page, because a country's cities
		// replace the list.
		if (progressBar.getVisibility() == View.GONE) {
			progressBar.setVisibility(View.VISIBLE);
		}
		new Thread(new CityByCountryLoadRunnable(this, countryId)).start();
	}

	/**
	 * Goes back to the database test menu.
	 */
	static void backToDbMain(TestCityDbMainFragment fragment) {
		FragmentNavigator.switchFragment(fragment.activity, fragment, new TestDbMainFragment(), null,
				"TestCityDbMainFragment", "TestDbMainFragment");
	}

	@Override
	public final void onPullRefresh(PullToRefreshView view) {
		// Pull-down always restarts at page 0, and CityDbMainPrimaryRunnable is posted on the
		// refresh view to run 1000 ms later.
		page = 0;
		loadData();
		refreshView.postDelayed(new CityDbMainPrimaryRunnable(this), 1 * 1000);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.kh.webike.android.channel.ResultCallback#onResult(java.util.Map)
	 */
	@Override
	public final void onResult(Map result) {
		// Results are handled only when they are tagged with this fragment's name, so results
		// meant for other screens are ignored.
		if (result != null && result.get("fragmentName") != null
				&& ((String) result.get("fragmentName")).equals("TestCityDbMainFragment")) {
			// A null or empty type fails both branches and does nothing; "Country" loads that
			// country's cities and "City" loads by province.
			if (!TextUtils.isEmpty((CharSequence) result.get("type")) && ((String) result.get("type")).equals("Country")) {
				// regionid must be present for the load to start, although only countryid is used
				// here.
				if (result.get("countryid") != null && result.get("regionid") != null) {
					loadCities((String) result.get("countryid"));

				}
			} else if (!TextUtils.isEmpty((CharSequence) result.get("type")) && ((String) result.get("type")).equals("City")) {
				if (result.get("countryid") != null && result.get("regionid") != null) {

					String countryId = (String) result.get("countryid");
					// province_id is not checked and may be null when passed to the runnable.
					String provinceId = (String) result.get("province_id");
					if (progressBar.getVisibility() == View.GONE) {
						progressBar.setVisibility(View.VISIBLE);
					}
					new Thread(new CityByProvinceLoadRunnable(this, countryId, provinceId)).start();
				}
			}

		}

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.kh.webike.android.view.ActionCallback#onUpdate()
	 */
	@Override
	public final void onUpdate() {
		// Pull-up moves to the next page before loading, so page 0 leads to a load of page 1,
		// which runs without the overlay.
		page++;
		loadData();
		refreshView.postDelayed(new CityDbMainSecondaryRunnable(this), 1 * 1000);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		activity = getActivity();

		this.setHasOptionsMenu(true);

				// Counts the cities on the main thread while the fragment is being created, only
				// to write the number to the log.
				Log.e("TestCityDbMainFragment", "cityCount:" + CityDao.countCities(activity));

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clearing first drops menu items added elsewhere; the item ids 0, 1 and 2 match the cases
		// in onOptionsItemSelected.
		menu.clear();
		menu.add(0, 0, 0, "刷新(重新加载)");
		menu.add(0, 1, 0, "所有国家");
		menu.add(0, 2, 0, "中国");

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup,
	 * android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.test_city_db_fragment_layout, container, false);

		topLayout = new Top_LinearLayout(activity);
		topLayout.setTopMode(1);
		topLayout.initViews();

		headLayout = (LinearLayout) rootView.findViewById(R.id.headLayout);
		LinearLayout.LayoutParams lyparams = (LinearLayout.LayoutParams) headLayout.getLayoutParams();
		lyparams.height = DensityUtil.scaleToDevice(activity, 100);
		headLayout.setLayoutParams(lyparams);
		headLayout.addView(topLayout);
		titleView = topLayout.getTitleText();
		backButton = topLayout.getLeftTextBtn();
		pendingButton = topLayout.getRightTextBtn();
		titleView.setText("CityDbMain");
		backButton.setText("返回");

		pendingButton.setText("待定");
		pendingButton.setVisibility(View.GONE);
		progressBar = (LinearLayout) rootView.findViewById(R.id.progressBarLinear);
		listView = (ListView) rootView.findViewById(R.id.mListView);
		// The list starts hidden and the overlay visible until a load fills the list.
		listView.setVisibility(View.GONE);

		progressBar.setVisibility(View.VISIBLE);

		refreshView = (PullToRefreshView) rootView.findViewById(R.id.main_pull_refresh_view);
		// This fragment handles both the header and the footer gestures.
		refreshView.setOnFooterRefreshListener(this);
		refreshView.setOnHeaderRefreshListener(this);

		refreshView.setHeaderBackgroundColor(getResources().getColor(R.color.sit_white));
		refreshView.setFooterBackgroundColor(getResources().getColor(R.color.sit_white));

		refreshView.setPullUpEnabled(true);
		refreshView.setPullDownEnabled(true);

		listView.setOnItemClickListener(new CityItemClickListener(this));

		backButton.setOnClickListener(new CityDbMainClickListener(this));

		return rootView;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.support.v4.app.Fragment#onDestroy()
	 */
	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.support.v4.app.Fragment#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {

		case 0:
			page = 0;
			loadData();
			break;
		case 1:
			if (progressBar.getVisibility() == View.GONE) {
				progressBar.setVisibility(View.VISIBLE);
			}
			new Thread(new CityLoadDefaultRunnable(this)).start();
			break;
		case 2:
			// Loads the cities of the fixed country id "782", through the same overlay and thread
			// path as a dialog choice.
			loadCities("782");
			break;
		default:
			break;
		}
		// Returns false whichever item was chosen.
		return false;

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume without resetting page: after two pull-ups, page is 2, so
		// resuming reloads page 2 and shows no overlay.
		loadData();
	}

}
