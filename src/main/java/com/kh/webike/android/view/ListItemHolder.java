/*
 * Keeps a row's container, title and icon views together; each starts null until assigned.
 */
package com.kh.webike.android.view;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 항목 보관
 */

final class ListItemHolder {

    protected RelativeLayout container = null;
    protected TextView titleView = null;
    protected ImageView iconView = null;
}
