/*
 * Delivers the outcome of TestJumpAnyLoadTask to the fragment's views on the handler's thread.
 * Code 1 binds the fragment's items list to a new ArrayAdapter, and code -1 shows an error toast;
 * both dismiss the progress dialog.
 */
package com.kh.webike.android.test;

import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;

import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.ToastUtil;

import java.lang.ref.WeakReference;

final class TestJumpAnyHandler extends Handler
{
    WeakReference fragmentRef;

    TestJumpAnyHandler(TestJumpAnyFragment testjumpanyfragment)
    {
        fragmentRef = null;
        fragmentRef = new WeakReference(testjumpanyfragment);
    }

    public final void handleMessage(Message message)
    {
        TestJumpAnyFragment testjumpanyfragment = (TestJumpAnyFragment)fragmentRef.get();
        super.handleMessage(message);
        // When the fragment has been collected the method returns before any case, so the progress
        // dialog is not dismissed either.
        if(testjumpanyfragment == null)
        {
            return;
        }
        switch(message.what)
        {
        case -1:
            DialogUtils.dismissProgressDialog();
            ToastUtil.showToast(testjumpanyfragment.activity, "\u52A0\u8F7D\u6570\u636E\u51FA\u9519", -1);
            break;

        case 1:
            DialogUtils.dismissProgressDialog();
            // items must already be filled, which TestJumpAnyLoadTask does before it sends 1.
            testjumpanyfragment.listView.setAdapter(new ArrayAdapter(testjumpanyfragment.activity, 0x1090003, testjumpanyfragment.items));
            break;

        default:
            break;
        }
    }
}
