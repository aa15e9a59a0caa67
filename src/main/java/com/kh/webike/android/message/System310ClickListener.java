/*
 * Listener attached to incoming type 310 system rows; onClick returns at once, so tapping such a
 * row changes nothing.
 */
package com.kh.webike.android.message;

import android.view.View;

/**
 * 申请加入活动、获得批准提示
 * 
 */
final class System310ClickListener implements View.OnClickListener {

  private final MessageItemAdapter adapter;

  /**
   * 构造方法
   *
   * @param adapter
   */
  System310ClickListener(final MessageItemAdapter adapter) {
      this.adapter = adapter;
  }

  @Override
  public final void onClick(final View view) {
    return;
  }
}
