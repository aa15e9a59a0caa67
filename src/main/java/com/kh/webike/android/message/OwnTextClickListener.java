/*
 * Click handler for outgoing text rows (type 4); onClick returns at once, so tapping such a row
 * changes nothing.
 */
package com.kh.webike.android.message;

import android.view.View;

final class OwnTextClickListener implements View.OnClickListener {

  private final MessageItemAdapter adapter;

  /**
   * 构造方法
   *
   * @param adapter
   */
  OwnTextClickListener(final MessageItemAdapter adapter) {
      this.adapter = adapter;
  }

  @Override
  public final void onClick(final View view) {
    return;
  }
}
