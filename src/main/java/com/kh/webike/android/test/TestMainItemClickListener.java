/*
 * Passes the clicked row's position to TestMainFragment.handleItemClick together with the
 * fragment; the parent, view and row id are ignored.
 */
package com.kh.webike.android.test;

import android.view.View;
import android.widget.AdapterView;

final class TestMainItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final TestMainFragment fragment;

    TestMainItemClickListener(TestMainFragment testmainfragment)
    {
        fragment = testmainfragment;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        TestMainFragment.handleItemClick(fragment, i);
    }
}
