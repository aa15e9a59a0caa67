/*
 * Forwards each click to the static ActivitySendTalkFragmentView.submit with the stored view; the
 * clicked view is ignored.
 */
package com.kh.webike.android.view;

import android.view.View;

final class SendTalkThirdClickListener implements View.OnClickListener
{
    final ActivitySendTalkFragmentView view;

    SendTalkThirdClickListener(ActivitySendTalkFragmentView view)
    {
        this.view = view;
    }

    public final void onClick(View v)
    {
        ActivitySendTalkFragmentView.submit(view);
    }
}
