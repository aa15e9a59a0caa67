package com.kh.webike.android.test;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 元素对象
 */
final class RegionViewHolder {
    /** 背景图层 **/
    protected LinearLayout layout = null;
    /** 名字 **/
    protected TextView titleView = null;
    /** 副标题 **/
    protected TextView contentView = null;
}
