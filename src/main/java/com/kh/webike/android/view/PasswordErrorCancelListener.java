/*
 * Cancel listener for a dialog on the password change screen: it calls DensityUtil.toggleKeyboard
 * on the view's new password input and then dismisses the dialog, so a cancelled dialog leaves the
 * user at that field.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

import com.kh.webike.android.util.DensityUtil;

/**
 * Returns the focus to the new password input when the dialog is cancelled.
 */
final class PasswordErrorCancelListener implements DialogInterface.OnCancelListener
{
    final UserModifyPasswordFragmentView view;
    
    PasswordErrorCancelListener(UserModifyPasswordFragmentView v)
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
        DensityUtil.toggleKeyboard(view.newPasswordEdit);
        dialog.dismiss();
    }
}
