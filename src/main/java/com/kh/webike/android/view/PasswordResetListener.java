/*
 * Click listener that passes its view to the static
 * UserModifyPasswordFragmentView.toggleOldPasswordVisibility on any click.
 */
package com.kh.webike.android.view;

import android.view.View;

/**
 * Toggles the visibility of the old password when clicked.
 */
final class PasswordResetListener implements View.OnClickListener
{
    final UserModifyPasswordFragmentView view;
    
    PasswordResetListener(UserModifyPasswordFragmentView v)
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
        UserModifyPasswordFragmentView.toggleOldPasswordVisibility(view);
    }
}
