/*
 * Background job that asks OnLineHelpFragmentView.getHttpStatus for the status of helpKey and
 * posts the code as Message.what to the view's listener handler. Any exception drops the message.
 */
package com.kh.webike.android.view;

import android.os.Message;

final class HelpMessageRunnable   implements Runnable {

    final OnLineHelpFragmentView helpView;
    private final String helpKey;
    
    HelpMessageRunnable(final OnLineHelpFragmentView uiView, final String parameter) {
        this.helpView = uiView;
        this.helpKey = parameter;
    }

    @Override
    public final void run() {
        try {
            final Message msg = new Message();
            msg.what = OnLineHelpFragmentView.getHttpStatus(this.helpKey);
            this.helpView.listener.sendMessage(msg);
        } catch (Exception e) {
            //ignored
        }
    }
}
