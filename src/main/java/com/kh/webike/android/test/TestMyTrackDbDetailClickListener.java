/*
 * Sends any click on its view to the fragment's backToMain, the fragment being the one passed to
 * the constructor.
 */
package com.kh.webike.android.test;

import android.view.View;

final class TestMyTrackDbDetailClickListener
    implements android.view.View.OnClickListener
{
    final TestMyTrackDbDetailFragment fragment;

    TestMyTrackDbDetailClickListener(TestMyTrackDbDetailFragment testmytrackdbdetailfragment)
    {
        fragment = testmytrackdbdetailfragment;
    }

    public final void onClick(View view)
    {
        fragment.backToMain();
    }
}
