/*
 * Listener attached to incoming type 311 system rows; onClick returns at once, so tapping such a
 * row changes nothing at all.
 */
package com.kh.webike.android.message;

import android.view.View;

/**
 * 申请加入活动、获得拒绝（消息）
 * 
 */
final class System311ClickListener implements View.OnClickListener {

  private final MessageItemAdapter adapter;

  /**
   * 构造方法
   *
   * @param adapter
   */
  System311ClickListener(final MessageItemAdapter adapter) {
      this.adapter = adapter;
  }

  @Override
  public final void onClick(final View view) {
    return;
  }
}
