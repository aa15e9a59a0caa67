/*
 * Handler that receives the outcome posted by PasswordChangeTask and shows the matching dialog on
 * the handler's thread. Both codes dismiss the progress dialog, inspect the reply map the task
 * left in view.extras, and then null it, so each reply is shown once. Code 1 shows success; code
 * -1 maps the server's result to a specific error or to the generic failure. The view is held
 * weakly, and messages for a collected view return before anything is shown or dismissed.
 */
package com.kh.webike.android.view;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

import com.kh.webike.android.util.DialogUtils;

/**
 * Handles the password change result on the UI thread.
 */
final class PasswordMessageHandler extends Handler
{
    /**
     * Weak so a queued message does not keep the view alive; the raw type means the get result is
     * cast each time.
     */
    WeakReference viewRef=null;
    
    PasswordMessageHandler(UserModifyPasswordFragmentView v)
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
        UserModifyPasswordFragmentView view=(UserModifyPasswordFragmentView)viewRef.get();
        super.handleMessage(msg);
        if (view == null)
        {
            return;
        }
        switch (msg.what)
        {
            case 1:
                DialogUtils.dismissProgressDialog();
                // On code 1 with no reply map, no dialog is shown at all.
                if (view.extras != null)
                {
                    UserModifyPasswordFragmentView.showModifySuccess(view);
                }
                view.extras = null;
                break;
            case -1:
                DialogUtils.dismissProgressDialog();
                if (view.extras != null)
                {
                    // Worked cases: "5" and "6" both show the length error, "7" shows the old
                    // password error, and any other text, such as the "-1" the task writes after
                    // an exception, shows the generic failure.
                    String returnCode = String.valueOf(view.extras.get("result"));
                    if (!TextUtils.isEmpty(returnCode))
                    {
                        if (returnCode.equals("5"))
                        {
                            view.showLengthError();
                        } else if (returnCode.equals("6"))
                        {
                            view.showLengthError();
                        } else if (returnCode.equals("7"))
                        {
                            UserModifyPasswordFragmentView.showOldPasswordError(view);
                        } else
                        {
                            UserModifyPasswordFragmentView.showModifyFailed(view);
                        }
                    } else
                    {
                        UserModifyPasswordFragmentView.showModifyFailed(view);
                    }
                } else
                {
                    UserModifyPasswordFragmentView.showModifyFailed(view);
                }
                // Cleared on every path of this branch, including the failure ones.
                view.extras = null;
                break;
            default:
                break;
        }
    } // method handleMessage
}
