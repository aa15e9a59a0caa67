/*
 * Each click flips the header layout between VISIBLE and GONE.
 */
package com.kh.webike.android.activity;

import android.view.View;

final class PhotoViewerToggleListener implements View.OnClickListener
{

	final PhotoViewerActivity activity;

	PhotoViewerToggleListener(PhotoViewerActivity paramPhotoViewerActivity)
	{
		this.activity = paramPhotoViewerActivity;
	}

	@Override
	public final void onClick(View v)
	{
		// An INVISIBLE header counts as shown, so it becomes GONE.
		if(this.activity.headLayout.getVisibility() == View.GONE)
		{
			this.activity.headLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			this.activity.headLayout.setVisibility(View.GONE);
		}
	}
}
