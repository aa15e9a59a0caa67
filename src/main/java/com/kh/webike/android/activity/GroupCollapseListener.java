/*
 * Keeps the offline map activity's groupExpanded flags in step with the list by clearing the flag
 * of each collapsed group; groupPosition must index inside that array.
 */
package com.kh.webike.android.activity;

import android.widget.ExpandableListView;

final class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    final OfflineMapActivity activity;
	
	GroupCollapseListener(final OfflineMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGroupCollapse(final int groupPosition) {
		activity.groupExpanded[groupPosition] = false;
	}
}
