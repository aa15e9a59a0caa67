/*
 * Sends the "msg_inquitactivity" request for the view's activity through
 * MessageRequests.joinActivity. It stores the reply map in the view's shared params field and
 * posts 1 to the view's listener when the reply's result is "1", or -1 otherwise.
 */
package com.kh.webike.android.view;

import android.content.Context;
import android.text.TextUtils;

import com.kh.webike.android.message.MessageRequests;
import com.kh.webike.android.util.AppUtils;

import java.util.HashMap;
import java.util.Locale;

/**
 * 发送 msg_inquitactivity 请求并把结果交给处理器的线程
 */
final class PlanInquiryRunnable implements Runnable {
  final ActivityDetailPlanFragmentView view;

  PlanInquiryRunnable(final ActivityDetailPlanFragmentView view) {
    super();
    this.view = view;
  }

  public final void run() {
    view.params = null;

    try {
      // The device id falls back to "-1" when the WEBIKE preferences lack it. A locale language
      // such as "zh" selects "zh_CN", and any other language, for example "fr", selects "en_US".
      view.params = MessageRequests.joinActivity("https://www.server.example/khl/activity", "msg_inquitactivity",
          "22", "2.8", "2", AppUtils.getUserId(view.activity), AppUtils.getUserToken(view.activity), view.activityBean.getActivityId(),
          "2", null, view.activity.getSharedPreferences("WEBIKE", Context.MODE_PRIVATE).getString("deviceid", "-1"), null, null,
          Locale.getDefault().getLanguage().substring(0, 2).equals("zh") ? "zh_CN" : "en_US");

      // String.valueOf turns a missing result key into the text "null", which is not empty and not
      // "1", so that case takes the -1 branch.
      String result = String.valueOf(view.params.get("result"));
      if (!TextUtils.isEmpty(result)) {
        if (result.equals("1")) {
          view.listener.sendEmptyMessage(1);
        } else {
          view.listener.sendEmptyMessage(-1);
        }
      } else {
        view.listener.sendEmptyMessage(-1);
      }

    } catch (Exception e) {
      e.printStackTrace();

      // On any exception, params gets a replacement map with result "-1" and the message name.
      view.params = new HashMap<String, Object>();
      view.params.put("result", "-1");
      view.params.put("message", "msg_inquitactivity");
      view.listener.sendEmptyMessage(-1);
    }
  }
}
