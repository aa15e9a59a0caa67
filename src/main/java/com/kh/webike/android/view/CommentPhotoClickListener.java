/*
 * Opens PhotoViewerActivity for the tapped comment through FragmentNavigator.launchActivity with
 * the outer view's activity. It passes inputType "comment" and, as msgid, the message ID read from
 * channelItem's title.
 */
package com.kh.webike.android.view;

import android.os.Bundle;
import android.view.View;

import com.kh.webike.android.activity.PhotoViewerActivity;
import com.kh.webike.android.util.FragmentNavigator;

final class CommentPhotoClickListener implements View.OnClickListener {
	
	private final MsgCommentContentItemFragmentAdapterView outerView;
	
	CommentPhotoClickListener(MsgCommentContentItemFragmentAdapterView outerView) {
		this.outerView = outerView;
	}
	
	@Override
	public final void onClick(View view) {
		Bundle params = new Bundle();
		params.putString("inputType", "comment");
		params.putString("msgid", this.outerView.channelItem.getTitle());
		FragmentNavigator.launchActivity(outerView.activity, PhotoViewerActivity.class, params);
	}
	
}
