/*
 * Button listener for a login dialog: it calls DensityUtil.toggleKeyboard on the view's user name
 * input and dismisses the dialog, ignoring which button was pressed.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

import com.kh.webike.android.util.DensityUtil;

/**
 * Returns the focus to the user name input when the dialog is confirmed.
 */
final class ThirdLoginOkListener implements DialogInterface.OnClickListener
{
    final UserLoginThirdFragmentView view;
    
    ThirdLoginOkListener(UserLoginThirdFragmentView v)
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
        DensityUtil.toggleKeyboard(view.usernameEdit);
        dialog.dismiss();
    }
}
