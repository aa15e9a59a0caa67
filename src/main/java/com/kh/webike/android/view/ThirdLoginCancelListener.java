/*
 * Cancel listener for a login dialog: it calls DensityUtil.toggleKeyboard on the view's password
 * input and then dismisses the dialog, so a cancelled dialog leaves the user at that field.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

import com.kh.webike.android.util.DensityUtil;

/**
 * Returns the focus to the password input when the dialog is cancelled.
 */
final class ThirdLoginCancelListener implements DialogInterface.OnCancelListener
{
    final UserLoginThirdFragmentView view;
    
    ThirdLoginCancelListener(UserLoginThirdFragmentView v)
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
        DensityUtil.toggleKeyboard(view.passwordEdit);
        dialog.dismiss();
    }
}
