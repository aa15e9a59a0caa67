/*
 * Each click calls loadPraiseData on the stored comment screen; the clicked view itself is
 * ignored.
 */
package com.kh.webike.android.view;

import android.view.View;

final class ReloadClickListener2 implements View.OnClickListener
{
    final ActivitySendCommentFragmentView view;

    ReloadClickListener2(ActivitySendCommentFragmentView view)
    {
        this.view = view;
    }

    public final void onClick(View paramView)
    {
        view.loadPraiseData();
    }
}
