/*
 * Rebuilds the fragment's items list from its menuLabels array and signals clickCallback with 0 on
 * success or 1 on any exception. These codes match the cases in TestMainHandler and differ from
 * the 1/-1 pair used by the jump task.
 */
package com.kh.webike.android.test;

import java.util.ArrayList;

final class TestMainLoadTask implements Runnable
{
    final TestMainFragment fragment;

    TestMainLoadTask(TestMainFragment testmainfragment)
    {
        fragment = testmainfragment;
    }

    public final void run()
    {
        try
        {
            fragment.items = new ArrayList();
            for(int i = 0; i < fragment.menuLabels.length; i++)
                fragment.items.add(fragment.menuLabels[i]);

            fragment.clickCallback.sendEmptyMessage(0);
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            fragment.clickCallback.sendEmptyMessage(1);
            return;
        }
    }
}
