/*
 * Opens the detail for a tapped row by calling TestMessageDbMainFragment.showMessageDetail with
 * the fragment and the row position; the parent, view and row id are not used.
 */
package com.kh.webike.android.test;

import android.view.View;
import android.widget.AdapterView;

final class TestMessageDbMainItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final TestMessageDbMainFragment fragment;

    TestMessageDbMainItemClickListener(TestMessageDbMainFragment testmessagedbmainfragment)
    {
        fragment = testmessagedbmainfragment;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        TestMessageDbMainFragment.showMessageDetail(fragment, i);
    }
}
