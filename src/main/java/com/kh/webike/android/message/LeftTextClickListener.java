/*
 * Click handler for incoming text rows (type 4); onClick returns at once, so tapping such a row
 * changes nothing.
 */
package com.kh.webike.android.message;

import android.view.View;

final class LeftTextClickListener implements View.OnClickListener {

  private final MessageItemAdapter adapter;

  /**
   * 构造方法
   *
   * @param adapter
   */
  LeftTextClickListener(final MessageItemAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(final View view) {
    return;
  }
}
