/*
 * Polls a ScrollView to find when scrolling has stopped, and then drives paging for
 * ActivityMainFragment. Each message holds the ScrollView. While scrollY differs from the value
 * stored in ActivityMainFragment.noViewType, the new value is stored and the message is sent again
 * 5 ms later through mainHandler. When two readings match, the view counts as settled: loading
 * more is enabled, the next page may be fetched, and the footer is shown at the bottom. For
 * example, readings of 240 and then 240 settle, while 200 and then 240 poll again.
 */
package com.kh.webike.android.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kh.webike.android.R;

final class ScrollLoadHandler extends Handler {
    @Override
    public final void handleMessage(Message msg) {
        ScrollView v = (ScrollView)msg.obj;
        ActivityMainFragment f = ActivityMainFragment.getInstance();
        int t = v.getScrollY();
        if (t == ActivityMainFragment.noViewType) {
            f.setCanLoadMore(true);
            // Rows shown beyond getCount; for example, 12 children and a count of 10 give 2, which
            // is ≤ 3, so the next page starts at itemCount unless a load is in progress or no data
            // is left.
            int currentDisplayPageRecordCount = f.directListLayout.getChildCount() - f.getCount();
            if (currentDisplayPageRecordCount <= 3) {
                if (!f.isReady) {
                    if (f.noMoreData == false) {
                        f.pageStart = String.valueOf(f.itemCount);
                        f.loadInBackground();
                    }
                }
            }
            int wholeHeight = v.getChildAt(0).getMeasuredHeight();
            // The bottom is reached when content height ≤ viewport height + scrollY; for example,
            // 1800 ≤ 1000 + 800.
            if (wholeHeight <= v.getHeight() + v.getScrollY()) {
                if (f.noMoreData == false) {
                    f.loadingLayout.setVisibility(View.VISIBLE);
                } else {
                    // With no data left, the "no content" footer is posted only while the footer
                    // is GONE, so repeated settled messages do not stack runnables.
                    if (f.loadingLayout.getVisibility() == View.GONE) {
                        f.loadingLayout.setVisibility(View.VISIBLE);
                        TextView textLabel = (TextView)f.rootView.findViewById(R.id.loadTv);
                        textLabel.setText(f.activity.getString(R.string.alert_not_content));
                        ProgressBar progress = (ProgressBar)f.rootView.findViewById(R.id.loadProgressBar);
                        progress.setVisibility(View.GONE);
                        f.loadingLayout.postDelayed(new ProgressRefreshRunnable(this,
                                f, textLabel,
                                progress), 1000l);
                    }
                }
            }
            ActivityMainFragment.instance.scrollToTop();
        } else {
            // Stores this reading so the next poll can compare with it.
            ActivityMainFragment.noViewType = t;
            if (f.noMoreData) {
                int wholeHeight = v.getChildAt(0).getMeasuredHeight();
                if (wholeHeight <= v.getHeight() + v.getScrollY()) {
                    f.loadingLayout.setVisibility(View.VISIBLE);
                    TextView textLabel = (TextView)f.rootView.findViewById(R.id.loadTv);
                    textLabel.setText(f.activity.getString(R.string.alert_not_content));
                    ProgressBar progress = (ProgressBar)f.rootView.findViewById(R.id.loadProgressBar);
                    progress.setVisibility(View.GONE);
                    f.loadingLayout.postDelayed(new FooterRefreshRunnable(this,
                            f, textLabel,
                            progress), 1000l);
                }
            }
            Message nmsg = new Message();
            nmsg.obj = v;
            // Loading more is turned off while the scroll is still moving.
            f.setCanLoadMore(false);
            ActivityMainFragment.mainHandler.sendMessageDelayed(nmsg, 5);
        }
    }
}
