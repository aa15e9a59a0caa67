/*
 * Click listener that passes its view to the static UserRegisterFragmentView.backToLogin on any
 * click.
 */
package com.kh.webike.android.view;

import android.view.View;

/**
 * Goes back to the login page when clicked.
 */
final class RegisterClickListener implements View.OnClickListener
{
    final UserRegisterFragmentView view;
    
    RegisterClickListener(UserRegisterFragmentView v)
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
        UserRegisterFragmentView.backToLogin(view);
    }
}
