/*
 * Shows the SimpleAdapter that CurrentStateLoadRunnable built. On code 0 it hides the progress
 * bar, attaches fragment.adapter and reveals the list, and other codes are ignored. The fragment
 * is held through a WeakReference, so a message that outlives the fragment returns early.
 */
package com.kh.webike.android.test;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 数据库处理后的UI操作
 */
final class CurrentStateDbMainHandler extends Handler {
    WeakReference fragmentRef = null;

    /**
     * 构造函数
     */
    CurrentStateDbMainHandler(TestCurrentStateDbMainFragment fragment) {
        fragmentRef = new WeakReference(fragment);
    }

    /**
     * 操作UI
     */
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        TestCurrentStateDbMainFragment fragment = (TestCurrentStateDbMainFragment) fragmentRef.get();
        if (fragment == null) {
            return;
        }
        switch (msg.what) {
            case 0: // 默认加载
                // 隐藏进度条
                if (fragment.progressBar.getVisibility() == View.VISIBLE) {
                    fragment.progressBar.setVisibility(View.GONE);
                }
                fragment.listView.setAdapter(fragment.adapter);
                fragment.listView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
