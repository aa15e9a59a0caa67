package com.kh.webike.android.view;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 活动列表视图持有者
 */
final class ActivityItemViewHolder {
	
	/**
	 * 总视图对象
	 */
	protected RelativeLayout rootLayout = null;
	/**
	 * 头像
	 */
	protected ImageView avatarImage = null;
	/**
	 * 用户昵称
	 */
	protected TextView nameText = null;
	/**
	 * 缩略图对象
	 */
	protected ImageView thumbImage = null;
	/**
	 * 时间
	 */
	protected TextView timeText = null;
	
}
