/*
 * Background job that logs out through MessageApi.buildUserLogout with the view's sessionId and
 * userId. It keeps the reply in infoView.params and posts 3 when the result is "1", or -3
 * otherwise.
 */
package com.kh.webike.android.view;

import android.text.TextUtils;

import com.kh.webike.android.message.MessageApi;

import java.util.HashMap;

final class UserLogoutRunnable   implements Runnable {

    final UserInformationFragmentView infoView;
    
    UserLogoutRunnable(final UserInformationFragmentView infoView) {
        super();

        this.infoView = infoView;
    }

    @Override
    public final void run() {

        // Cleared first so that the handler never reads an earlier reply.
        this.infoView.params = null;

        try {

            this.infoView.params = MessageApi.buildUserLogout(this.infoView.sessionId, 
                this.infoView.userId);


            // toString throws on a missing result, where String.valueOf would give "null". The
            // throw goes to the catch, which posts -3 with a msg_userlogoutsta failure map.
            final String result = this.infoView.params.get("result").toString();

            if(TextUtils.isEmpty(result) == false) {

                if("1".equals(result)) {

                    this.infoView.handler.sendEmptyMessage(3);
                } else {

                    this.infoView.handler.sendEmptyMessage(-3);
                }
            } else {
                this.infoView.handler.sendEmptyMessage(-3);
            }
        } catch (Exception ex) {

            ex.printStackTrace();
            
            this.infoView.params = new HashMap<String, Object>();
            this.infoView.params.put("result", "-1");
            this.infoView.params.put("message", "msg_userlogoutsta");
            this.infoView.handler.sendEmptyMessage(-3);
        }
    }
}
