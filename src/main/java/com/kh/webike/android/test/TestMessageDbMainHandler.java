/*
 * Turns worker results for TestMessageDbMainFragment into UI changes. Code 0 from the load tasks
 * hides the progress layout and binds the prepared adapter. Code 1 from the clear task closes the
 * progress dialog, calls loadMessages again and shows a completion toast. Code -1 closes the
 * dialog and shows a failure toast.
 */
package com.kh.webike.android.test;

import android.os.Handler;
import android.os.Message;

import com.kh.webike.android.util.ToastUtil;

import java.lang.ref.WeakReference;

final class TestMessageDbMainHandler extends Handler
{
    WeakReference fragmentRef;

    TestMessageDbMainHandler(TestMessageDbMainFragment testmessagedbmainfragment)
    {
        fragmentRef = null;
        fragmentRef = new WeakReference(testmessagedbmainfragment);
    }

    public final void handleMessage(Message message)
    {
        TestMessageDbMainFragment testmessagedbmainfragment = (TestMessageDbMainFragment)fragmentRef.get();
        super.handleMessage(message);
        // A collected fragment means no case runs.
        if(testmessagedbmainfragment == null)
            return;
        switch(message.what)
        {
        case -1:
            // The dialog is dismissed only when it exists and is showing, so a -1 without a dialog
            // just shows the toast.
            if(testmessagedbmainfragment.progressDialog != null && testmessagedbmainfragment.progressDialog.isShowing())
                testmessagedbmainfragment.progressDialog.dismiss();
            ToastUtil.showToast(testmessagedbmainfragment.activity, "\u4FEE\u6539\u5931\u8D25", -1);
            break;

        case 0:
            if(testmessagedbmainfragment.progressLayout.getVisibility() == 0)
                testmessagedbmainfragment.progressLayout.setVisibility(8);
            testmessagedbmainfragment.listView.setAdapter(testmessagedbmainfragment.adapter);
            testmessagedbmainfragment.listView.setVisibility(0);
            break;

        case 1:
            if(testmessagedbmainfragment.progressDialog != null && testmessagedbmainfragment.progressDialog.isShowing())
                testmessagedbmainfragment.progressDialog.dismiss();
            // Reloading after a successful clear refreshes the list, so the new status values are
            // shown.
            testmessagedbmainfragment.loadMessages();
            ToastUtil.showToast(testmessagedbmainfragment.activity, "\u4FEE\u6539\u5B8C\u6210", -1);
            break;

        default:
            break;
        }
    }
}
