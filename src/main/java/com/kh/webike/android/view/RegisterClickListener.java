package com.kh.webike.android.view;

import android.view.View;

/**
 * Lets the user choose a head image when clicked.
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
        view.chooseHeadImage();
    }
}
