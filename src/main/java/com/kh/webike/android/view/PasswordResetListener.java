package com.kh.webike.android.view;

import android.view.View;

/**
 * Submits the password change when clicked.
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
        view.submitChange();
    }
}
