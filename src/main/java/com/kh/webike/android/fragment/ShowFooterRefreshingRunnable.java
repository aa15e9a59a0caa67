/*
 * Switches a list footer into its refreshing state: hides the fragment's loading layout, sets the
 * footer text to the refreshing label and shows the footer's progress bar.
 */
package com.kh.webike.android.fragment;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.kh.webike.android.R;

final class ShowFooterRefreshingRunnable
  implements Runnable
{
  final ActivityMainFragment fragment;
  private final TextView footerTextView;
  private final ProgressBar footerProgressBar;

  ShowFooterRefreshingRunnable(ActivityMainFragment paramActivityMainFragment, TextView paramTextView, ProgressBar paramProgressBar)
  {
    this.fragment = paramActivityMainFragment;
    this.footerTextView = paramTextView;
    this.footerProgressBar = paramProgressBar;
  }

  public final void run()
  {
    try
    {
      // Visibility 8 is View.GONE and 0 is View.VISIBLE; any exception ends the run silently,
      // leaving the steps after it undone.
      this.fragment.loadingLayout.setVisibility(8);
      this.footerTextView.setText(this.fragment.activity.getString(R.string.pull_to_refresh_footer_refreshing_label));
      this.footerProgressBar.setVisibility(0);
      return;
    }
    catch (Exception localException)
    {
    }
  }
}
