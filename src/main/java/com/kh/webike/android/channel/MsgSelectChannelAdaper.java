package com.kh.webike.android.channel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.database.ChannelDao;
import com.kh.webike.android.util.AppUtils;

import java.util.List;

/**
 * @ClassName: MsgSelectChannelAdaper
 * @Description: 频道选择列表
 * 
 */
public class MsgSelectChannelAdaper extends ArrayAdapter {

	private Activity activity;
	private List channelList;

	protected MsgSelectChannelAdaper(Activity activity, List channelList) {
		super(activity, R.layout.channel_msg_item, channelList);
		this.activity = activity;
		this.channelList = channelList;
	}

	/**
	 * The row view is inflated once and its holder stored in the tag. Reused rows fetch the holder
	 * back and only rebind the text.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChannelTextHolder textHolder = null;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.channel_msg_item, null);
			textHolder = new ChannelTextHolder();
			// titleView shows the channel ID and dateView the channel name, as the inline comments
			// say.
			textHolder.titleView = ((TextView) convertView
					.findViewById(R.id.channelIdTv)); // 频道ID
			textHolder.dateView = ((TextView) convertView
					.findViewById(R.id.channelNameTv)); // 频道名称
			textHolder.countView = ((TextView) convertView
					.findViewById(R.id.channelMsgTv)); // 频道消息数
			convertView.setTag(textHolder);
		}
		textHolder = (ChannelTextHolder) convertView.getTag();

		// 频道ID
		textHolder.titleView.setText(((Channel) channelList.get(position))
				.getChannelId());
		// 频道名称
		textHolder.dateView.setText(((Channel) channelList.get(position))
				.getChannelName());

		// 未读消息数
		ChannelDao channelMessageStore = new ChannelDao(activity);
		// A ChannelDao is opened for every bound row and closed at the end of this method. Nothing
		// in between may return early, or the DAO stays open.
		int count = AppUtils.countUnreadMessages(
				((Channel) channelList.get(position)).getChannelId(), activity,
				channelMessageStore);
		// A zero or negative count shows empty text. The color is set in both branches, so a
		// reused row always ends in the same color.
		if (count > 0) {
			textHolder.countView.setTextColor(activity.getResources().getColor(
					R.color.sit_red));
			textHolder.countView.setText(String.valueOf(count));
		} else {
			textHolder.countView
					.setTextColor(activity.getResources().getColor(
							R.color.sit_red));
			textHolder.countView.setText("");
		}
		channelMessageStore.close();
		return convertView;
	}

}
