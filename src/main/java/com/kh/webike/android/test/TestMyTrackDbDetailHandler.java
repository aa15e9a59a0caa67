/*
 * Reacts to the results of TestMyTrackDbDetailLoadTask. Both codes hide the progress layout if it
 * is visible, and only code 1 binds the fragment's adapter and shows the list, so on -1 the list
 * keeps its previous state.
 */
package com.kh.webike.android.test;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class TestMyTrackDbDetailHandler extends Handler
{
    WeakReference fragmentRef;

    TestMyTrackDbDetailHandler(TestMyTrackDbDetailFragment testmytrackdbdetailfragment)
    {
        fragmentRef = null;
        fragmentRef = new WeakReference(testmytrackdbdetailfragment);
    }

    public final void handleMessage(Message message)
    {
        TestMyTrackDbDetailFragment testmytrackdbdetailfragment = (TestMyTrackDbDetailFragment)fragmentRef.get();
        super.handleMessage(message);
        // Nothing happens after the fragment has been collected.
        if(testmytrackdbdetailfragment == null)
            return;
        switch(message.what)
        {
        case -1:
            // The visibility check means a layout that is already hidden is left alone.
            if(testmytrackdbdetailfragment.progressLayout.getVisibility() == 0)
                testmytrackdbdetailfragment.progressLayout.setVisibility(8);
            break;

        case 1:
            if(testmytrackdbdetailfragment.progressLayout.getVisibility() == 0)
                testmytrackdbdetailfragment.progressLayout.setVisibility(8);
            testmytrackdbdetailfragment.listView.setAdapter(testmytrackdbdetailfragment.adapter);
            testmytrackdbdetailfragment.listView.setVisibility(0);
            break;

        default:
            break;
        }
    }
}
