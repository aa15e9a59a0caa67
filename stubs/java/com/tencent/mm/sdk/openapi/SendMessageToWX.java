/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves: a plain
 * share/sign-in service stand-in that lets the app's code run. See README.md, "Stand-ins".
 */
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {

    /** A message to send: scene 0 is a chat, 1 is Moments. */
    public static class Req extends BaseReq {

        public WXMediaMessage message;

        public int scene;

        @Override
        public int getType() {
            return 2;
        }
    }
}
