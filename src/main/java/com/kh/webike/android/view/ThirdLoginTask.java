/*
 * Runnable that performs the third-party sign-in off the UI thread. It sends the stored device id,
 * the entered user name and password, the selected group's club id and a locale tag, keeps the
 * reply map in view.loginData, and posts 0 to the view's handler for result "1" or 1 for anything
 * else. ThirdLoginHandler reads loginData when the message arrives, so loginData is always
 * assigned before posting.
 */
package com.kh.webike.android.view;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;

import com.kh.webike.android.message.MessageRequests;

/**
 * Sends the login request and reports the result to the view's handler.
 */
final class ThirdLoginTask implements Runnable
{
    final UserLoginThirdFragmentView view;
    
    ThirdLoginTask(UserLoginThirdFragmentView v)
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
        view.loginData = null;
        try
        {
            // A null group throws here, which lands in the catch and is reported as a failed
            // login.
            String groupId = String.valueOf(view.group.getClubId());
            // The device id falls back to "-1" when the WEBIKE preferences hold none. A language
            // code starting with "zh" picks "zh_CN" and any other picks "en_US"; substring(0, 2)
            // throws on a code shorter than two characters, which also ends in the catch.
            view.loginData = MessageRequests.signInThirdParty(
                    "http://server.example/app/login", "msg_userloginsta", "22",
                    "2.8", view.activity.getSharedPreferences("WEBIKE", 0).getString("deviceid", "-1"),
                    "33", view.username,
                    "1", view.password,
                    groupId, "",
                    Locale.getDefault().getLanguage().substring(0, 2)
                            .equals("zh")
                            ? "zh_CN"
                            : "en_US");
            // A reply with no result yields the text "null" through String.valueOf, which is
            // neither empty nor "1", so it posts 1.
            String returnCode = String.valueOf(view.loginData.get("result"));
            if (!TextUtils.isEmpty(returnCode))
            {
                if ("1".equals(returnCode))
                {
                    view.handler.sendEmptyMessage(0);
                } else
                {
                    view.handler.sendEmptyMessage(1);
                }
            } else
            {
                view.handler.sendEmptyMessage(1);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            // On any exception loginData becomes a failure map, so it is never left null when
            // message 1 is posted.
            view.loginData = new HashMap<String, Object>();
            view.loginData.put("result", "-1");
            view.loginData.put("message", "msg_userloginsta");
            view.handler.sendEmptyMessage(1);
        }
    } // method run
}
