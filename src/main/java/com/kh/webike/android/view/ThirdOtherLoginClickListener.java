/*
 * Click listener holding the third-party login view; on any click it asks FragmentNavigator to
 * show the login screen, using that view's activity and fragment.
 */
package com.kh.webike.android.view;

import android.view.View;

import com.kh.webike.android.util.FragmentNavigator;

/**
 * Opens the email or phone login when the other-account image is clicked, as that image on the
 * email login opens this club login.
 */
final class ThirdOtherLoginClickListener implements View.OnClickListener
{
    final UserLoginThirdFragmentView view;
    
    ThirdOtherLoginClickListener(UserLoginThirdFragmentView v)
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
        // The activity and fragment are read from the view at click time, not captured in the
        // constructor.
        FragmentNavigator.showLogin(view.activity, view.fragment);
    }
}
