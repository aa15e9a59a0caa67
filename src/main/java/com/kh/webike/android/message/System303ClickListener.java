/*
 * Listener attached to incoming type 303 system rows; onClick returns at once, so tapping such a
 * row changes nothing.
 */
package com.kh.webike.android.message;

import android.view.View;

/**
 * 处理系统303（消息）
 * 
 */
final class System303ClickListener implements View.OnClickListener {

  private final MessageItemAdapter adapter;

  /**
   * 构造方法
   *
   * @param adapter
   */
  System303ClickListener(final MessageItemAdapter adapter) {
      this.adapter = adapter;
  }

  @Override
  public final void onClick(final View view) {
    return;
  }
}
