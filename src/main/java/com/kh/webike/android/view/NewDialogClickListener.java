package com.kh.webike.android.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.kh.webike.android.util.DensityUtil;

/**
 * Any button focuses nameEdit and toggles the keyboard and then closes the dialog; which is ignored.
 */
final class NewDialogClickListener implements DialogInterface.OnClickListener {
    final ActivityNewFragmentView outerView;
    NewDialogClickListener(ActivityNewFragmentView view0) {
        outerView = view0;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Activity activity = outerView.activity;
        DensityUtil.toggleKeyboard(outerView.nameEdit);
        dialog.dismiss();
    }
}
