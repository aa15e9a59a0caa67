/*
 * A debug screen for CurrentUserDao that lists the stored users, with their records loaded on a
 * background thread each time the fragment resumes. A click re-reads the row's user from the DAO
 * by user id and session id, logs every field and opens CurrentUserEditDialog. A long click
 * deletes that user and reloads. The menu can delete every user or open the same dialog with an
 * empty bean to create one. The DAO lives from onCreate to onDestroy, and LoadCurrentUserListTask
 * and the handler reach the package-visible items, adapter, listView and progressBar through this
 * fragment.
 */
package com.kh.webike.android.test;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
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
import com.kh.webike.android.bean.CurrentUserBean;
import com.kh.webike.android.database.CurrentUserDao;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.util.ToastUtil;
import com.kh.webike.android.view.Top_LinearLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestCurrentUserDbMainFragment extends BaseFragment {

	FragmentActivity activity = null;
	private View rootView = null;
	private LinearLayout headLayout = null;

	ListView listView = null;

	LinearLayout progressBar = null;

	private Top_LinearLayout topLayout = null;
	private Button backButton = null;
	private Button pendingButton = null;
	private TextView titleView = null;

	Map extras = null;
	List items = null;
	SimpleAdapter adapter = null;
	/**
	 * Opened in onCreate and closed in onDestroy; the click, long-click, menu and load paths all
	 * assume it is open.
	 */
	CurrentUserDao dao = null;

	/**
	 * Built with this fragment during field initialisation, so it exists before any load task is
	 * started.
	 */
	CurrentUserFragmentHandler callback = new CurrentUserFragmentHandler(this);

	/**
	 * loadData
	 */
	final void loadData() {
		if (progressBar.getVisibility() == View.GONE) {
			progressBar.setVisibility(View.VISIBLE);
		}
		// Each call starts a new thread with LoadCurrentUserListTask; calls that overlap are not
		// coordinated.
		new Thread(new LoadCurrentUserListTask(this)).start();
	}

	/**
	 * Logs the stored user of the clicked row and opens it in the edit dialog.
	 */
	static void showUserDetail(TestCurrentUserDbMainFragment fragment, int position) {
		Map map = new HashMap<>();
		// Each entry in items is a Map holding "userid" and "sessionid"; the full user is read
		// again from the DAO by that pair and not taken from the row.
		map = (Map) fragment.items.get(position);
		CurrentUserBean user = fragment.dao.getUserBySession((String) map.get("userid"), (String) map.get("sessionid"));
		// If no stored user matches the pair, only an error is logged and no dialog opens.
		if (user != null) {
			Log.e("TestCurrentUserDbMainFragment", "-----------------");
			Log.v("TestCurrentUserDbMainFragment", "ID:" + user.getId());
			Log.v("TestCurrentUserDbMainFragment", "userid:" + user.getUserId());
			Log.v("TestCurrentUserDbMainFragment", "username:" + user.getUserName());
			Log.v("TestCurrentUserDbMainFragment", "nickname:" + user.getNickname());
			Log.v("TestCurrentUserDbMainFragment", "sex:" + user.getSex());
			Log.v("TestCurrentUserDbMainFragment", "email:" + user.getEmail());
			Log.v("TestCurrentUserDbMainFragment", "ispublic:" + user.getIsPublic());
			Log.v("TestCurrentUserDbMainFragment", "signature:" + user.getSignature());
			Log.v("TestCurrentUserDbMainFragment", "message:" + user.getMessage());
			Log.v("TestCurrentUserDbMainFragment", "region:" + user.getRegion());
			Log.v("TestCurrentUserDbMainFragment", "country:" + user.getCountry());
			Log.v("TestCurrentUserDbMainFragment", "birth:" + user.getBirth());
			Log.v("TestCurrentUserDbMainFragment", "type:" + user.getType());
			Log.v("TestCurrentUserDbMainFragment", "status:" + user.getStatus());
			Log.v("TestCurrentUserDbMainFragment", "phone:" + user.getPhone());
			Log.v("TestCurrentUserDbMainFragment", "other:" + user.getOther());
			Log.v("TestCurrentUserDbMainFragment", "islogin:" + user.getIsLogin());
			Log.v("TestCurrentUserDbMainFragment", "lastlogintime:" + user.getLastLoginTime());
			Log.e("TestCurrentUserDbMainFragment", "------------------");
			// The dialog gets this fragment as well as the activity, so it can act on the fragment
			// once it closes.
			new CurrentUserEditDialog(fragment, fragment.activity, user).show();
		} else {
			Log.e("TestCurrentUserDbMainFragment", "没有获得记录");
		}
	}

	/**
	 * Deletes the stored user of the long-clicked row and reloads the list.
	 */
	static void deleteUserAt(TestCurrentUserDbMainFragment fragment, int position) {
		Map map = new HashMap<>();
		map = (Map) fragment.items.get(position);
		// Uses the same userid and sessionid lookup as a click, then deletes by the user id of the
		// stored record.
		CurrentUserBean user = fragment.dao.getUserBySession((String) map.get("userid"), (String) map.get("sessionid"));
		if (user != null) {
			fragment.dao.deleteByUserId(user.getUserId());
		}
		// Reloads even when no user was found, so the list always reflects the table after a long
		// click.
		fragment.loadData();
	}

	/**
	 * Goes back to the database test menu.
	 */
	static void backToDbMain(TestCurrentUserDbMainFragment fragment) {
		// Replaces this fragment with a new TestDbMainFragment, passing both tags to
		// FragmentNavigator.
		FragmentNavigator.switchFragment(fragment.activity, fragment, new TestDbMainFragment(), null,
				"TestCurrentUserDbMainFragment", "TestDbMainFragment");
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
		dao = new CurrentUserDao(activity);
		this.setHasOptionsMenu(true);

		// Counts the users on the main thread during onCreate and shows the number in a toast.
		ToastUtil.showToast(activity, "count:" + dao.countUsers(), -1);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onCreateOptionsMenu(android.view.Menu, android.view.MenuInflater)
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clearing first drops menu items added elsewhere; ids 0 and 1 match the cases in
		// onOptionsItemSelected.
		menu.clear();
		menu.add(0, 0, 0, "删除所有记录");
		menu.add(0, 1, 0, "新建");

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
		titleView.setText("CurrentUserDbMain");
		backButton.setText("返回");
		pendingButton.setText("待定");
		pendingButton.setVisibility(View.GONE);
		progressBar = (LinearLayout) rootView.findViewById(R.id.progressBarLinear);

		listView = (ListView) rootView.findViewById(R.id.mListView);
		// The list starts hidden and the overlay visible until the first load finishes.
		listView.setVisibility(View.GONE);

		progressBar.setVisibility(View.VISIBLE);

		// A short click goes to the detail and edit path and a long click goes to the delete path.
		listView.setOnItemClickListener(new CurrentUserItemClickListener(this));

		listView.setOnItemLongClickListener(new CurrentUserItemLongClickListener(this));

		backButton.setOnClickListener(new CurrentUserClickListener(this));

		return rootView;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onDestroy()
	 */
	@Override
	public void onDestroy() {
		// Closes the DAO before the superclass teardown; nothing here may use dao after this.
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
			// Deletes every user on the main thread, then reloads so the list shows the empty
			// table.
			dao.deleteAllUsers();
			loadData();
			break;
		case 1:
			// A fresh CurrentUserBean opens the same edit dialog as a click, but with no stored
			// user behind it.
			CurrentUserBean user = new CurrentUserBean();
			CurrentUserEditDialog dialog = new CurrentUserEditDialog(this, activity, user);

			dialog.show();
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
		// Every resume reloads the users, so changes made in the dialog appear when the fragment
		// comes back.
		loadData();
	}

}
