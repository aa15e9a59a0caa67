/*
 * A debug screen for CurrentStateDao: it shows the record count as a toast on create and loads the
 * records into a list on a background thread each time it resumes. The DAO is opened in onCreate
 * and closed in onDestroy, so it is valid for the whole life of the fragment. The load runs
 * through CurrentStateLoadRunnable, which gets this fragment and can reach the package-visible
 * items, adapter, extras, listView, progressBar and callback fields. A menu item deletes every
 * record and reloads, and the back button returns to TestDbMainFragment.
 */
package com.kh.webike.android.test;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.kh.webike.android.BaseFragment;
import com.kh.webike.android.R;
import com.kh.webike.android.database.CurrentStateDao;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.util.ToastUtil;
import com.kh.webike.android.view.Top_LinearLayout;

import java.util.List;
import java.util.Map;

public class TestCurrentStateDbMainFragment extends BaseFragment {

	FragmentActivity activity = null;
	private View rootView = null;
	private LinearLayout headLayout = null;

	ListView listView = null;

	LinearLayout progressBar = null;

	private Top_LinearLayout topLayout = null;
	private Button backButton = null;
	private Button pendingButton = null;
	private TextView titleView = null;

	/**
	 * extras, items and adapter are not set in this class; they are package-visible so the load
	 * runnable and handler can reach them.
	 */
	Map extras = null;
	List items = null;
	SimpleAdapter adapter = null;
	/**
	 * Created in onCreate and closed in onDestroy; loadData and the menu rely on it being open in
	 * between.
	 */
	CurrentStateDao dao = null;

	/**
	 * Built with this fragment during field initialisation, so it exists before the first load
	 * starts.
	 */
	CurrentStateDbMainHandler callback = new CurrentStateDbMainHandler(this);

	/**
	 * loadData
	 */
	private void loadData() {
		// Shows the overlay only if it is hidden, so repeated calls leave it as it is.
		if (progressBar.getVisibility() == View.GONE) {
			progressBar.setVisibility(View.VISIBLE);
		}
		// Each call starts a new thread; earlier loads are not cancelled.
		new Thread(new CurrentStateLoadRunnable(this)).start();
	}

	/**
	 * Goes back to the database test menu.
	 */
	static void backToDbMain(TestCurrentStateDbMainFragment fragment) {
		// Replaces this fragment with a new TestDbMainFragment, passing both tags to
		// FragmentNavigator.
		FragmentNavigator.switchFragment(fragment.activity, fragment, new TestDbMainFragment(), null,
				"TestCurrentStateDbMainFragment", "TestDbMainFragment");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		dao = new CurrentStateDao(activity);
		this.setHasOptionsMenu(true);

		// Counts the records on the main thread while the fragment is created, to show them in a
		// toast.
		ToastUtil.showToast(activity, "count:" + dao.count(), -1);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onCreateOptionsMenu(android.view.Menu, android.view.MenuInflater)
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clearing first drops menu items added elsewhere; id 0 is the delete-all item handled in
		// onOptionsItemSelected.
		menu.clear();
		menu.add(0, 0, 0, "删除所有记录");

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup,
	 * android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.test_main_fragment_layout, container, false);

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
		titleView.setText("CurrentStateDbMain");
		backButton.setText("返回");
		pendingButton.setText("待定");
		pendingButton.setVisibility(View.GONE);
		progressBar = (LinearLayout) rootView.findViewById(R.id.progressBarLinear);

		listView = (ListView) rootView.findViewById(R.id.mListView);
		// The list starts hidden and the overlay visible until the first load finishes.
		listView.setVisibility(View.GONE);

		progressBar.setVisibility(View.VISIBLE);

		backButton.setOnClickListener(new CurrentStateClickListener(this));

		return rootView;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onDestroy()
	 */
	@Override
	public void onDestroy() {
		// Closes the DAO before the superclass runs its own teardown.
		dao.close();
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
			// Deletes on the main thread first, so the reload that follows reads an empty table.
			dao.deleteAll();
			loadData();
			break;
		default:
			break;
		}
		// Returns false for every item.
		return false;

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads the records, including a return from another screen.
		loadData();
	}

}
