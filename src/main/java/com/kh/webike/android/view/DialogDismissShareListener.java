/*
 * Any button dismisses the dialog and then toggles the soft keyboard for nameEdit, ignoring which
 * button it was. DialogCancelShareListener gives the cancel path the same behaviour.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.kh.webike.android.util.DensityUtil;

final class DialogDismissShareListener implements DialogInterface.OnClickListener {
    final ActivityMyDetailFragmentView outerView;
    DialogDismissShareListener(ActivityMyDetailFragmentView view0) {
        outerView = view0;
    }

    @Override
    public final void onClick(DialogInterface dialog0, int which) {
        dialog0.dismiss();
        Activity activity = outerView.activity;
        DensityUtil.toggleKeyboard(outerView.nameEdit);
    }
}
