/*
 * Plays an incoming voice message by passing its message id to the adapter's MessageFragmentSit.
 */
package com.kh.webike.android.message;

import android.view.View;

import com.kh.webike.android.fragment.MessageFragmentSit;

final class VoiceClickListener implements View.OnClickListener {

  private final MessageItemAdapter adapter;

  /**
   * Position at bind time; the message is looked up in adapter.items only when clicked.
   */
  private final int position;

  /**
   * 构造方法
   *
   * @param adapter
   * @param position
   */
  VoiceClickListener(final MessageItemAdapter adapter, final int position) {
      this.adapter = adapter;
      this.position = position;
  }

  /**
   * 播放对方对话的语音消息
   * @param view
   */
  @Override
  public final void onClick(final View view) {
    // The shared isLoading flag is true only during playback, and a click that arrives while it is
    // set is dropped.
    if (adapter.isLoading) {
        return;
    }
    adapter.isLoading = true;
    ((MessageFragmentSit)adapter.fragment).playVoiceMessage(((ChatMessage)adapter.items.get(position)).getMessageId());
    adapter.isLoading = false;
  }
}
