package com.kh.webike.android.view;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 活动列表视图持有者
 */
final class ActivityRowViewHolder {
	
	/**
	 * 标题对象
	 */
	protected TextView titleText = null;
	/**
	 * 副标题对象
	 */
	protected TextView subtitleText = null;
	/**
	 * 前段图标对象
	 */
	protected ImageView iconImage = null;

}
