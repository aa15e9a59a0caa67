/*
 * Forwards each click to the static ActivitySendTalkFragmentView.takePicture with the stored view;
 * the clicked view is ignored.
 */
package com.kh.webike.android.view;

import android.view.View;

final class SendTalkFirstClickListener implements View.OnClickListener
{
    final ActivitySendTalkFragmentView view;

    SendTalkFirstClickListener(ActivitySendTalkFragmentView view)
    {
        this.view = view;
    }

    public final void onClick(View v)
    {
        ActivitySendTalkFragmentView.takePicture(view);
    }
}
