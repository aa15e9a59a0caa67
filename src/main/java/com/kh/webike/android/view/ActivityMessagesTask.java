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

/**
 * Fetches earlier chat messages for the activity in messagesView and passes them to its list.
 * messagesLoading stops two fetches from overlapping.
 */
final class ActivityMessagesTask extends AsyncTask {

    final ActivityDetailFragmentView2 messagesView;
    
    String messageId = null;

    public ActivityMessagesTask(ActivityDetailFragmentView2 view, String messageId) {
        super();
        this.messagesView = view;
        this.messageId = messageId;
    }
    
    /**
     * Returns null without a request when a load is already running. messagesLoading is set here
     * and cleared in onPostExecute.
     */
    private LatestMessageResult loadMessages() {
        LatestMessageResult result = null;
        if (messagesView.messagesLoading) {
            return result;
        }
        messagesView.messagesLoading = true;
        try {
            String activityId = messagesView.activityBean.getActivityId();
            String length = String.valueOf(messagesView.messageIndex);
            result = MessageRequests.queryEarlierMessages("http://www.bikeservice.example/api/message", "msg_actearliermsg_pub", "22", 
                    "2.8", "2", AppUtils.getUserId(messagesView.activity), AppUtils.getUserToken(messagesView.activity), 
                    activityId, messageId, length, "0", "0");
            if (result != null) {
                String lastAction = result.getLastDate();
                // Only "1" from getLastDate counts as success. Any other value, an empty one or a
                // null result marks the messages empty.
                if (!TextUtils.isEmpty(lastAction)) {
                    if ("1".equals(lastAction)) {
                        messagesView.messageStatus = result.getStatus();
                        // An empty or "0" status means there are no more messages.
                        if (TextUtils.isEmpty(messagesView.messageStatus) || messagesView.messageStatus.equals("0")) {
                            messagesView.messagesEmpty = true;
                        } else {
                            messagesView.messagesEmpty = false;
                        }
                        List<ChatMessage> messages = result.getMessages();
                        if (messages != null && messages.size() > 0) {
                            // Dates are turned into local time in place. lastMessageId on
                            // currentView ends up holding the id of the list's last message.
                            for (int i = 0; i < messages.size(); i++) {
                                ChatMessage msg = messages.get(i);
                                ActivityDetailFragmentView2.currentView.lastMessageId = msg.getMessageId();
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
        // Exceptions are swallowed, and the flags set before the failure stay as they are.
        return result;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return loadMessages();
    }

    @Override
    protected final void onPostExecute(Object result) {
        LatestMessageResult latestResult = (LatestMessageResult)result;
        
        messagesView.displayMessageTip();
        if (latestResult != null) {
            messagesView.messageList = latestResult.getMessages();
            messagesView.messagesLayout.setVisibility(View.VISIBLE);
            
            if (messagesView.messageList != null && messagesView.messageList.size() > 0) {
                Integer.parseInt(messagesView.messageIndex);
                messagesView.addHeaderData(messagesView.messageList);
            } else {
                messagesView.messageAdapter.clear();
                messagesView.messageAdapter.refresh();
                messagesView.displayNoMsg();
            }
        }
        // These flags are reset whether or not messages arrived.
        messagesView.messagesLoading = false;
        messagesView.intervalControl();
        messagesView.messagesTaskRunning = false;
        // The bottom layout is shown only when no more messages exist, loading more is allowed and
        // the list is empty.
        if (messagesView.messagesEmpty && messagesView.canLoadMore && (messagesView.messageList == null || messagesView.messageList.size() <= 0)) {
            messagesView.setBottomLayoutVisible(true);
        }
        messagesView.displayReturnToNew();
        // A finish requested while this task ran cancels the current task and restarts loading
        // from here.
        if (messagesView.finishRequested) {
            messagesView.currentTask.cancel(true);
            messagesView.stopLoading();
            messagesView.restartLoading();
        }
        
        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
        messagesView.messagesTaskRunning = true;
        if (!messagesView.messagesEmpty) {
            messagesView.displayLoadTip();
        }
        super.onPreExecute();
    }
}
