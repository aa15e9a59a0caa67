/*
 * A debug screen that lists the stored channel message records held by ChannelMessageDao. onCreate
 * opens the DAO and reads the login state. onCreateView builds the header bar and a list that
 * starts hidden behind a progress panel. Each onResume calls loadMessages, which starts a reload
 * task on a new thread. The options menu can delete every record, open an edit dialog on a new
 * bean, or start a task behind a ProgressDialog or an unread-only load task. A row click reaches
 * showMessageDetail, which finds the record by the row's "msgId", logs it and opens the edit
 * dialog. The DAO is closed in onDestroy.
 */
package com.kh.webike.android.test;

import android.app.ProgressDialog;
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
import com.kh.webike.android.bean.ChannelMessageBean;
import com.kh.webike.android.database.ChannelMessageDao;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.util.ToastUtil;
import com.kh.webike.android.view.Top_LinearLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MessageDb测试
 * 
 */
public class TestMessageDbMainFragment extends BaseFragment {
	
	/**
	 * Set in onCreate and read by the static helpers, the dialogs and the DAO constructor, so none
	 * of these can be used before onCreate has run.
	 */
	FragmentActivity activity = null;
	
	private View rootView = null;
	private LinearLayout headLayout = null;
	ListView listView = null;
	LinearLayout progressLayout = null;
	private Top_LinearLayout topLayout = null;
	private Button backButton = null;
	private Button extraButton = null;
	private TextView titleView = null;
	/**
	 * showMessageDetail casts each entry to a Map and reads its "msgId" key, so whatever fills
	 * this list must put Maps in row order matching the ListView.
	 */
	List messageList;
	Map messageMap;
	SimpleAdapter adapter = null;
	String userId = null;
	String userName = null;
	
	/**
	 * Opened in onCreate and closed in onDestroy; it is shared by the menu actions and the detail
	 * lookup for the whole life of the fragment.
	 */
	ChannelMessageDao messageDb = null;
	ProgressDialog progressDialog = null;

	/**
	 * Built at field initialisation with a reference to this fragment, before onCreate has set
	 * activity or the views.
	 */
	TestMessageDbMainHandler handler = new TestMessageDbMainHandler(this);

	/**
	 * 显示指定位置消息的详细信息
	 */
	static void showMessageDetail(TestMessageDbMainFragment fragment, int position) {
		new HashMap<>();
		Map map = (Map) fragment.messageList.get(position);
		ChannelMessageBean bean = fragment.messageDb.findByMsgId((String) map.get("msgId"));
		if (bean != null) {
			Log.e("TestMessageDbMainFragment", "-----------------");
			Log.i("TestMessageDbMainFragment", "ID:" + bean.getRecordId());
			Log.i("TestMessageDbMainFragment", "msgId:" + bean.getMsgId());
			Log.i("TestMessageDbMainFragment", "userId:" + bean.getUserId());
			Log.i("TestMessageDbMainFragment", "msgTime:" + bean.getMsgTime());
			Log.i("TestMessageDbMainFragment", "channelId:" + bean.getChannelId());
			Log.i("TestMessageDbMainFragment", "type:" + bean.getType());
			Log.i("TestMessageDbMainFragment", "userName:" + bean.getUserName());
			Log.i("TestMessageDbMainFragment", "status:" + bean.getStatus());
			// The dialog gets the stored bean, with its real record id, after all its fields have
			// been logged.
			new TestMessageDbEditDialog(fragment, fragment.activity, bean).show();
		}
	}

