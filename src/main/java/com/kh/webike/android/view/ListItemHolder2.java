/*
 * Holds a row layout and its label and value text views, and each stays null until it is set.
 */
package com.kh.webike.android.view;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class ListItemHolder2 {
    protected RelativeLayout layout = null;
    protected TextView labelView = null;
    protected TextView valueView = null;
}
