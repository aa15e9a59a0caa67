/*
 * Handler that turns result codes posted by the club view's background tasks into view calls on
 * the handler's thread. The tasks leave their reply objects (clubMap, clubInfo) on the view; each
 * branch acts on them and then nulls them, so each reply is consumed once. The view is held
 * weakly, and messages that arrive after it has been collected are dropped.
 */
package com.kh.webike.android.view;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handles the results of the club view's background requests on the UI thread.
 */
final class ClubMessageHandler extends Handler
{
    /**
     * Weak so a queued message does not keep the view alive; it is a raw type, so the result of
     * get is cast on each message.
     */
    WeakReference viewRef=null;
    
    ClubMessageHandler(UserLoginThirdClubFragmentView v)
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
        UserLoginThirdClubFragmentView view=(UserLoginThirdClubFragmentView)viewRef.get();
        super.handleMessage(msg);
        if (view == null)
        {
            return;
        }
        
        switch (msg.what)
        {
            // -2 is what ToolParamLoadTask posts on failure: loadClubs runs and the failure map is
            // thrown away unread.
            case -2:
                view.loadClubs();
                view.clubMap = null;
                break;
            // 2 follows a successful tool parameter reply: tpvalue becomes the access token before
            // loadData runs, so loadData sees the new token; a null map skips both.
            case 2:
                if (view.clubMap != null)
                {
                    view.accessToken = String.valueOf(view.clubMap.get("tpvalue"));
                    view.loadData();
                }
                view.clubMap = null;
                break;
            case 1:
                // saveClubs is called only for a list with at least one item; a null info, null
                // list or empty list skips the call.
                if (view.clubInfo != null && view.clubInfo.getItems()!= null && view.clubInfo.getItems().size()>0)
                {
                    UserLoginThirdClubFragmentView.saveClubs(view, view.clubInfo.getItems());
                }
                view.clubInfo = null;
                break;
            case -1:
                view.refreshClubList();
                view.clubInfo = null;
                break;
            default:
                break;
        }
    }
}
