/*
 * Click listener that calls switchAfterLogin on the third-party login view, whatever view was
 * clicked.
 */
package com.kh.webike.android.view;

import android.view.View;

/**
 * Starts the login when clicked.
 */
final class ThirdLoginClickListener implements View.OnClickListener
{
    final UserLoginThirdFragmentView view;
    
    ThirdLoginClickListener(UserLoginThirdFragmentView v)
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
        view.switchAfterLogin();
    }
}
