package com.kh.webike.android.channel;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.bean.ChannelMessageBean;
import com.kh.webike.android.util.AppUtils;

import java.util.List;

/**
 * List of join-apply system messages. Each row shows msgTxt and a status word chosen by the
 * message type.
 */
public class SystemMsgJoinApplyAdapter extends ArrayAdapter {

	private Activity activity = null;
	private final List messages;

	public SystemMsgJoinApplyAdapter(Activity activity, List messages) {
		// The same list is handed to ArrayAdapter, so position indexes the same items the adapter
		// counts.
		super(activity, R.layout.system_msg_join_apply_adapter_item, messages);
		this.activity = activity;
		this.messages = messages;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChannelRowHolder rowHolder = null;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.system_msg_join_apply_adapter_item, null);
			rowHolder = new ChannelRowHolder();
			rowHolder.nameView = ((TextView) convertView
					.findViewById(R.id.activityNameTv));
			rowHolder.timeView = ((TextView) convertView
					.findViewById(R.id.msgStatusTv));
			rowHolder.containerLayout = (LinearLayout) convertView
					.findViewById(R.id.adapterLayout);
			// Sizing runs only when a row is first inflated. Reused rows keep that size.
			AppUtils.setViewSize(activity, rowHolder.containerLayout,
					-1, 90);

			convertView.setTag(rowHolder);
		}
		rowHolder = (ChannelRowHolder) convertView.getTag();

		// Rows with an empty msgTxt are not bound. Types other than 1280, 311 and 310 leave the
		// status view untouched. In both cases a reused row keeps its earlier text and color.
		if (!TextUtils.isEmpty(((ChannelMessageBean) messages.get(position))
				.getMsgTxt())) {
			rowHolder.nameView.setText(((ChannelMessageBean) messages
					.get(position)).getMsgTxt());
			if (((ChannelMessageBean) messages.get(position)).getType() == 1280) {

				rowHolder.timeView.setText(activity
						.getString(R.string.did_not_respond));
				rowHolder.timeView.setTextColor(activity.getResources()
						.getColor(R.color.sit_gray_text));
			} else if (((ChannelMessageBean) messages.get(position)).getType() == 311) {
				rowHolder.timeView.setText(activity
						.getString(R.string.refused));
				rowHolder.timeView.setTextColor(activity.getResources()
						.getColor(R.color.sit_red));
			} else if (((ChannelMessageBean) messages.get(position)).getType() == 310) {
				rowHolder.timeView.setText(activity.getString(R.string.join));
				rowHolder.timeView.setTextColor(activity.getResources()
						.getColor(R.color.sit_light_blue));
			}
		}
		return convertView;
	}

	@Override
	public boolean isEmpty() {
		return super.isEmpty();
	}
}
