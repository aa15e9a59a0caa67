package com.kh.webike.android.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.bean.ChannelMessageBean;
import com.kh.webike.android.database.ActivityDao;
import com.kh.webike.android.fragment.ActivityMyParticipateFragment;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DialogUtils;

import java.util.List;
import java.util.Map;

/**
 * Join-request messages with accept, reject and ignore buttons. A choice is submitted on a
 * background thread by requestDeal.
 */
public class SystemMsgRequestApplyAdapter extends ArrayAdapter {

	Activity activity;
	Fragment fragment;
	SitApplication app = null;
	final List messages;
	ActivityDao activityStore = null;
	Map statusMap = null;
	ApplyHandler updateHandler = new ApplyHandler(this);

	/**
	 * The same list goes to ArrayAdapter, so positions here match the adapter's items.
	 */
	public SystemMsgRequestApplyAdapter(Activity $context, Fragment fragment,
			List messages, ActivityDao store) {
		super($context, R.layout.system_msg_request_apply_adapter_item,
				messages);
		this.activity = $context;
		this.fragment = fragment;
		// The application object must be a SitApplication, or this cast throws ClassCastException.
		app = (SitApplication) activity.getApplication();
		this.messages = messages;
		this.activityStore = store;
	}

	/**
	 * 将处理结果写入消息和活动数据，并刷新列表项
	 */
	static void applyDealResult(SystemMsgRequestApplyAdapter adapter,
			ApplyViewHolder viewHolder, int position, String dealMsg) {
		// Changes views, so it must run on the main thread. dealMsg must not be null. "1", "2" and
		// "3" show agreed, refused and ignore. Any other value leaves the status text as it was
		// but still hides the three buttons.
		ChannelMessageBean bean = (ChannelMessageBean) adapter.messages
				.get(position);
		// The message is marked read and stored before the row changes, so a later getView on the
		// same bean shows the same state.
		bean.setDealMsg(dealMsg);
		bean.setStatus(0);
		adapter.app.getMessageManager().update(bean);
		if (dealMsg.equals("1")) {
			viewHolder.statusView.setVisibility(View.VISIBLE);
			viewHolder.statusView.setText(adapter.activity
					.getString(R.string.agreed));
			viewHolder.statusView.setTextColor(adapter.activity.getResources()
					.getColor(R.color.sit_light_blue));
		} else if (dealMsg.equals("2")) {
			viewHolder.statusView.setVisibility(View.VISIBLE);
			viewHolder.statusView.setText(adapter.activity
					.getString(R.string.refused));
			viewHolder.statusView.setTextColor(adapter.activity.getResources()
					.getColor(R.color.sit_red));
		} else if (dealMsg.equals("3")) {
			viewHolder.statusView.setVisibility(View.VISIBLE);
			viewHolder.statusView.setText(adapter.activity
					.getString(R.string.ignore));
			viewHolder.statusView.setTextColor(adapter.activity.getResources()
					.getColor(R.color.sit_gray_text));
		}
		viewHolder.acceptButton.setVisibility(View.GONE);
		viewHolder.rejectButton.setVisibility(View.GONE);
		viewHolder.ignoreButton.setVisibility(View.GONE);
		// The activity is looked up by the message's activity ID and the current user. If none is
		// found, the unread count and the fragment are left alone.
		ActivityBean activityBean = adapter.activityStore.findByActivityAndUser(
				String.valueOf(((ChannelMessageBean) adapter.messages
						.get(position)).getActivityId()), AppUtils
						.getUserId(adapter.activity));
		if (activityBean != null) {
			// The unread message count drops by one and never goes below zero. 3 becomes 2, while 0 or a
			// negative value becomes 0.
			if (activityBean.getMsgCount() > 0) {
				activityBean.setMsgCount(activityBean.getMsgCount() - 1);
			} else {
				activityBean.setMsgCount(0);
			}
			adapter.activityStore.update(activityBean);
			// Only an ActivityMyParticipateFragment host is told to refresh the activity.
			if (adapter.fragment instanceof ActivityMyParticipateFragment) {
				((ActivityMyParticipateFragment) adapter.fragment)
						.insertActivity(activityBean, true, -1);
			}
		}
		// The hint and broadcast go out only when the store holds messages and no join notice is left unread.
		// Receivers must match this exact action and read refresh as the string "true".
		if (adapter.app.getMessageManager().count() > 0
				&& !adapter.app.getMessageManager().hasPendingNotice()) {
			AppUtils.updateMessageHint(adapter.activity);
			adapter.app.clearRefreshPending();
			Intent intent = new Intent("com.kh.webike.android.action.MESSAGE");
			Bundle bundle = new Bundle();
			bundle.putString("refresh", "true");
			intent.putExtras(bundle);
			adapter.activity.sendBroadcast(intent);
		}
	}

