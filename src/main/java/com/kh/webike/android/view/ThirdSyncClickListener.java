/*
 * Click listener that calls checkAndLogin on the third-party login view it holds, whatever view
 * was clicked.
 */
package com.kh.webike.android.view;

import android.view.View;

/**
 * Starts the data sync when clicked.
 */
final class ThirdSyncClickListener implements View.OnClickListener
{
    final UserLoginThirdFragmentView view;
    
    ThirdSyncClickListener(UserLoginThirdFragmentView v)
    {
     
        this.view=v;
    }
    
    /**
     * {@inheritDoc}
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v)
    {
        view.checkAndLogin();
    }
}
