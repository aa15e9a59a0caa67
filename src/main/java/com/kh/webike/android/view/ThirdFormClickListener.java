/*
 * Click listener that calls onBackPressed on the third-party login view it holds, whatever view
 * was clicked.
 */
package com.kh.webike.android.view;

import android.view.View;

/**
 * Goes back when clicked.
 */
final class ThirdFormClickListener implements View.OnClickListener
{
    final UserLoginThirdFragmentView view;
    
    ThirdFormClickListener(UserLoginThirdFragmentView v)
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
        view.onBackPressed();
    }
}
