/*
 * Cancel listener that dismisses the dialog, clears the view's edit texts and then calls
 * switchAfterLogin; the clearing comes first, so switchAfterLogin runs with empty inputs.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

/**
 * Clears the inputs and starts the login again when the dialog is cancelled.
 */
final class ThirdLoginCancelRetryListener implements DialogInterface.OnCancelListener
{
    final UserLoginThirdFragmentView view;
    
    ThirdLoginCancelRetryListener(UserLoginThirdFragmentView v)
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
        dialog.dismiss();
        view.clearEditTexts();
        view.switchAfterLogin();
    }
}
