/*
 * Button listener that dismisses the dialog, clears the view's edit texts and then calls
 * switchAfterLogin, ignoring which button was pressed.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

/**
 * Clears the inputs and starts the login again when the dialog is confirmed.
 */
final class ThirdLoginRetryListener implements DialogInterface.OnClickListener
{
    final UserLoginThirdFragmentView view;
    
    ThirdLoginRetryListener(UserLoginThirdFragmentView v)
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
        dialog.dismiss();
        view.clearEditTexts();
        view.switchAfterLogin();
    }
}
