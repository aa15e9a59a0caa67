/*
 * Click listener that calls onBackClick on the password change view it holds, whatever view was
 * clicked.
 */
package com.kh.webike.android.view;

import android.view.View;

/**
 * Goes back when clicked.
 */
final class PasswordEditListener implements View.OnClickListener
{
    final UserModifyPasswordFragmentView view;
    
    PasswordEditListener(UserModifyPasswordFragmentView v)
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
        view.onBackClick();
    }
}
