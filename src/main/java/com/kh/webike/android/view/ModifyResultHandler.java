/*
 * Receives the outcome of the activity edit on the handler's thread and updates the owner view:
 * message 0 means success, message 1 means failure. The view is held through a WeakReference, and
 * once it has been collected, messages are dropped. Both paths dismiss the progress dialog, read
 * the result map in view.params, and then clear it, so each response is handled only once.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DialogUtils;

import java.lang.ref.WeakReference;

final class ModifyResultHandler extends Handler {

    WeakReference viewRef = null;

    ModifyResultHandler(ChannelLoginTypeModifyFragmentView view) {

        viewRef = new WeakReference(view);
    }

    @Override
    public void handleMessage(Message arg0) {

        final ChannelLoginTypeModifyFragmentView view = (ChannelLoginTypeModifyFragmentView) viewRef.get();

        super.handleMessage(arg0);
        if (view == null) {
            return;
        }

        switch (arg0.what) {

        case 0: {

            Activity activity = view.activity;
            DialogUtils.dismissProgressDialog();

            // The local activity is updated and the success dialog shown only when params is set.
            if (view.params != null) {

                ChannelLoginTypeModifyFragmentView.updateLocalActivity(view, view.params);

                ChannelLoginTypeModifyFragmentView.showModifySuccessDialog(view);
            }

            // Cleared even when nothing was shown, so a later message cannot reuse a stale map.
            view.params = null;

            break;
        }

        case 1: {

            Activity activity = view.activity;
            DialogUtils.dismissProgressDialog();

            if (view.params != null) {

                // A missing result key becomes the text "null" through String.valueOf, which is
                // not empty and leads to the error dialog. Only an empty string takes the first
                // branch.
                final String code = String.valueOf(view.params.get("result"));

                if (TextUtils.isEmpty(code)) {

                    ChannelLoginTypeModifyFragmentView.showModifyErrorDialog(view);

                } else {

                    // Results "3" and "4" both clear the session and show the not-logged-in dialog.
                    // Anything else shows the save error.
                    if ("3".equals(code)) {

                        AppUtils.clearSession(view.activity, view.fragment);

                        ChannelLoginTypeModifyFragmentView.showNoLoginDialog(view);

                    } else if ("4".equals(code)) {

                        AppUtils.clearSession(view.activity, view.fragment);

                        ChannelLoginTypeModifyFragmentView.showNoLoginDialog(view);

                    } else {

                        ChannelLoginTypeModifyFragmentView.showModifyErrorDialog(view);
                    }
                }

            } else {

                // With no map at all, the error dialog is shown without checking any code.
                ChannelLoginTypeModifyFragmentView.showModifyErrorDialog(view);
            }

            view.params = null;

            break;
        }
        }
    }
}
