/*
 * Button listener for a dialog on the password change screen: it calls DensityUtil.toggleKeyboard
 * on the new password input and dismisses the dialog, ignoring which button was pressed.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

import com.kh.webike.android.util.DensityUtil;

/**
 * Returns the focus to the new password input when the dialog is confirmed.
 */
final class PasswordErrorOkListener implements DialogInterface.OnClickListener
{
    final UserModifyPasswordFragmentView view;
    
    PasswordErrorOkListener(UserModifyPasswordFragmentView v)
    {
     
        this.view=v;
    }
    
    /**
     * {@inheritDoc}
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        DensityUtil.toggleKeyboard(view.newPasswordEdit);
        dialog.dismiss();
    }
}
