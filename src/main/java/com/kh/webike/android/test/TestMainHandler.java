/*
 * Applies the result of TestMainLoadTask on the handler's thread: code 0 hides the progress layout
 * and shows the fragment's items through a new ArrayAdapter, and code 1 shows an error toast.
 */
package com.kh.webike.android.test;

import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;

import com.kh.webike.android.util.ToastUtil;

import java.lang.ref.WeakReference;

final class TestMainHandler extends Handler
{
    WeakReference fragmentRef;

    TestMainHandler(TestMainFragment testmainfragment)
    {
        fragmentRef = null;
        fragmentRef = new WeakReference(testmainfragment);
    }

    public final void handleMessage(Message message)
    {
        TestMainFragment testmainfragment = (TestMainFragment)fragmentRef.get();
        // Returns without acting once the fragment has been collected, since every case touches
        // its views.
        if(testmainfragment == null)
            return;
        switch(message.what)
        {
        case 0:
            // 0 is View.VISIBLE and 8 is View.GONE, so the layout is hidden only if it is showing.
            if(testmainfragment.progressLayout.getVisibility() == 0)
                testmainfragment.progressLayout.setVisibility(8);
            testmainfragment.listView.setAdapter(new ArrayAdapter(testmainfragment.activity, 0x1090003, testmainfragment.items));
            testmainfragment.listView.setVisibility(0);
            break;

        case 1:
            ToastUtil.showToast(testmainfragment.activity, "\u52A0\u8F7D\u6570\u636E\u51FA\u9519", -1);
            break;

        default:
            break;
        }
    }
}
