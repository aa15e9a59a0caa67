/*
 * Cancel handler for a search dialog: it dismisses the dialog, then toggles the soft keyboard for
 * the owner's searchEdit through DensityUtil, doing the same as the OK listener.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.kh.webike.android.util.DensityUtil;

final class SearchDialogCancelListener implements DialogInterface.OnCancelListener {
    final ActivitySearchFragmentView owner;

    SearchDialogCancelListener(ActivitySearchFragmentView activitySearchFragmentView) {
        this.owner = activitySearchFragmentView;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        Activity activity = this.owner.activity;
        DensityUtil.toggleKeyboard(this.owner.searchEdit);
    }
}
