/*
 * Turns message codes sent to this handler into UI work on an ActivityDetailFragmentView2: closing
 * the progress dialog, reloading messages, showing the cover and avatar images, loading the club
 * channel, or sharing through WechatShare. The view is held only weakly, so a message that arrives
 * after the view has been collected does nothing. When its data is incomplete, the share case
 * sends -12 through the view's handler, and -12 is the case that closes the dialog and shows the
 * failure toast.
 */
package com.kh.webike.android.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.kh.webike.android.R;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.ToastUtil;
import com.kh.webike.android.util.WechatShare;

import java.io.File;
import java.lang.ref.WeakReference;

final class ActivityDetailHandler extends Handler {

    WeakReference viewRef = null;
    
    ActivityDetailHandler(ActivityDetailFragmentView2 view) {
        viewRef = new WeakReference(view);
    }

    @Override
    public final void handleMessage(Message message) {
        ActivityDetailFragmentView2 view = (ActivityDetailFragmentView2) viewRef.get();
        // A cleared reference means the view is gone, so the message is dropped without calling
        // the base handler.
        if (view == null) {
            return;
        }
        super.handleMessage(message);
        switch (message.what) {
            case 18:
                DialogUtils.dismissProgressDialog();
                view.reloadMessages();
                break;
            case 5:
            // 5 and -5 both show the cached cover image, if any.
            case -5:
                ActivityDetailFragmentView2.loadBigImage(view);
                break;
            case 11:
                // Loads the channel of the club that the loaded activity belongs to, so
                // activityBean must already be set when code 11 arrives.
                view.loadChannel(view.activityBean.getClubId());
                break;
            case 12:
                DialogUtils.dismissProgressDialog();
                Bundle data = message.getData();
                if (data != null) {
                    String sharedContent = data.getString("sharedContent");
                    String sharedUrl = data.getString("sharedUrl");
                    byte [] thumbBytes = data.getByteArray("thumbBytes");
                    boolean isFriendTimeLine = data.getBoolean("isFriend", false);
                    // Content, URL and a non-empty thumbnail are all required, and the friend flag
                    // defaults to false when it is absent; a failed check sends -12 through
                    // view.handler, and when that is this handler the -12 case reports the
                    // failure.
                    if (TextUtils.isEmpty(sharedContent) || TextUtils.isEmpty(sharedUrl) || thumbBytes == null || thumbBytes.length <= 0) {
                        view.handler.sendEmptyMessage(-12);
                    } else {
                        // The two calls differ only in the order of the shared content and the app
                        // name, which swap places depending on the timeline flag.
                        if (isFriendTimeLine) {
                            WechatShare.shareWebpage(view.activity, sharedUrl, sharedContent, 
                                    view.activity.getString(R.string.app_name), thumbBytes, isFriendTimeLine);
                        } else {
                            WechatShare.shareWebpage(view.activity, sharedUrl, view.activity.getString(R.string.app_name), 
                                    sharedContent, thumbBytes, isFriendTimeLine);
                        }
                    }
                } else {
                    view.handler.sendEmptyMessage(-12);
                }
                break;
            // Shows the creator's avatar stored at <files dir>/user/<channelToUser>.dat.
            case 3:
                view.loadUserLogo(new File(new StringBuilder(String.valueOf(view.activity.getFilesDir().getAbsolutePath())).append(File.separator).append("user")
                        .append(File.separator).append(view.activityBean.getChannelToUser()).append(".dat").toString()));
                break;
            case -12:
                DialogUtils.dismissProgressDialog();
                ToastUtil.showToast(view.activity, view.activity.getString(R.string.alert_sharing_activity_failure), -2);
                break;
            default:
                break;
        }
    }    
}
