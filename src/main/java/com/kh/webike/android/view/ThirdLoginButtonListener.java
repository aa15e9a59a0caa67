/*
 * Click listener that calls switchAfterLogin on the third-party login view, the same call that
 * ThirdLoginClickListener makes.
 */
package com.kh.webike.android.view;

import android.view.View;

/**
 * Starts the login when the button is clicked.
 */
final class ThirdLoginButtonListener implements View.OnClickListener
{
    final UserLoginThirdFragmentView view;
    
    ThirdLoginButtonListener(UserLoginThirdFragmentView v)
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
