/*
 * Finishes the photo viewer activity on click, the same action as the back listener.
 */
package com.kh.webike.android.activity;

import android.view.View;

final class PhotoViewerCloseListener implements View.OnClickListener
{

	final PhotoViewerActivity activity;

	PhotoViewerCloseListener(PhotoViewerActivity paramPhotoViewerActivity)
	{
		this.activity = paramPhotoViewerActivity;
	}

	@Override
	public final void onClick(View v)
	{
		this.activity.finish();
	}
}
