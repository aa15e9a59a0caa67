/*
 * Click listener that passes its view to the static UserModifyPasswordFragmentView.savePassword on
 * any click.
 */
package com.kh.webike.android.view;

import android.view.View;

/**
 * Submits the password change when clicked.
 */
final class PasswordClickListener implements View.OnClickListener
{
    final UserModifyPasswordFragmentView view;
    
    PasswordClickListener(UserModifyPasswordFragmentView v)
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
        UserModifyPasswordFragmentView.savePassword(view);
    }
}
