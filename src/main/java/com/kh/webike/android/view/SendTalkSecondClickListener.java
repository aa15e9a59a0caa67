/*
 * Forwards each click to the static ActivitySendTalkFragmentView.pickFromAlbum with the stored
 * view; the clicked view is ignored.
 */
package com.kh.webike.android.view;

import android.view.View;

final class SendTalkSecondClickListener implements View.OnClickListener
{
    final ActivitySendTalkFragmentView view;

    SendTalkSecondClickListener(ActivitySendTalkFragmentView view)
    {
        this.view = view;
    }

    public final void onClick(View v)
    {
        ActivitySendTalkFragmentView.pickFromAlbum(view);
    }
}
