/*
 * Handler that receives the outcome of ThirdLoginTask: 0 for a successful login, 1 for any
 * failure. Unlike the other handlers here, it dismisses the progress dialog before it checks the
 * weak view reference, so the dialog closes even after the view is gone. On success it saves the
 * reply in view.loginData and starts several follow-up syncs before the success alert; loginData
 * is nulled after both codes, so each reply is consumed once.
 */
package com.kh.webike.android.view;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DialogUtils;

/**
 * Handles the login result on the UI thread.
 */
final class ThirdLoginHandler extends Handler
{
    /**
     * Weak so a queued message does not keep the view alive.
     */
    WeakReference viewRef=null;
    
    ThirdLoginHandler(UserLoginThirdFragmentView v)
    {
        viewRef = new WeakReference(v);
    }
    
    /**
     * {@inheritDoc}
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public final void handleMessage(Message msg)
    {
        UserLoginThirdFragmentView view=(UserLoginThirdFragmentView)viewRef.get();
        super.handleMessage(msg);
        switch (msg.what)
        {
            case 0:
                DialogUtils.dismissProgressDialog();
                if (view == null)
                {
                    break;
                }
                // With no reply map, no user is saved and no alert is shown, though the progress
                // dialog has already been dismissed.
                if (view.loginData != null)
                {
                    // Saved before the follow-up tasks are started, so they run after the login
                    // reply has been stored.
                    view.saveLoginUser(view.loginData);
                    view.startUserInfoTask();
                    view.startParticipatedSync();
                    view.startChannelSync();
                    AppUtils.syncInBackground(view.activity);
                    view.startCollectedSync();
                    view.showLoginSuccessAlert();
                }
                view.loginData = null;
                break;
            case 1:
                DialogUtils.dismissProgressDialog();
                if (view == null)
                {
                    break;
                }
                // The failure alert does not depend on loginData, so the map written by
                // ThirdLoginTask after an exception is never read here.
                view.showLoginFailedAlert();
                view.loginData = null;
                break;
            default:
                break;
        }
    } // method handleMessage
}
