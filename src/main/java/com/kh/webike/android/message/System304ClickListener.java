/*
 * Listener attached to incoming type 304 system rows; onClick returns at once, so tapping such a
 * row changes nothing.
 */
package com.kh.webike.android.message;

import android.view.View;

/**
 * 处理系统304（消息）
 * 
 */
final class System304ClickListener implements View.OnClickListener {

  private final MessageItemAdapter adapter;

  /**
   * 构造方法
   *
   * @param adapter
   */
  System304ClickListener(final MessageItemAdapter adapter) {
      this.adapter = adapter;
  }

  @Override
  public final void onClick(final View view) {
    return;
  }
}
