/*
 * Click listener that calls clearInputs on the password change view it holds, whatever view was
 * clicked.
 */
package com.kh.webike.android.view;

import android.view.View;

/**
 * Clears the password inputs when clicked.
 */
final class PasswordRefreshListener implements View.OnClickListener
{
    final UserModifyPasswordFragmentView view;
    
    PasswordRefreshListener(UserModifyPasswordFragmentView v)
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
        view.clearInputs();
    }
}
