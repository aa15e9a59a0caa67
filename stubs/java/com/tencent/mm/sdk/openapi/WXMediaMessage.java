/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves: a plain
 * share/sign-in service stand-in that lets the app's code run. See README.md, "Stand-ins".
 */
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class WXMediaMessage {

    public String title;

    public String description;

    public byte[] thumbData;

    /**
     * The WeChat SDK types this field, and the one-argument constructor, as
     * WXMediaMessage.IMediaObject; here any Object is taken.
     */
    public Object mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(Object mediaObject) {
        this.mediaObject = mediaObject;
    }

    public void setThumbImage(Bitmap image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 85, out);
        thumbData = out.toByteArray();
    }
}
