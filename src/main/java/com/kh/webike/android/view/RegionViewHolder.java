/*
 * Holds the layout and label of one region cell; both stay null until they are set.
 */
package com.kh.webike.android.view;

import android.widget.LinearLayout;
import android.widget.TextView;

final class RegionViewHolder {
  protected LinearLayout layout=null;    
  protected TextView label=null;
}
