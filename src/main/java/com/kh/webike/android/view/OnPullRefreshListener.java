/*
 * Callback interface whose one method receives a PullToRefreshView.
 */
package com.kh.webike.android.view;

public interface OnPullRefreshListener { 
    void onPullRefresh(PullToRefreshView view);
}
