/*
 * Shares a web page link with title, description and thumbnail through the WeChat SDK.
 * shareWebpage registers the app id, wraps the URL in a media message and sends it as a request
 * whose transaction id comes from appendTimestamp.
 */
package com.kh.webike.android.util;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public final class WechatShare {

    /**
     * Appends the current time in milliseconds to type; a null type yields the bare number.
     */
    public static String appendTimestamp(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static void shareWebpage(final Context c, final String url,
            final String title, final String content, final byte[] imageData,
            final boolean toMoments) {
        final IWXAPI api = WXAPIFactory.createWXAPI(c, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");

        final WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        msg.thumbData = imageData;

        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = appendTimestamp("webpage");
        req.message = msg;
        // toMoments picks scene 1, otherwise scene 0.
        req.scene = toMoments ? 1 : 0;
        api.sendReq(req);
    }

}
