/*
 * A test screen that lists rows from the local channel-user table and lets the user open, create
 * or delete them. onCreate opens a ChannelUserDao and shows the row count. onCreateView builds the
 * header and starts the screen in a loading state. reloadUsers starts a ChannelUserLoader thread
 * that receives this fragment, and onResume calls it each time the screen returns. Click,
 * long-click and back listeners, the handler and the dialog all receive the fragment itself, so
 * userList and userDb are shared through package-visible fields.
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
import com.kh.webike.android.bean.ChannelUserBean;
import com.kh.webike.android.database.ChannelUserDao;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.util.ToastUtil;
import com.kh.webike.android.view.Top_LinearLayout;

import java.util.List;
import java.util.Map;

public class TestChannelUserDbMainFragment extends BaseFragment {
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
	private LinearLayout informationLayout = null;

	/* ListView适配器 */
	SimpleAdapter adapter = null;

	/* ChannelDb */
	ChannelUserDao userDb = null;

	/* List */
	List userList;// 总List
	Map userMap;// List里的Map

	/* 消息管理 */
	ChannelUserHandler listener = new ChannelUserHandler(this);

	final void reloadUsers() {
		// The progress container is only shown if it was hidden, but every call starts another
		// loader thread, even while one is still running.
		if (progressLayout.getVisibility() == View.GONE) {// 取满足的频道
			progressLayout.setVisibility(View.VISIBLE);
		}
		Thread t = new Thread(new ChannelUserLoader(this));
		t.start();
	}

	/***
	 * 显示所点击用户的编辑框
	 */
	static void showChannelUserDialog(TestChannelUserDbMainFragment fragment, int position) {
		// position indexes userList, so the list order must match the ListView rows; each entry is
		// a Map whose "userid" value is cast to String for the lookup.
		Map map = (Map) fragment.userList.get(position);
		ChannelUserBean bean = fragment.userDb.findByUserId((String) map.get("userid"));
		// If no row matches the id, no dialog opens and nothing is logged.
		if (bean != null) {
			Log.e("TestChannelUserDbMainFragment", "position:" + position);
			Log.i("TestChannelUserDbMainFragment", bean.toString());
			new ChannelUserDialog(fragment, fragment.activity, bean).show();
		}
	}

	/***
	 * 返回数据库测试主页
	 */
	static void returnToDbMain(TestChannelUserDbMainFragment fragment) {
		// The two tags name the outgoing and incoming fragments for FragmentNavigator.
		FragmentNavigator.switchFragment(fragment.activity, fragment, new TestDbMainFragment(), null,
				"TestChannelUserDbMainFragment", "TestDbMainFragment");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = getActivity();
		// The DAO opened here is released in onDestroy; the count in the toast is queried on the
		// main thread.
		userDb = new ChannelUserDao(activity);
		setHasOptionsMenu(true);
		ToastUtil.showToast(activity, "count:" + userDb.count(), -1);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clearing removes items added by the activity or other fragments. Menu.NONE is 0, so the
		// two items get ids 0 and 1, matching the cases below.
		menu.clear();
		menu.add(Menu.NONE, Menu.NONE, 0, "删除所有channeluser");
		menu.add(Menu.NONE, Menu.NONE + 1, 0, "新建");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuses the channel screen's layout, so it relies on the same view ids for the header,
		// list, progress and information containers.
		rootView = inflater.inflate(
				R.layout.test_channel_db_fragment_layout, container, false);

		/* 顶部 */
		topLayout = new Top_LinearLayout(activity);
		topLayout.setTopMode(1);
		topLayout.initViews();

		headLayout = (LinearLayout) rootView.findViewById(R.id.headLayout);
		LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) headLayout
				.getLayoutParams();
		topLayoutParams.height = DensityUtil.scaleToDevice(activity, 100);
		headLayout.setLayoutParams(topLayoutParams);
		headLayout.addView(topLayout);

		titleView = topLayout.getTitleText();
		returnButton = topLayout.getLeftTextBtn();
		pendingButton = topLayout.getRightTextBtn();
		titleView.setText("ChannelUserDbMain");
		returnButton.setText("返回");
		pendingButton.setText("待定");// 待定
		pendingButton.setVisibility(View.GONE);// 待定

		progressLayout = (LinearLayout) rootView
				.findViewById(R.id.progressBarLinear);
		listView = (ListView) rootView.findViewById(R.id.mListView);
		// Begin in the loading state: list hidden, progress visible.
		listView.setVisibility(View.GONE);
		progressLayout.setVisibility(View.VISIBLE);

		/* 信息容器 */
		informationLayout = (LinearLayout) rootView
				.findViewById(R.id.informationLayout);
		informationLayout.setVisibility(View.GONE);
		listView.setOnItemClickListener(new ChannelUserItemClickListener(this));
		// Unlike the channel screen, rows also get a long-click listener.
		listView.setOnItemLongClickListener(new ChannelUserItemLongClickListener(this));
		returnButton.setOnClickListener(new ChannelUserBackClickListener(this));
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Closes the DAO before the superclass teardown.
		userDb.close();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case Menu.NONE:// 删除所有
			// All rows are deleted and then reloaded, so the list shows the now empty table.
			userDb.deleteAll();
			reloadUsers();
			break;

		case Menu.NONE + 1:// 新建
			ChannelUserBean channelUser = new ChannelUserBean();
			// A new bean with id -1 is passed to the same dialog that showChannelUserDialog uses
			// for existing rows.
			channelUser.setId(-1);
			ChannelUserDialog editDialog = new ChannelUserDialog(this, activity,
					channelUser);
			editDialog.show();
			break;
		}

		// Returns false even for handled items, so the selection is never reported as consumed.
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The user list is re-read on every resume, including the first display.
		reloadUsers();
	}
}
