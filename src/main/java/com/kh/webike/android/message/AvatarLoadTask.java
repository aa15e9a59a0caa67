/*
 * Fetches a user's avatar on a background thread, caches it as a file under the app's files
 * directory, and builds a rounded thumbnail for the chat message when the message has none. The
 * owning adapter supplies the activity used as context and a handler. After a "1" result the task
 * posts 1 to that handler, even if decoding or saving failed. Any other result or an exception
 * posts -1.
 */
package com.kh.webike.android.message;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.kh.webike.android.util.BitmapUtils;
import com.kh.webike.android.util.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

final class AvatarLoadTask implements Runnable {
    private final ChatMessage item;
    final MessageItemAdapter owner;

    AvatarLoadTask(MessageItemAdapter owner, ChatMessage item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void run() {
        try {
            // The response map is read by key: "result" holds a status and "requestContent" holds
            // the raw image bytes. String.valueOf turns a missing "result" into the text "null",
            // which is not empty, so it falls through to the else branch and sends -1.
            final Map res = MessageApi.buildUserQueryNp(owner.activity, item.getChannelId(), item.getUserId(), "2");
            String result = null;
            if(res != null) {
                result = String.valueOf(res.get("result"));
            }
            if(!TextUtils.isEmpty(result)) {
                if("1".equals(result)) {
                    try {
                        Bitmap avatarBitmap = BitmapUtils.decodeScaledBytes(owner.activity, (byte[])res.get("requestContent"));
                        if(avatarBitmap != null) {
                            final StringBuilder sb = new StringBuilder();
                            // The cache directory is created on first use. The StringBuilder is
                            // cleared and reused for each path.
                            final File userPath = new File(sb.append(owner.activity.getFilesDir().getAbsoluteFile()).append(File.separator).append("user").toString());
                            if(!userPath.exists()) userPath.mkdirs();

                            sb.setLength(0);
                            final File avatarFile = new File(sb.append(userPath.getAbsolutePath()).append(File.separator).append(item.getUserId()).append(".dat").toString());
                            // A cache file that already exists for this user is left as it is and
                            // not overwritten.
                            if(!avatarFile.exists()) {
                                FileUtils.saveBitmap(avatarFile, avatarBitmap, "jpg");
                            }
                            // The decoded bitmap is recycled once it has been saved, and the
                            // thumbnail below is decoded again from the cache file.
                            if(avatarBitmap != null && !avatarBitmap.isRecycled()) avatarBitmap.recycle();
                            if(item.getThumbnail() == null) {
                                sb.setLength(0);
                                // This rebuilds the same path as avatarFile. The thumbnail is
                                // scaled to 80 by 80 and given a corner radius of 10 before it is
                                // stored on the message.
                                File avatar = new File(sb.append(owner.activity.getFilesDir().getAbsolutePath()).append(File.separator).append("user").append(File.separator).append(item.getUserId()).append(".dat").toString());
                                if(avatar.exists()) {
                                    Bitmap thumbnail = BitmapUtils.decodeScaledFile(owner.activity, avatar);
                                    thumbnail = BitmapUtils.scaleToSize(thumbnail, 80, 80);
                                    thumbnail = BitmapUtils.toRoundedCorners(thumbnail, 10f);
                                    item.setThumbnail(thumbnail);
                                }
                            }
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    // This is reached whether or not the inner block threw, so the list is
                    // refreshed after any "1" response.
                    owner.helper.sendEmptyMessage(1);
                } else owner.helper.sendEmptyMessage(-1);
            } else owner.helper.sendEmptyMessage(-1);
        } catch(Exception e) {
            e.printStackTrace();
            Map er = new HashMap();
            er.put("result", "-1");
            er.put("message", "msg_activityinfo");
            owner.helper.sendEmptyMessage(-1);
        }
    }
}
