/*
 * Hands any click on its view to TestMessageDbMainFragment.backToDbMain with the fragment it was
 * created for.
 */
package com.kh.webike.android.test;

import android.view.View;

final class TestMessageDbMainClickListener implements android.view.View.OnClickListener
{
    final TestMessageDbMainFragment fragment;

    TestMessageDbMainClickListener(TestMessageDbMainFragment testmessagedbmainfragment)
    {
        fragment = testmessagedbmainfragment;
    }

    public final void onClick(View view)
    {
        TestMessageDbMainFragment.backToDbMain(fragment);
    }
}
