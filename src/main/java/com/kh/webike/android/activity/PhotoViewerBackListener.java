/*
 * Closes the photo viewer by finishing its activity on each click of the view it is attached to.
 */
package com.kh.webike.android.activity;

import android.view.View;

final class PhotoViewerBackListener implements View.OnClickListener
{

	final PhotoViewerActivity activity;

	PhotoViewerBackListener(PhotoViewerActivity paramPhotoViewerActivity)
	{
		this.activity = paramPhotoViewerActivity;
	}

	@Override
	public final void onClick(View v)
	{
		this.activity.finish();
	}
}
