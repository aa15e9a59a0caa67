/*
 * Cancel listener for a login dialog: it calls DensityUtil.toggleKeyboard on the view's user name
 * input and then dismisses the dialog, so a cancelled dialog leaves the user at that field.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

import com.kh.webike.android.util.DensityUtil;

/**
 * Returns the focus to the user name input when the dialog is cancelled.
 */
final class ThirdLoginDismissListener implements DialogInterface.OnCancelListener
{
    final UserLoginThirdFragmentView view;
    
    ThirdLoginDismissListener(UserLoginThirdFragmentView v)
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
        DensityUtil.toggleKeyboard(view.usernameEdit);
        dialog.dismiss();
    }
}
