/*
 * Cancel listener that dismisses the dialog and then calls navigateToTab, so cancelling leads to
 * the same step as ThirdDialogOkListener.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

/**
 * Dismisses the dialog and navigates on when it is cancelled.
 */
final class ThirdDialogCancelListener implements DialogInterface.OnCancelListener
{
    final UserLoginThirdFragmentView view;
    
    ThirdDialogCancelListener(UserLoginThirdFragmentView v)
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
        view.navigateToTab();
    }
}
