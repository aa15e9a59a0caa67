/*
 * Holds the views of one message list row so an adapter can reuse them without looking each one up
 * again. It has fields only and no behavior.
 */
package com.kh.webike.android.message;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ViewHolder {
    protected LinearLayout footerLayout;
    protected TextView dateView;
    protected LinearLayout rowLayout;
    protected LinearLayout topLayout;
    protected ImageView avatarView;
    protected LinearLayout bottomLayout;
    protected TextView nameView;
    protected TextView contentView;
    protected TextView countView;
    protected TextView timeView;
    protected TextView badgeView;
}
