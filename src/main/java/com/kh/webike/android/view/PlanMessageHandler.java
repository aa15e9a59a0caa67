/*
 * Handles results from PlanInquiryRunnable on the thread that created this handler. Both outcomes
 * dismiss the progress dialog. Code -1 shows the quit error dialog; code 1 removes the local
 * activity and shows the success dialog, but only while params is set. params is cleared after
 * either case, and a view that has been collected drops the message.
 */
package com.kh.webike.android.view;

import android.os.Handler;
import android.os.Message;

import com.kh.webike.android.util.DialogUtils;

import java.lang.ref.WeakReference;

/**
 * 处理 msg_inquitactivity 请求结果的处理器
 */
final class PlanMessageHandler extends Handler {
  WeakReference viewRef = null;

  PlanMessageHandler(final ActivityDetailPlanFragmentView view) {
    super();
    viewRef = new WeakReference(view);
  }

  public final void handleMessage(Message msg) {
    final ActivityDetailPlanFragmentView view = (ActivityDetailPlanFragmentView) viewRef.get();

    super.handleMessage(msg);
    if (view == null) {
      return;
    }

    switch (msg.what) {
    case -1:
      DialogUtils.dismissProgressDialog();
      ActivityDetailPlanFragmentView.showQuitErrorDialog(view);

      view.params = null;
      break;

    case 1:
      DialogUtils.dismissProgressDialog();
      // Without a response map, success still dismisses the progress dialog but removes nothing
      // and shows no dialog.
      if (view.params != null) {
        ActivityDetailPlanFragmentView.removeLocalActivity(view);
        ActivityDetailPlanFragmentView.showQuitSuccessDialog(view);
      }

      view.params = null;
      break;

    default:
      break;
    }
  }
}
