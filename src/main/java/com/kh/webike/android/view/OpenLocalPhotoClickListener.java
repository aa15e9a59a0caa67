/*
 * Opens PhotoViewerActivity on the talk screen's temporary image file, passing its absolute path
 * with the input type "localBigImg". A click does nothing while view.tempFile is null, so the
 * viewer opens only once a file has been set.
 */
package com.kh.webike.android.view;

import android.os.Bundle;
import android.view.View;

import com.kh.webike.android.activity.PhotoViewerActivity;
import com.kh.webike.android.util.FragmentNavigator;

final class OpenLocalPhotoClickListener implements View.OnClickListener
{
    final ActivitySendTalkFragmentView view;

    OpenLocalPhotoClickListener(ActivitySendTalkFragmentView view)
    {
        this.view = view;
    }

    public final void onClick(View v)
    {
        if (view.tempFile != null)
        {
            Bundle bundle = new Bundle();
            String originFile = "smallFile:" + view.tempFile.getAbsolutePath();
            bundle.putString("inputType", "localBigImg");
            bundle.putString("filePath", view.tempFile.getAbsolutePath());
            FragmentNavigator.launchActivity(view.activity, PhotoViewerActivity.class, bundle);
        }
    }
}
