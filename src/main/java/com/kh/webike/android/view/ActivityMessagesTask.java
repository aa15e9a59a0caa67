/*
 * Loads a page of earlier messages for the activity shown in an ActivityDetailFragmentView2 and
 * puts them on screen. onPreExecute marks the view busy, doInBackground requests the page and
 * converts message dates to local time, and onPostExecute shows the list or the empty state and
 * clears the loading flags. If a reload was requested in the meantime, onPostExecute then starts
 * loadMessages again. The task shares the flags messagesLoading, busy, messagesEmpty and
 * pendingReload with the view.
 */
package com.kh.webike.android.view;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.kh.webike.android.message.ChatMessage;
import com.kh.webike.android.message.LatestMessageResult;
import com.kh.webike.android.message.MessageRequests;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DateUtil;

import java.util.List;

final class ActivityMessagesTask extends AsyncTask {

    final ActivityDetailFragmentView2 messagesView;
    
    String messageId = null;

    public ActivityMessagesTask(ActivityDetailFragmentView2 view, String messageId) {
        super();
        this.messagesView = view;
        this.messageId = messageId;
    }
    
    /**
     * While messagesLoading is set, a call returns null at once without making a request.
     */
    private LatestMessageResult loadMessages() {
        LatestMessageResult result = null;
        if (messagesView.messagesLoading) {
            return result;
        }
        messagesView.messagesLoading = true;
        try {
            String activityId = messagesView.activityBean.getActivityId();
            String length = String.valueOf(messagesView.pageSize);
            // The activity id, the messageId given at construction and the page size as text go
            // into the query together with the user's id and token.
            result = MessageRequests.queryEarlierMessages("http://www.bikeservice.example/api/message", "msg_actearliermsg_pub", "22", 
                    "2.8", "2", AppUtils.getUserId(messagesView.activity), AppUtils.getUserToken(messagesView.activity), 
                    activityId, messageId, length, "0", "0");
            if (result != null) {
                String lastAction = result.getLastDate();
                if (!TextUtils.isEmpty(lastAction)) {
                    // A lastDate of "1" counts as success; any other value, or no reply at all,
                    // marks the view as empty.
                    if ("1".equals(lastAction)) {
                        messagesView.messageStatus = result.getStatus();
                        // An empty or "0" status marks the list as empty even when the reply
                        // succeeded.
                        if (TextUtils.isEmpty(messagesView.messageStatus) || messagesView.messageStatus.equals("0")) {
                            messagesView.messagesEmpty = true;
                        } else {
                            messagesView.messagesEmpty = false;
                        }
                        List<ChatMessage> messages = result.getMessages();
                        if (messages != null && messages.size() > 0) {
                            for (int i = 0; i < messages.size(); i++) {
                                ChatMessage msg = messages.get(i);
                                // Each pass overwrites the messageId of the shared latest
                                // instance, so after the loop it holds the id of the last message
                                // in the list; dates are rewritten in place to local time.
                                ActivityDetailFragmentView2.latestInstance.messageId = msg.getMessageId();
                                msg.setDate(DateUtil.toLocalTime(msg.getDate()));
                            }
                            return result;
                        }
                    } else {
                        messagesView.messagesEmpty = true;
                    }
                } else {
                    messagesView.messagesEmpty = true;
                }
            } else {
                messagesView.messagesEmpty = true;
            }            
        } catch (Exception e) {
            
        }
        // Reached with a non-null result when the list is empty or lastDate is not "1", and with
        // null when there is no reply; exceptions are swallowed silently.
        return result;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return loadMessages();
    }

    @Override
    protected final void onPostExecute(Object result) {
        LatestMessageResult latestResult = (LatestMessageResult)result;
        
        // The loading layout is hidden first, whatever the outcome.
        ActivityDetailFragmentView2.hideLoadingLayout(messagesView);
        if (latestResult != null) {
            // The view's list is replaced by this page rather than added to; an empty page also
            // shows the no-more-content marker, flagged by whether messageCount is zero.
            messagesView.messageList = latestResult.getMessages();
            messagesView.directMsgLayout.setVisibility(View.VISIBLE);
            
            if (messagesView.messageList != null && messagesView.messageList.size() > 0) {
                Integer.parseInt(messagesView.pageSize);
                ActivityDetailFragmentView2.showMessages(messagesView, messagesView.messageList);
            } else {
                ActivityDetailFragmentView2.showMessages(messagesView, messagesView.messageList);
                ActivityDetailFragmentView2.showNoMoreContent(messagesView, messagesView.messageCount == 0);
            }
        }
        messagesView.messagesLoading = false;
        ActivityDetailFragmentView2.scheduleDirectMsgUpdate(messagesView);
        messagesView.busy = false;
        // With nothing to show and loading enabled, the loading layout hidden above is shown
        // again.
        if (messagesView.messagesEmpty && messagesView.loadEnabled && (messagesView.messageList == null || messagesView.messageList.size() <= 0)) {
            messagesView.showLoadingLayout();
        }
        messagesView.pullRefreshView.showPullLabel();
        // A reload requested while this task ran is handled by cancelling and dropping the stored
        // task and calling loadMessages again. The loading flag was cleared above, so the new load
        // is not refused.
        if (messagesView.pendingReload) {
            messagesView.messagesTask.cancel(true);
            messagesView.messagesTask = null;
            messagesView.loadMessages();
        }
        
        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
        messagesView.busy = true;
        // The refreshing footer is shown only when the last load found messages.
        if (!messagesView.messagesEmpty) {
            ActivityDetailFragmentView2.showRefreshingFooter(messagesView);
        }
        super.onPreExecute();
    }
}
