/*
 * Each click calls openDetail on the stored talk screen; the clicked view argument is not used.
 */
package com.kh.webike.android.view;

import android.view.View;

final class SendTalkRefreshClickListener implements View.OnClickListener
{
    final ActivitySendTalkFragmentView view;

    SendTalkRefreshClickListener(ActivitySendTalkFragmentView view)
    {
        this.view = view;
    }

    public final void onClick(View v)
    {
        view.openDetail();
    }
}
