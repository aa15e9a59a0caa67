/*
 * Plays the comment's voice. On click it calls loadVoice with the message ID taken from
 * channelItem's title. outerView.flag is true for the duration of that call, so any click seen
 * while the flag is set is skipped.
 */
package com.kh.webike.android.view;

import android.view.View;

/**
 * 评论内容单击事件监听类
 */
final class CommentLikeClickListener implements View.OnClickListener {
	
	private final MsgCommentContentItemFragmentAdapterView outerView;
	
	CommentLikeClickListener(MsgCommentContentItemFragmentAdapterView outerView) {
		this.outerView = outerView;
	}
	
	@Override
	public final void onClick(View view) {
		/* 防止重复处理 */
		if (!this.outerView.flag) {
			this.outerView.flag = true;
			this.outerView.loadVoice(this.outerView.channelItem.getTitle());
			this.outerView.flag = false;
		}
	}

}
