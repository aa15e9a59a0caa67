/*
 * Listener attached to incoming type 305 system rows; onClick returns at once, so tapping such a
 * row changes nothing.
 */
package com.kh.webike.android.message;

import android.view.View;

/**
 * 处理系统305（消息）
 * 
 */
final class System305ClickListener implements View.OnClickListener {

  private final MessageItemAdapter adapter;

  /**
   * 构造方法
   *
   * @param adapter
   */
  System305ClickListener(final MessageItemAdapter adapter) {
      this.adapter = adapter;
  }

  @Override
  public final void onClick(final View view) {
    return;
  }
}
