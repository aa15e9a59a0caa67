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
                if (view.loginData != null)
                {
                    view.applyLoginData(view.loginData);
                    view.refreshUserInfo();
                    view.startSyncService();
                    view.loadChannelList();
                    AppUtils.syncInBackground(view.activity);
                    view.startHeartBeat();
                    view.finishLogin();
                }
                view.loginData = null;
                break;
            case 1:
                DialogUtils.dismissProgressDialog();
                view.showLoginError();
                view.loginData = null;
                break;
            default:
                break;
        }
    } // method handleMessage
}
