/*
 * A click on any view it is attached to calls closeAndRefresh on the new-activity view, with no
 * dialog to close first.
 */
package com.kh.webike.android.view;

import android.view.View;

final class InvokeClickListener implements View.OnClickListener {
    final ActivityNewFragmentView activityView;

    InvokeClickListener(ActivityNewFragmentView view) {
        this.activityView = view;
    }

    @Override
    public final void onClick(View view) {
        this.activityView.closeAndRefresh();
    }
}
