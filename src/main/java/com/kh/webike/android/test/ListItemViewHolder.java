/*
 * Groups one list row's root layout with its name, detail and time text views in a single object.
 */
package com.kh.webike.android.test;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 列表项的ViewHolder
 */
final class ListItemViewHolder {
	protected RelativeLayout rootLayout = null;
	protected TextView nameView = null;
	protected TextView detailView = null;
	protected TextView timeView = null;
}
