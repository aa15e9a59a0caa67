/*
 * Click handler that sends a text comment for a logged-in user and shows the login dialog
 * otherwise; the constructor argument named OnClickListener is the comment screen itself.
 */
package com.kh.webike.android.view;

import android.view.View;

import com.kh.webike.android.util.AppUtils;

final class ShareClickListener2 implements View.OnClickListener
{
    final ActivitySendCommentFragmentView view;

    ShareClickListener2(ActivitySendCommentFragmentView OnClickListener)
    {
        view = OnClickListener;
    }

    public final void onClick(View arg0)
    {
        if (AppUtils.isLoggedIn(view.activity))
        {
            view.sendTextComment();
        }
        else
        {
            view.showLoginDialog();
        }
    }
}
