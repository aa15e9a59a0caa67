/*
 * Returns the user to the main screen when a row of message type 309 is tapped in the message
 * list. If a MainFragmentActivity instance exists, it is told which page to request and the
 * current screen closes. Otherwise a new MainFragmentActivity is launched with the same page in
 * its arguments.
 */
package com.kh.webike.android.message;

import android.os.Bundle;
import android.view.View;

import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.util.FragmentNavigator;

final class ChannelReturnClickListener implements View.OnClickListener {

	private final MessageItemAdapter adapter;

	/**
	 * Index into adapter.items, captured when the row was bound.
	 */
	private final int position;

  /**
   * 构造方法
   * @param adapter
   * @param position 数据列表中的索引
   */
  ChannelReturnClickListener(final MessageItemAdapter adapter, final int position) {
      this.adapter = adapter;
      this.position = position;
  }

  /**
   * 跳转到首页
   * 
   * @param view
   */
  @Override
  public final void onClick(final View view) {
    adapter.items.get(this.position);
    // Both branches finish the hosting activity, so the message screen closes whichever way the
    // main screen is reached.
    if (MainFragmentActivity.getInstance() != null) {
        MainFragmentActivity.getInstance().setRequestPage("1");
        MainFragmentActivity.getInstance().setRequestTrack("true");
        adapter.activity.finish();
    } else {
        // No live main instance exists, so the page request travels in the launch Bundle instead
        // of through setters.
        Bundle args = new Bundle();
      args.putString("requestpage", "1");
      args.putString("systemMsg", "true");
      FragmentNavigator.launchActivity(adapter.activity, MainFragmentActivity.class, args);
      adapter.activity.finish();
    }
  }
}
