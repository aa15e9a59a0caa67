/*
 * A test screen that lists rows from the local channel database and lets the user view, filter,
 * create, edit or delete them. onCreate opens a ChannelDao and stores the logged-in user's id,
 * email and token, or empty strings when nobody is logged in. onCreateView builds the header bar
 * and leaves the screen in a loading state. Each load runs on a new background thread built from
 * ChannelListLoader or ChannelFilterLoader, which receives this fragment. The fragment is also
 * passed to its handler, click listeners and dialogs, so state such as channelList and channelDb
 * is shared through package-visible fields. onResume reloads the list each time the screen comes
 * back into view.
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
import com.kh.webike.android.channel.Channel;
import com.kh.webike.android.database.ChannelDao;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.util.ToastUtil;
import com.kh.webike.android.view.Top_LinearLayout;

import java.util.List;
import java.util.Map;

public class TestChannelDbMainFragment extends BaseFragment {

	/* 活动 */
	FragmentActivity activity = null;

	/* 该Fragment最底层的View */
	private View rootView = null;

	/* 头部容器 */
	private LinearLayout headLayout = null;

	/* listView */
	ListView listView = null;

	/* 进度条容器 */
	LinearLayout progressLayout = null;

	/* 顶部文字部分 */
	private Top_LinearLayout topLayout = null;
	private Button returnButton = null;
	private Button pendingButton = null;// 待定
	private TextView titleView = null;

	/* 信息容器 */
	LinearLayout informationLayout = null;

	/* 信息显示 */
	TextView informationView = null;

	/* ListView适配器 */
	SimpleAdapter adapter = null;

	/* UserId */
	String userId = null;

	/* UserKey */
	String userKey = null;

	/* UserName */
	String userName = null;

	/* ChannelDb */
	ChannelDao channelDb = null;

	/* List */
	List channelList;// 总List
	Map channelMap;// List里的Map

	/* 消息管理 */
	ChannelDbMainHandler listener = new ChannelDbMainHandler(this);

	/***
	 * 重新载入频道
	 */
	final void reloadChannels() {
		// The progress container is only switched on when it is hidden, but a new loader thread
		// starts on every call, even while an earlier load is still running.
		if (progressLayout.getVisibility() == View.GONE) {// 取满足的频道
			progressLayout.setVisibility(View.VISIBLE);
		}
		Thread t = new Thread(new ChannelListLoader(this));
		t.start();
	}

	/***
	 * 重新载入频道
	 */
	private void loadChannels(int whichWay) {
		if (progressLayout.getVisibility() == View.GONE) {// 取满足的频道
			progressLayout.setVisibility(View.VISIBLE);
		}
		// whichWay comes from the options menu: 0 for all of the user's channels, 1 for "my
		// channels", 2 for joined channels.
		Thread t = new Thread(new ChannelFilterLoader(this, whichWay));
		t.start();
	}

	/***
	 * 显示所点击频道的编辑框
	 */
	static void showChannelDialog(TestChannelDbMainFragment fragment, int position) {
		// position indexes channelList directly, so that list must be in the same order as the
		// ListView rows; each entry is a Map keyed by "channelId".
		String channelId = (String) ((Map) fragment.channelList.get(position)).get("channelId");
		Log.v("TestChannelDbMainFragment", "channelid:" + channelId);
		Channel channel = fragment.channelDb.findByChannelId(channelId);
		Log.v("TestChannelDbMainFragment", String.valueOf(channel));
		// If the database has no row for the id, nothing opens; the lookup result is only logged.
		if (channel != null) {
			new ChannelEditDialog(fragment, fragment.activity, channel).show();
		}
	}

	/***
	 * 返回数据库测试主页
	 */
	static void returnToDbMain(TestChannelDbMainFragment fragment) {
		// The tag strings name the outgoing and incoming fragments for FragmentNavigator.
		FragmentNavigator.switchFragment(fragment.activity, fragment, new TestDbMainFragment(), null,
				"TestChannelDbMainFragment", "TestDbMainFragment");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// The DAO opened here is closed in onDestroy, so it stays open for the fragment's whole
		// lifetime; the count in the toast is read on the main thread.
		channelDb = new ChannelDao(activity);
		setHasOptionsMenu(true);
		ToastUtil.showToast(activity, "count:" + channelDb.count(), -1);
		// Both branches assign all three fields, so none of them is null after onCreate.
		if (AppUtils.isLoggedIn(activity)) {
			// 用户已登录，获取用户的id，key
			userId = AppUtils.getUserId(activity);
			userName = AppUtils.getUserEmail(activity);
			userKey = AppUtils.getUserToken(activity);
		} else {
			userId = "";
			userName = "";
			userKey = "";
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clearing first drops any items the activity or other fragments added. Menu.NONE is 0, so
		// the five items get ids 0 to 4, which match the cases in onOptionsItemSelected.
		menu.clear();
		menu.add(Menu.NONE, Menu.NONE, 0, "删除所有channel");
		menu.add(Menu.NONE, Menu.NONE + 1, 0, "显示当前userid的channel");
		menu.add(Menu.NONE, Menu.NONE + 2, 0, "显示当前userid的\"我的频道\"");
		menu.add(Menu.NONE, Menu.NONE + 3, 0, "显示当前userid的\"已加入频道\"");
		menu.add(Menu.NONE, Menu.NONE + 4, 0, "新建");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.test_channel_db_fragment_layout, container, false);

		/* 顶部 */
		topLayout = new Top_LinearLayout(activity);
		topLayout.setTopMode(1);
		topLayout.initViews();

		headLayout = (LinearLayout) rootView.findViewById(R.id.headLayout);
		LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) headLayout
				.getLayoutParams();
		// The header height is 100 units converted by DensityUtil for the current device.
		topLayoutParams.height = DensityUtil.scaleToDevice(activity, 100);
		headLayout.setLayoutParams(topLayoutParams);
		headLayout.addView(topLayout);

		titleView = topLayout.getTitleText();
		returnButton = topLayout.getLeftTextBtn();
		pendingButton = topLayout.getRightTextBtn();
		titleView.setText("ChannelDbMain");
		returnButton.setText("返回");
		pendingButton.setText("待定");// 待定
		pendingButton.setVisibility(View.GONE);// 待定

		progressLayout = (LinearLayout) rootView
				.findViewById(R.id.progressBarLinear);
		listView = (ListView) rootView.findViewById(R.id.mListView);
		// Start in the loading state, with the list hidden and the progress container shown.
		listView.setVisibility(View.GONE);
		progressLayout.setVisibility(View.VISIBLE);

		/* 信息容器 */
		informationLayout = (LinearLayout) rootView
				.findViewById(R.id.informationLayout);
		informationLayout.setVisibility(View.GONE);
		informationView = (TextView) rootView.findViewById(R.id.informationTv);
		listView.setOnItemClickListener(new ChannelDbItemClickListener(this));
		returnButton.setOnClickListener(new FragmentClickListener(this));

		return rootView;
	}

	@Override
	public void onDestroy() {
		// The DAO is closed before the superclass teardown runs.
		channelDb.close();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case Menu.NONE:// 删除所有
			// Every channel row is deleted first, then the list reloads, so the screen shows the
			// emptied table.
			channelDb.deleteAll();
			reloadChannels();
			break;

		case Menu.NONE + 1:// 显示当前userid的
			Log.v("TestChannelDbMainFragment", "显示当前userid的channel");
			loadChannels(0);
			break;

		case Menu.NONE + 2:// 显示当前userid的"我的频道"
			loadChannels(1);
			break;

		case Menu.NONE + 3:// 显示当前userid的"已加入频道"
			loadChannels(2);
			break;

		case Menu.NONE + 4:// 新建
			// A blank Channel with id -1 goes to the same edit dialog that showChannelDialog uses
			// for existing rows.
			Channel channel = new Channel();
			channel.setId(-1);
			ChannelEditDialog editDialog = new ChannelEditDialog(this, activity,
					channel);
			editDialog.show();
			break;
		}

		// Returns false for every item, including handled ones, so the selection is not reported
		// as consumed.
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the first display right after onCreateView, so the list
		// is always re-read from the database.
		reloadChannels();
	}
}
