/*
 * Cancel listener for a dialog on the password change screen: it calls DensityUtil.toggleKeyboard
 * on the view's old password input and then dismisses the dialog, so a cancelled dialog leaves the
 * user back at that field.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

import com.kh.webike.android.util.DensityUtil;

/**
 * Returns the focus to the old password input when the dialog is cancelled.
 */
final class PasswordDialogCancelListener implements DialogInterface.OnCancelListener
{
    final UserModifyPasswordFragmentView view;
    
    PasswordDialogCancelListener(UserModifyPasswordFragmentView v)
    {
     
        this.view=v;
    }
    
    /**
     * {@inheritDoc}
     * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
     */
    @Override
    public final void onCancel(DialogInterface dialog)
    {
        DensityUtil.toggleKeyboard(view.oldPasswordEdit);
        dialog.dismiss();
    }
}
