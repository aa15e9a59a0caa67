/*
 * Click listener that calls onReturnClick on the third-party login view it holds, whatever view
 * was clicked.
 */
package com.kh.webike.android.view;

import android.view.View;

/**
 * Opens the settings when clicked.
 */
final class ThirdSettingsClickListener implements View.OnClickListener
{
    final UserLoginThirdFragmentView view;
    
    ThirdSettingsClickListener(UserLoginThirdFragmentView v)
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
        view.onReturnClick();
    }
}
