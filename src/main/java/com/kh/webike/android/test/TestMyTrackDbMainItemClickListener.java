/*
 * Routes a row tap to TestMyTrackDbMainFragment.showTrackOptions with the fragment and the tapped
 * position; the parent view, row view and row id are ignored.
 */
package com.kh.webike.android.test;

import android.view.View;
import android.widget.AdapterView;

final class TestMyTrackDbMainItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final TestMyTrackDbMainFragment fragment;

    TestMyTrackDbMainItemClickListener(TestMyTrackDbMainFragment testmytrackdbmainfragment)
    {
        fragment = testmytrackdbmainfragment;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        TestMyTrackDbMainFragment.showTrackOptions(fragment, i);
    }
}
