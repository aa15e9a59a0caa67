/*
 * On cancel, dismisses the dialog and then toggles the soft keyboard for the detail view's
 * nameEdit. DialogDismissShareListener runs the same steps for a button press.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.kh.webike.android.util.DensityUtil;

final class DialogCancelShareListener implements DialogInterface.OnCancelListener {
    final ActivityMyDetailFragmentView outerView;
    DialogCancelShareListener(ActivityMyDetailFragmentView view0) {
        outerView = view0;
    }

    @Override
    public final void onCancel(DialogInterface dialog0) {
        dialog0.dismiss();
        Activity activity = outerView.activity;
        DensityUtil.toggleKeyboard(outerView.nameEdit);
    }
}
