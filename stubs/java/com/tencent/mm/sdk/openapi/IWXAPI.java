/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves: a plain
 * share/sign-in service stand-in that lets the app's code run. See README.md, "Stand-ins".
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    /** Hands the response or request an intent from WeChat carries to the handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
