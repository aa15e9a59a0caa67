/*
 * Forwards any click on the view it is attached to to TestMainFragment.openActivityMainFragment,
 * passing the fragment it was built with.
 */
package com.kh.webike.android.test;

import android.view.View;

final class TestMainClickListener implements android.view.View.OnClickListener
{
    final TestMainFragment fragment;

    TestMainClickListener(TestMainFragment testmainfragment)
    {
        fragment = testmainfragment;
    }

    public final void onClick(View view)
    {
        TestMainFragment.openActivityMainFragment(fragment);
    }
}