	/**
	 * 显示等待框并在后台线程提交处理请求
	 */
	static void requestDeal(SystemMsgRequestApplyAdapter adapter,
			ApplyViewHolder viewHolder, int position, String dealMsg) {
		// The dialog is shown before the thread starts. The task runs off the main thread, so it
		// must not touch views directly.
		DialogUtils.showProgressDialog(adapter.activity, true);
		new Thread(new ApplyRunnable(adapter, dealMsg, position, viewHolder))
				.start();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ApplyViewHolder viewHolder = null;

		// Sizing and lookups run once per inflated row. Later binds reuse the holder from the tag.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.system_msg_request_apply_adapter_item, null);
			viewHolder = new ApplyViewHolder();
			viewHolder.rootLayout = (LinearLayout) convertView
					.findViewById(R.id.adapterLayout);
			AppUtils.setViewSize(activity, viewHolder.rootLayout,
					-1, 90);
			viewHolder.nameView = ((TextView) convertView
					.findViewById(R.id.userNameTv));
			AppUtils.setRelativeViewSize(activity, viewHolder.nameView, 120,
					-1);
			viewHolder.messageView = ((TextView) convertView
					.findViewById(R.id.msgTxtTv));
			viewHolder.dateView = ((TextView) convertView
					.findViewById(R.id.activityNameTv));
			viewHolder.acceptButton = ((ImageButton) convertView
					.findViewById(R.id.agreedImgBtn));
			AppUtils.setRelativeViewSize(activity, viewHolder.acceptButton, 54,
					54);

			viewHolder.statusView = ((TextView) convertView
					.findViewById(R.id.agreedTv));
			viewHolder.rejectButton = ((ImageButton) convertView
					.findViewById(R.id.refusedImgBtn));
			AppUtils.setRelativeViewSize(activity, viewHolder.rejectButton, 54,
					54);

			viewHolder.ignoreButton = ((ImageButton) convertView
					.findViewById(R.id.ignoreImgBtn));
			AppUtils.setRelativeViewSize(activity, viewHolder.ignoreButton, 54,
					54);
			convertView.setTag(viewHolder);
		}

		viewHolder = (ApplyViewHolder) convertView.getTag();

		// Rows with an empty userName are not bound at all and keep whatever a reused view last
		// showed.
		if (!TextUtils.isEmpty(((ChannelMessageBean) messages.get(position))
				.getUserName())) {
			viewHolder.nameView.setText(((ChannelMessageBean) messages
					.get(position)).getUserName());

			viewHolder.messageView.setText(((ChannelMessageBean) messages
					.get(position)).getMsgTxt());

			// An activity ID of -1 skips the lookup. If no activity is found, dateView keeps its
			// previous text.
			if (((ChannelMessageBean) messages.get(position)).getActivityId() != -1) {
				ActivityBean bean = activityStore.findByActivityAndUser(
						String.valueOf(((ChannelMessageBean) messages
								.get(position)).getActivityId()), AppUtils
								.getUserId(activity));
				if (bean != null) {
					viewHolder.dateView.setText(bean.getActivityName());
				}
			}

			// Listeners are replaced on every bind so they carry this row's position and holder,
			// not those from an earlier use of the view.
			viewHolder.acceptButton.setOnClickListener(new ApproveClickListener(
					this, viewHolder, position));

			viewHolder.rejectButton.setOnClickListener(new RejectClickListener(
					this, viewHolder, position));

			viewHolder.ignoreButton.setOnClickListener(new CancelClickListener(
					this, viewHolder, position));

			// judge whether the status has been changed
			if (((ChannelMessageBean) messages.get(position)).getDealMsg() != null) {
				// dealMsg "0" leaves the request open. The buttons are shown and the method
				// returns early, skipping the hiding below.
				if (((ChannelMessageBean) messages.get(position)).getDealMsg()
						.equals("0")) {
					// If status equal to 0 ,neither agreed ,rejected or
					// outdated
					viewHolder.statusView.setVisibility(View.GONE);
					viewHolder.acceptButton.setVisibility(View.VISIBLE);
					viewHolder.rejectButton.setVisibility(View.VISIBLE);
					viewHolder.ignoreButton.setVisibility(View.VISIBLE);
					return convertView;
				} else if (((ChannelMessageBean) messages.get(position))
						.getDealMsg().equals("1")) {
					// if agreed ,just show agreed
					viewHolder.statusView.setText(activity
							.getString(R.string.agreed));
					viewHolder.statusView.setTextColor(activity.getResources()
							.getColor(R.color.sit_light_blue));
					viewHolder.statusView.setVisibility(View.VISIBLE);

				} else if (((ChannelMessageBean) messages.get(position))
						.getDealMsg().equals("2")) {
					viewHolder.statusView.setText(activity
							.getString(R.string.refused));
					viewHolder.statusView.setTextColor(activity.getResources()
							.getColor(R.color.sit_red));
					viewHolder.statusView.setVisibility(View.VISIBLE);

				} else if (((ChannelMessageBean) messages.get(position))
						.getDealMsg().equals("3")) {
					viewHolder.statusView.setText(activity
							.getString(R.string.ignore));
					viewHolder.statusView.setTextColor(activity.getResources()
							.getColor(R.color.sit_gray_text));
					viewHolder.statusView.setVisibility(View.VISIBLE);
				}
			}
			// Every other case, including a null dealMsg, hides the buttons. With null, the status
			// view's visibility is left as it was.
			viewHolder.acceptButton.setVisibility(View.GONE);
			viewHolder.rejectButton.setVisibility(View.GONE);
			viewHolder.ignoreButton.setVisibility(View.GONE);
		}
		return convertView;
	}

}
