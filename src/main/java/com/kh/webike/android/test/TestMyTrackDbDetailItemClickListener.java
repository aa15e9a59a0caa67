/*
 * Calls the static TestMyTrackDbDetailFragment.handleItemClick with no arguments on every row tap,
 * so neither the stored fragment nor the position reaches it.
 */
package com.kh.webike.android.test;

import android.view.View;
import android.widget.AdapterView;

final class TestMyTrackDbDetailItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final TestMyTrackDbDetailFragment fragment;

    TestMyTrackDbDetailItemClickListener(TestMyTrackDbDetailFragment testmytrackdbdetailfragment)
    {
        fragment = testmytrackdbdetailfragment;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        TestMyTrackDbDetailFragment.handleItemClick();
    }
}