	/**
	 * 返回TestDbMainFragment
	 */
	static void backToDbMain(TestMessageDbMainFragment fragment) {
		// The null bundle means TestDbMainFragment gets no arguments; the two strings are the tags
		// of the outgoing and incoming fragments.
		FragmentNavigator.switchFragment(fragment.activity, fragment, new TestDbMainFragment(), null, "TestMessageDbMainFragment", "TestDbMainFragment");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// The DAO must exist before the count toast on the next lines can query it.
		messageDb = new ChannelMessageDao(activity);
		setHasOptionsMenu(true);
		ToastUtil.showToast(activity, "count:"+messageDb.count(), -1);
		// When the user is not logged in, userId and userName stay null. When logged in, userName
		// holds the account email, not a display name.
		if (AppUtils.isLoggedIn(activity)) {
			Log.e("TestMessageDbMainFragment", "已经登录");
			userId = AppUtils.getUserId(activity);
			userName = AppUtils.getUserEmail(activity);
		} else {
			Log.e("TestMessageDbMainFragment", "没有登录");
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The menu is cleared first, so only these four items are shown. Their ids 0 to 3 are the
		// values that onOptionsItemSelected switches on.
		menu.clear();
		menu.add(0, 0, 0, "删除所有记录");
		menu.add(0, 1, 0, "新建消息");
		menu.add(0, 2, 0, "把所有消息改为\"已读\"");
		menu.add(0, 3, 0, "显示所有未读消息");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.test_main_fragment_layout, container, false);
        // 初始化TopLayout
        topLayout = new Top_LinearLayout(activity);
        topLayout.setTopMode(1);
        topLayout.initViews();
        headLayout = (LinearLayout) rootView.findViewById(R.id.headLayout);
        LinearLayout.LayoutParams headParams = (LinearLayout.LayoutParams) headLayout.getLayoutParams();
        // The header height is a base value of 100 scaled by DensityUtil to the device screen.
        headParams.height = DensityUtil.scaleToDevice(activity, 100);
        headLayout.setLayoutParams(headParams);
        headLayout.addView(topLayout);
        titleView = topLayout.getTitleText();
        backButton = topLayout.getLeftTextBtn();
        extraButton = topLayout.getRightTextBtn();
        
        titleView.setText("MessageDbMain");
        backButton.setText("返回");
        extraButton.setText("待定");
        extraButton.setVisibility(View.GONE);
        
        progressLayout = (LinearLayout) rootView.findViewById(R.id.progressBarLinear);
        listView = (ListView) rootView.findViewById(R.id.mListView);
        // The list starts hidden and the progress panel starts visible; loadMessages only ever
        // makes the panel visible and never hides it.
        listView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        
        listView.setOnItemClickListener(new TestMessageDbMainItemClickListener(this));
        backButton.setOnClickListener(new TestMessageDbMainClickListener(this));
        return rootView;
    }
	
	@Override
	public void onDestroy() {
		// The DAO is closed before the superclass teardown runs.
		messageDb.close();
		super.onDestroy();
	}

	/**
	 * 加载消息
	 */
	final void loadMessages(){
		// The panel is only made visible when it is GONE; a panel that is already showing is left
		// as it is.
		if(progressLayout.getVisibility()==View.GONE){
			progressLayout.setVisibility(View.VISIBLE);
		}
		// Each call starts a new thread, so two quick calls can run two reload tasks at once.
		new Thread(new TestMessageDbMainReloadTask(this)).start();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case 0:
			// deleteAll runs on the UI thread, and only then does the reload start in the
			// background.
			messageDb.deleteAll();
			loadMessages();
			break;
			
		case 1:
			ChannelMessageBean bean = new ChannelMessageBean();
			// The edit dialog receives a fresh bean with record id -1, unlike the stored beans
			// that showMessageDetail passes.
			bean.setRecordId(-1);
			TestMessageDbEditDialog dialog = new TestMessageDbEditDialog(this, activity, bean);
			dialog.show();
			break;
			
		case 2:
			// The dialog is kept in a field rather than a local, so code outside this method can
			// reach it after the task starts.
			progressDialog = new ProgressDialog(activity);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(activity.getString(R.string.loading));
			progressDialog.show();
			new Thread(new TestMessageDbMainClearTask(this)).start();
			break;
			
		case 3:
			// This case uses the same show-if-gone check as loadMessages, but starts a different
			// load task.
			if(progressLayout.getVisibility()==View.GONE){
				progressLayout.setVisibility(View.VISIBLE);
			}
			new Thread(new TestMessageDbMainLoadTask(this)).start();
			break;

		default:
			break;
		}
		// The method returns false for every item, including the ones it has handled.
		return false;
	}	

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is read again from the database every time the fragment resumes.
		loadMessages();
	}
}
