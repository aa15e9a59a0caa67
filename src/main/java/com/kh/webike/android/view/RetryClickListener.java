package com.kh.webike.android.view;

import android.view.View;

/**
 * Calls showPhotoSourceDialog directly. This is the plain-click counterpart of the retry dialog listeners,
 * with no dialog to close.
 */
final class RetryClickListener implements View.OnClickListener {
    final ActivityNewFragmentView activityView;

    RetryClickListener(ActivityNewFragmentView view) {
        this.activityView = view;
    }

    @Override
    public final void onClick(View view) {
        ActivityNewFragmentView.showPhotoSourceDialog(this.activityView);
    }
}
