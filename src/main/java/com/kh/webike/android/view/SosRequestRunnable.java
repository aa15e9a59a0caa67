/*
 * Background job that sends the SOS text through MessageApi.buildDataMessage, with the view's
 * activity id and type 9999. It stores the reply in extraMap and posts 1 or -1 to sosHandler
 * according to its result.
 */
package com.kh.webike.android.view;

import android.text.TextUtils;

import com.kh.webike.android.message.MessageApi;

import java.util.HashMap;

final class SosRequestRunnable implements Runnable {

    final SosFragmentView sosView;
    private final String requestBody;

    SosRequestRunnable(final SosFragmentView sosView, final String requestBody) {
        super();

        this.sosView = sosView;
        this.requestBody = requestBody;
    }

    @Override
    public final void run() {
        // Cleared first so that a reply from an earlier send never reaches the handler.
        this.sosView.extraMap = null;

        try {
            // An empty body skips the request and sends -1 with extraMap still null, so the
            // handler does not call showError.
            if(TextUtils.isEmpty(this.requestBody) == false) {
                this.sosView.extraMap = MessageApi.buildDataMessage(this.sosView.activity, null, 
                    this.sosView.activityBean.getActivityId(), 
                    String.valueOf(9999), null, null, null, this.requestBody);

                // A missing "result" becomes "null" and counts as failure. A null map throws here
                // and goes to the catch.
                final String result = String.valueOf(this.sosView.extraMap.get("result"));

                if(TextUtils.isEmpty(result) == false) {
                    // Only the exact string "1" counts as success. For example, "0" or "-1" post
                    // -1.
                    if("1".equals(result)) {
                        this.sosView.sosHandler.sendEmptyMessage(1);
                    } else {
                        this.sosView.sosHandler.sendEmptyMessage(-1);
                    }
                } else {
                    this.sosView.sosHandler.sendEmptyMessage(-1);
                }

            } else {
                this.sosView.sosHandler.sendEmptyMessage(-1);
            }
        } catch (Exception ex) {

            // On an exception, a failure map is stored so the handler's -1 case still calls
            // showError.
            this.sosView.extraMap = new HashMap<String, Object>();
            this.sosView.extraMap.put("result", "-1");
            this.sosView.extraMap.put("message", "msg_datamsg");
            this.sosView.sosHandler.sendEmptyMessage(-1);
        }
    }

}
