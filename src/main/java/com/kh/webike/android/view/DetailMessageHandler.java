/*
 * Turns the result codes posted by the detail view's background tasks into UI work: dismissing the
 * progress dialog, applying or discarding the shared activityData map, reloading the logo, and
 * showing success, failure or not-logged-in dialogs. A positive code marks success and its
 * negative marks failure: 1/-1 for the info load, 4/-4 for the edit request, 5/-5 for the status
 * change and 10/-10 for the plan track change. The info and edit tasks fill activityData before
 * posting, so each case that reads it clears it afterwards.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.kh.webike.android.StoragePaths;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.BitmapUtils;
import com.kh.webike.android.util.DialogUtils;

import java.io.File;
import java.lang.ref.WeakReference;

final class DetailMessageHandler extends Handler {
    /**
     * Held weakly so a queued message does not keep the detail view reachable. Once the view is
     * collected, handleMessage drops every message.
     */
    WeakReference viewRef = null;

    DetailMessageHandler(ActivityMyDetailFragmentView view0) {
        viewRef = new WeakReference<ActivityMyDetailFragmentView>(view0);
    }

    @Override
    public final void handleMessage(Message msg) {
        ActivityMyDetailFragmentView outerView = (ActivityMyDetailFragmentView) viewRef.get();
        if (outerView == null) {
            return;
        }
        super.handleMessage(msg);
        switch (msg.what) {
            case 1: {
                Activity activity = outerView.activity;
                DialogUtils.dismissProgressDialog();
                if (outerView.activityData != null) {
                    ActivityMyDetailFragmentView.applyActivityInfo(outerView, outerView.activityData);
                }
                // Cleared after use, so a later 1 without fresh data does nothing instead of
                // applying this map again.
                outerView.activityData = null;
                break;
            }
            case 2:
                // Only when imageChanged is false is the logo reloaded from
                // <filesDir>/DIRECT_ACTIVITY_IMAGE_PATH/<activityId>.jpg, scaled to 141 by 141
                // pixels. A missing file or a decode error leaves logoImage unchanged.
                if (!outerView.imageChanged) {
                    File savedLogo = new File(new StringBuilder(String.valueOf(outerView.activity.getFilesDir().getAbsolutePath())).append(File.separator).append(StoragePaths.DIRECT_ACTIVITY_IMAGE_PATH).append(File.separator).append(outerView.bean.getActivityId()).append(".jpg").toString());
                    if (savedLogo.exists()) {
                        try {
                            Bitmap logo = BitmapUtils.scaleToSize(BitmapUtils.decodeScaledFile(outerView.activity, savedLogo), 141, 141);
                            outerView.logoImage.setImageBitmap(logo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 3: {
                Activity activity = outerView.activity;
                DialogUtils.dismissProgressDialog();
                outerView.refreshLogoDelayed();
                break;
            }
            case 4: {
                Activity activity = outerView.activity;
                DialogUtils.dismissProgressDialog();
                // applyModifyResult gets the data before showModifySuccessDialog runs; both are skipped when
                // activityData is null.
                if (outerView.activityData != null) {
                    ActivityMyDetailFragmentView.applyModifyResult(outerView, outerView.activityData);
                    ActivityMyDetailFragmentView.showModifySuccessDialog(outerView);
                }
                outerView.activityData = null;
                break;
            }
            case 5: {
                Activity activity = outerView.activity;
                DialogUtils.dismissProgressDialog();
                // 5 and -5 come from ActivityStatusUpdateTask, which leaves activityData alone, so
                // neither case reads or clears it.
                ActivityMyDetailFragmentView.showCloseSuccessDialog(outerView);
                break;
            }
            case 10: {
                Activity activity = outerView.activity;
                DialogUtils.dismissProgressDialog();
                ActivityMyDetailFragmentView.showDeleteTrackSuccessDialog(outerView);
                break;
            }
            case -10: {
                Activity activity = outerView.activity;
                DialogUtils.dismissProgressDialog();
                ActivityMyDetailFragmentView.showDeleteTrackErrorDialog(outerView);
                break;
            }
            case -5: {
                Activity activity = outerView.activity;
                DialogUtils.dismissProgressDialog();
                ActivityMyDetailFragmentView.showCloseFailureDialog(outerView);
                break;
            }
            case -1: {
                Activity activity = outerView.activity;
                DialogUtils.dismissProgressDialog();
                // Covers a failed info load: both the "-1" record written by
                // ActivityInfoLoadTask's catch and a non-"1" server map are dropped without any
                // dialog.
                outerView.activityData = null;
                break;
            }
            case -4: {
                Activity activity = outerView.activity;
                DialogUtils.dismissProgressDialog();
                // Result "3" or "4" clears the session and calls showNotLoginDialog; other codes, empty
                // or missing data call showModifyErrorDialog.
                if (outerView.activityData != null) {
                    // For example, ImageDeleteTask's catch stores result "-1", which is neither
                    // "3" nor "4", so a thrown edit request ends in showModifyErrorDialog.
                    String resultCode = String.valueOf(outerView.activityData.get("result"));
                    String resultLog = "result:" + resultCode;
                    if (!TextUtils.isEmpty(resultCode)) {
                        if ("3".equals(resultCode)) {
                            AppUtils.clearSession(outerView.activity, outerView.fragment);
                            ActivityMyDetailFragmentView.showNotLoginDialog(outerView);
                        } else if ("4".equals(resultCode)) {
                            AppUtils.clearSession(outerView.activity, outerView.fragment);
                            ActivityMyDetailFragmentView.showNotLoginDialog(outerView);
                        } else {
                            ActivityMyDetailFragmentView.showModifyErrorDialog(outerView);
                        }
                    } else {
                        ActivityMyDetailFragmentView.showModifyErrorDialog(outerView);
                    }
                } else {
                    ActivityMyDetailFragmentView.showModifyErrorDialog(outerView);
                }
                // Cleared on every -4 path, just as case 4 does.
                outerView.activityData = null;
                break;
            }
            default:
                break;
        }
    }
}
