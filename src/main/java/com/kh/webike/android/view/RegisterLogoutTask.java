/*
 * Runnable that asks the app's user manager to log out; any exception is printed and swallowed, so
 * the caller gets no sign of failure.
 */
package com.kh.webike.android.view;

/**
 * Logs the current user out in the background.
 */
final class RegisterLogoutTask implements Runnable
{
    final UserRegisterFragmentView view;
    
    RegisterLogoutTask(UserRegisterFragmentView v)
    {
     
        this.view=v;
    }
    
    /**
     * {@inheritDoc}
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run()
    {
        try {
            view.app.getUserManager().logout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
