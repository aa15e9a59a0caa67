package com.kh.webike.android.test;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Runs fragment updates from posted messages. It holds the fragment only weakly, so a queued
 * message does not keep it alive.
 */
final class MainFragmentHandler extends Handler {

    WeakReference fragmentRef = null;

    MainFragmentHandler(TestTrackTimeDbMainFragment fragment) {
        super();
        fragmentRef = new WeakReference(fragment);
    }

    @Override
    public final void handleMessage(Message msg) {

        TestTrackTimeDbMainFragment fragment = (TestTrackTimeDbMainFragment) fragmentRef.get();

        super.handleMessage(msg);
        if (fragment == null) {
            return;
        }

        switch (msg.what) {
            // Hides the progress bar, attaches the adapter and makes the list visible.
            case 1:
                fragment.hideProgressBar();
                fragment.listView.setAdapter(fragment.adapter);
                fragment.listView.setVisibility(View.VISIBLE);
                break;

            // Hides the progress bar only. Any other code is ignored.
            case -1:
                fragment.hideProgressBar();
                break;
        }

    }

}
