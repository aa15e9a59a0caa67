/*
 * Sends the edited activity through MessageApi on whatever thread runs it, then signals the
 * owner's callback. It sends 0 for result "1" and 1 otherwise. The response map is left in
 * owner.params for the handler, so params is set before any message goes out.
 */
package com.kh.webike.android.view;

import android.text.TextUtils;

import com.kh.webike.android.message.MessageApi;

import java.util.HashMap;

final class ModifyRequestTask implements Runnable {

    final ChannelLoginTypeModifyFragmentView owner;

    ModifyRequestTask(ChannelLoginTypeModifyFragmentView view) {
        owner = view;
    }

    @Override
    public void run() {
        owner.params = null;

        try {


            owner.params = MessageApi.buildEditActivityParams(owner.activity, owner.activityBean, 2);

            final String code = String.valueOf(owner.params.get("result")); // 결과 값


            if (TextUtils.isEmpty(code)) {

                owner.callback.sendEmptyMessage(1);

            } else {

                if ("1".equals(code)) {

                    owner.callback.sendEmptyMessage(0);

                } else {

                    owner.callback.sendEmptyMessage(1);
                }
            }

        } catch (Exception e) {

            e.printStackTrace();

            // Any exception, including a null map from the request, leaves a result of "-1" here,
            // so the handler's error path has a code to read.
            owner.params = new HashMap();
            owner.params.put("result", "-1");
            owner.params.put("message", "msg_editactivity");

            owner.callback.sendEmptyMessage(1);
        }

    }
}
