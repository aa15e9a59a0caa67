/*
 * Sets the offline map activity's groupExpanded flag for each group the expandable list expands;
 * groupPosition must index inside that array.
 */
package com.kh.webike.android.activity;

import android.widget.ExpandableListView;

final class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	final OfflineMapActivity activity;
	
	GroupExpandListener(final OfflineMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGroupExpand(final int groupPosition) {
		activity.groupExpanded[groupPosition] = true;
	}
}
