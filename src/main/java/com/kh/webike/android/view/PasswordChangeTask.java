/*
 * Runnable that sends the password change request off the UI thread and reports through the view's
 * listener handler. It clears view.extras, sends the old and new passwords with the user's id and
 * session id, keeps the reply map in extras, and posts 1 for result "1" or -1 for anything else.
 * PasswordMessageHandler reads extras when the message arrives, so extras is always assigned
 * before a message is posted.
 */
package com.kh.webike.android.view;

import android.text.TextUtils;

import java.util.HashMap;

import com.kh.webike.android.bean.CurrentUserBean;
import com.kh.webike.android.message.MessageRequests;

/**
 * Sends the password change request and reports the result to the view's handler.
 */
final class PasswordChangeTask implements Runnable
{
    final UserModifyPasswordFragmentView view;
    private final CurrentUserBean user;
    
    PasswordChangeTask(UserModifyPasswordFragmentView v, CurrentUserBean u)
    {
     
        this.view=v;
        this.user=u;
    }
    
    /**
     * {@inheritDoc}
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run()
    {
        view.extras = null;
        try
        {
            String userId = user.getUserId();
            String certificate = user.getSessionId();
            view.extras = MessageRequests.changePassword(
                    "http://server.example/app/passchange", "msg_passchange",
                    "22", "2.8",
                    "2", userId, certificate,
                    view.oldPwd, view.newPwd);
            // String.valueOf turns a missing result into the text "null", which is neither empty
            // nor "1", so such a reply posts -1.
            String returnCode = String.valueOf(view.extras.get("result"));
            if (!TextUtils.isEmpty(returnCode))
            {
                if ("1".equals(returnCode))
                {
                    view.listener.sendEmptyMessage(1);
                } else
                {
                    view.listener.sendEmptyMessage(-1);
                }
            } else
            {
                view.listener.sendEmptyMessage(-1);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            // Any exception, including a null reply map, becomes a map with result "-1";
            // PasswordMessageHandler matches none of 5, 6 or 7 for it and shows the generic
            // failure.
            view.extras = new HashMap<String, Object>();
            view.extras.put("result", "-1");
            view.extras.put("message", "msg_passchange");
            view.listener.sendEmptyMessage(-1);
        }
    } // method run
}
