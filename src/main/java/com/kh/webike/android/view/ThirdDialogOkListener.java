/*
 * Button listener that dismisses the dialog and then calls navigateToTab, ignoring which button
 * was pressed.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

/**
 * Dismisses the dialog and navigates on when it is confirmed.
 */
final class ThirdDialogOkListener implements DialogInterface.OnClickListener
{
    final UserLoginThirdFragmentView view;
    
    ThirdDialogOkListener(UserLoginThirdFragmentView v)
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
        view.navigateToTab();
    }
}
