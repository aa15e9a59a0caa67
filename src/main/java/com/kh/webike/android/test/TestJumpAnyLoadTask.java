/*
 * Copies the fragment's menuLabels array into a fresh items list and reports through jumpCallback:
 * 1 on success, or -1 if anything throws, for example when menuLabels is null.
 */
package com.kh.webike.android.test;

import java.util.ArrayList;

final class TestJumpAnyLoadTask implements Runnable
{
    final TestJumpAnyFragment fragment;

    TestJumpAnyLoadTask(TestJumpAnyFragment testjumpanyfragment)
    {
        fragment = testjumpanyfragment;
    }

    public final void run()
    {
        try
        {
            // items is replaced, not cleared, so a list handed to an earlier adapter is left as it
            // was.
            fragment.items = new ArrayList();
            for(int i = 0; i < fragment.menuLabels.length; i++)
                fragment.items.add(fragment.menuLabels[i]);

            fragment.jumpCallback.sendEmptyMessage(1);
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            fragment.jumpCallback.sendEmptyMessage(-1);
            return;
        }
    }
}
