/*
 * On click, a logged-in user gets the gallery picker and anyone else gets the login dialog, so
 * picking an image always requires a login.
 */
package com.kh.webike.android.view;

import android.view.View;

import com.kh.webike.android.util.AppUtils;

final class LikeClickListener2 implements View.OnClickListener
{
    final ActivitySendCommentFragmentView view;

    LikeClickListener2(ActivitySendCommentFragmentView view)
    {
        this.view = view;
    }

    public final void onClick(View v)
    {
        if (AppUtils.isLoggedIn(view.activity))
        {
            view.pickImageFromGallery();
        }
        else
        {
            view.showLoginDialog();
        }
    }
}
