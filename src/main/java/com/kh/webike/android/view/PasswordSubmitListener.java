/*
 * Click listener that passes its view to the static
 * UserModifyPasswordFragmentView.toggleNewPasswordVisibility on any click.
 */
package com.kh.webike.android.view;

import android.view.View;

/**
 * Toggles the visibility of the new password when clicked.
 */
final class PasswordSubmitListener implements View.OnClickListener
{
    final UserModifyPasswordFragmentView view;
    
    PasswordSubmitListener(UserModifyPasswordFragmentView v)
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
        UserModifyPasswordFragmentView.toggleNewPasswordVisibility(view);
    }
}
