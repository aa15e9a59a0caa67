/*
 * Each time this receiver gets a broadcast, it builds a WeChat API object through WXAPIFactory,
 * registers the app with it, and writes a log line.
 */
package com.kh.webike.android.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AppRegister extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID").registerApp("YOUR_WECHAT_APP_ID");
    Log.e("zy_weixin", "收到广播:AppRegister");
  }
}
