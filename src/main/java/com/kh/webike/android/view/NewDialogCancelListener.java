package com.kh.webike.android.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.kh.webike.android.util.DensityUtil;

/**
 * On cancel, hides the watchPwdEdit keyboard before dismissing; the button path hides nameEdit
 * instead.
 */
final class NewDialogCancelListener implements DialogInterface.OnCancelListener {
    final ActivityNewFragmentView outerView;
    NewDialogCancelListener(ActivityNewFragmentView view0) {
        outerView = view0;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        Activity activity = outerView.activity;
        DensityUtil.hideSoftInput(outerView.watchPwdEdit);
        dialog.dismiss();
    }
}
