/*
 * On click, a logged-in user goes to view.takePhoto and anyone else gets the login dialog, so the
 * camera path never starts without a login.
 */
package com.kh.webike.android.view;

import android.view.View;

import com.kh.webike.android.util.AppUtils;

final class CommentClickListener implements View.OnClickListener
{
    final ActivitySendCommentFragmentView view;

    CommentClickListener(ActivitySendCommentFragmentView view)
    {
        this.view = view;
    }

    public final void onClick(View v)
    {
        if (AppUtils.isLoggedIn(view.activity))
        {
            view.takePhoto();
        }
        else
        {
            view.showLoginDialog();
        }
    }
}
