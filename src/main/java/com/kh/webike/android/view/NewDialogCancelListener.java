package com.kh.webike.android.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.kh.webike.android.util.DensityUtil;

/**
 * On cancel, focuses watchPwdEdit and toggles the keyboard before dismissing; the button path does so for nameEdit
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
        DensityUtil.toggleKeyboard(outerView.watchPwdEdit);
        dialog.dismiss();
    }
}
