/*
 * Applies the results posted by the comment tasks to a MsgCommentContentItemFragmentAdapterView on
 * the handler's thread. The view is held only weakly, so every message is a no-op once the view is
 * gone. CommentSubmitTask fills view.cache and posts 3 on success or -3 on failure. Code 3 draws
 * from that cache, and both codes clear it afterwards.
 */
package com.kh.webike.android.view;

import android.os.Handler;
import android.os.Message;

import com.kh.webike.android.R;

import java.lang.ref.WeakReference;

final class CommentContentHandler extends Handler {
	
	WeakReference viewRef = null;
	
	CommentContentHandler(MsgCommentContentItemFragmentAdapterView view) {
		this.viewRef = new WeakReference(view);
	}

	@Override
	public final void handleMessage(Message msg) {
		MsgCommentContentItemFragmentAdapterView view = (MsgCommentContentItemFragmentAdapterView)this.viewRef.get();
		super.handleMessage(msg);
		if (view == null) {
			return;
		}
		switch (msg.what) {
			case -3:
				/* 缓存回收 */
				view.cache = null;
				break;
			case 1:
				MsgCommentContentItemFragmentAdapterView.refreshUserImage(view);
				break;
			// Code 2 carries the user name from CommentUserInfoTask in msg.obj, and that name may
			// be null.
			case 2:
				MsgCommentContentItemFragmentAdapterView.showUserName(view, (String) msg.obj);
				break;
			case 3:
				if (view.cache != null) {
					/* 根据媒体类型来显示 */
					int mediaType = Integer.parseInt(view.channelItem.getDate());
					if (msg.obj != null) {
						/* 类型4第一张图片 */ 
						if ((mediaType & 4) == 4) {
							MsgCommentContentItemFragmentAdapterView.showCommentText(view, (String) msg.obj);
						}
					}
					/* 类型8图片 */
					if ((mediaType & 8) == 8) {
						MsgCommentContentItemFragmentAdapterView.showCommentImage(view);
					}
					/* 类型2语音消息 */
					if ((mediaType & 2) == 2) {
						/* 点击播放 */
						view.voiceTv.setText(view.activity.getString(R.string.click_the_play));
					}
				}
				/* 缓存回收 */
				view.cache = null;
				break;
		}
	}
	
}
