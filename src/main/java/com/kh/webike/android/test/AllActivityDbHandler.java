/*
 * Updates the list screen of TestAllActivityDbMainFragment on the thread whose Looper created this
 * handler. A message with what 0 hides the progress layout if it is showing, attaches the
 * fragment's adapter and shows the list. Any other what value does nothing.
 */
package com.kh.webike.android.test;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

final class AllActivityDbHandler extends Handler {
    WeakReference fragmentRef = null;

    AllActivityDbHandler(TestAllActivityDbMainFragment fragment) {
        this.fragmentRef = new WeakReference(fragment);
    }

    @Override
    public final void handleMessage(Message msg) {
        TestAllActivityDbMainFragment fragment = (TestAllActivityDbMainFragment) this.fragmentRef.get();
        super.handleMessage(msg);
        // The fragment is held only weakly, so once it has been collected any message becomes a
        // no-op.
        if (fragment == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                if (fragment.progressLayout.getVisibility() == View.VISIBLE) {
                    fragment.progressLayout.setVisibility(View.GONE);
                }

                fragment.listView.setAdapter(fragment.adapter);
                fragment.listView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
