/*
 * Click listener that calls togglePasswordVisibility on the third-party login view it holds,
 * whatever view was clicked.
 */
package com.kh.webike.android.view;

import android.view.View;

/**
 * Refreshes the data when clicked.
 */
final class ThirdRefreshClickListener implements View.OnClickListener
{
    final UserLoginThirdFragmentView view;
    
    ThirdRefreshClickListener(UserLoginThirdFragmentView v)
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
        view.togglePasswordVisibility();
    }
}
