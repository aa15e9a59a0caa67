/*
 * Forwards a long press on a list row to TestActivityDbMainFragment.deleteActivity with the row's
 * position.
 */
package com.kh.webike.android.test;

import android.view.View;
import android.widget.AdapterView;

final class ActivityItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final TestActivityDbMainFragment fragment;

    ActivityItemLongClickListener(TestActivityDbMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        TestActivityDbMainFragment.deleteActivity(fragment, position);
        // Returning true marks the long press as consumed, so Android does not also deliver a
        // normal click for the same touch.
        return true;
    }

}
