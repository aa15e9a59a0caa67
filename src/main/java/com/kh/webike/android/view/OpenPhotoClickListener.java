/*
 * Opens PhotoViewerActivity for the current message. The bundle carries the input type
 * "publicMsgBig" and the message id, not a local file path.
 */
package com.kh.webike.android.view;

import android.os.Bundle;
import android.view.View;

import com.kh.webike.android.activity.PhotoViewerActivity;
import com.kh.webike.android.util.FragmentNavigator;

final class OpenPhotoClickListener implements View.OnClickListener
{
    final ActivitySendCommentFragmentView view;

    OpenPhotoClickListener(ActivitySendCommentFragmentView view)
    {
        this.view = view;
    }

    public final void onClick(View paramView)
    {
        Bundle bundle = new Bundle();
        bundle.putString("inputType", "publicMsgBig");
        bundle.putString("msgid", view.messageItem.getMessageId());
        FragmentNavigator.launchActivity(view.activity, PhotoViewerActivity.class, bundle);
    }
}
