/*
 * Receives load results on the thread this Handler is bound to and updates the fragment's list:
 * code -1 only closes the progress dialog, and code 1 closes it and then, if the fragment is still
 * referenced, attaches the fragment's prepared adapter and shows the list.
 */
package com.kh.webike.android.test;

import android.os.Handler;
import android.os.Message;

import com.kh.webike.android.util.DialogUtils;

import java.lang.ref.WeakReference;

final class TestAcceptGpsDbMainHandler extends Handler
{
    WeakReference fragmentRef;

    TestAcceptGpsDbMainHandler(TestAcceptGpsDbMainFragment testacceptgpsdbmainfragment)
    {
        fragmentRef = null;
        fragmentRef = new WeakReference(testacceptgpsdbmainfragment);
    }

    public final void handleMessage(Message message)
    {
        TestAcceptGpsDbMainFragment testacceptgpsdbmainfragment = (TestAcceptGpsDbMainFragment)fragmentRef.get();
        super.handleMessage(message);
        switch(message.what)
        {
        case -1:
            DialogUtils.dismissProgressDialog();
            break;

        case 1:
            DialogUtils.dismissProgressDialog();
            // The dialog is dismissed before this check, so it closes even after the fragment has
            // been collected.
            if(testacceptgpsdbmainfragment == null)
                break;
            testacceptgpsdbmainfragment.listView.setAdapter(testacceptgpsdbmainfragment.adapter);
            testacceptgpsdbmainfragment.listView.setVisibility(0);
            break;

        default:
            break;
        }
    }
}
