/*
 * Click handler that calls the static emptyCallback of ActivitySendCommentFragmentView; it uses
 * neither the clicked view nor the stored view.
 */
package com.kh.webike.android.view;

import android.view.View;

final class RefreshClickListener2 implements View.OnClickListener
{
    final ActivitySendCommentFragmentView view;

    RefreshClickListener2(ActivitySendCommentFragmentView view)
    {
        this.view = view;
    }

    public final void onClick(View paramView)
    {
        ActivitySendCommentFragmentView.emptyCallback();
    }
}
