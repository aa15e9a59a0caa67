/*
 * Shows a toast through the application context when a context is given: a positive duration goes
 * straight to Toast, -1 selects LENGTH_LONG, -2 selects LENGTH_SHORT, and 0 or any other negative
 * value shows nothing.
 */
package com.kh.webike.android.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {
  public static void showToast(final Context context,
      final String message, final int duration) {
    // 如果上下文不为空
    if (null != context) {
      // 根据时间类型生成不同时间不同形态的Toast
      if (duration > 0) {
        Toast.makeText(context.getApplicationContext(), message, duration)
            .show();
      } else if (duration == -1) {
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG)
            .show();
      } else if (duration == -2) {
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT)
            .show();
      }
    }
  }
}
