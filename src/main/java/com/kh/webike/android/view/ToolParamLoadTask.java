/*
 * Runnable that requests a tool parameter value for the club view off the UI thread and reports
 * through the view's clickHandler. It keeps the reply in view.clubMap and posts 2 when the result
 * is "1" and -2 otherwise, including after any exception. ClubMessageHandler then reads tpvalue
 * from clubMap on 2, or calls loadClubs on -2; both branches null clubMap afterwards.
 */
package com.kh.webike.android.view;

import android.text.TextUtils;

import java.util.HashMap;

import com.kh.webike.android.message.MessageRequests;
import com.kh.webike.android.util.AppUtils;

/**
 * Requests the tool parameter value for the club view and reports the result to its handler.
 */
final class ToolParamLoadTask implements Runnable
{
    final UserLoginThirdClubFragmentView view;
    
    ToolParamLoadTask(UserLoginThirdClubFragmentView v)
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
        view.clubMap = null;
        try
        {
            view.userId = view.app.getShareManager().findFirstTpid();
            // A null or empty id from findFirstTpid falls back to "1", so the request never sends
            // an empty id.
            if(TextUtils.isEmpty(view.userId))
            {
                view.userId = "1";
            }
            // The logged-in user's id and token go in the user fields, while view.userId is passed
            // as the last argument.
            String userId=AppUtils.getUserId(view.activity);
            String token=AppUtils.getUserToken(view.activity);
            view.clubMap=MessageRequests.updateToolParameter("http://server.example/app/toolparameter",
                    "msg_tool_value", "22",
                    "2.8", "2",
                    userId, token,  view.userId);
            // A reply with no result becomes the text "null" through String.valueOf, so it posts
            // -2.
            String returnCode=String.valueOf(view.clubMap.get("result"));
            if(!TextUtils.isEmpty(returnCode))
            {
                if("1".equals(returnCode))
                {
                    view.clickHandler.sendEmptyMessage(2);
                }else
                {
                    view.clickHandler.sendEmptyMessage(-2);  
                }
            }else
            {
                view.clickHandler.sendEmptyMessage(-2);  
            }
         }catch(Exception e)
        {
            e.printStackTrace();
            // ClubMessageHandler does not read this map on -2; it calls loadClubs and then nulls
            // clubMap.
            view.clubMap = new HashMap<String, Object>();
            view.clubMap.put("result", "-1");
            view.clubMap.put("message", "msg_tool_value");
            view.clickHandler.sendEmptyMessage(-2);
        }  
    } // method run
}
