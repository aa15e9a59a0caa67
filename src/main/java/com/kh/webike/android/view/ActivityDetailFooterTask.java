/*
 * Runnable that switches the detail footer into its refreshing state: it hides the loading layout,
 * sets the refreshing label and shows the footer progress bar.
 */
package com.kh.webike.android.view;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.kh.webike.android.R;

final class ActivityDetailFooterTask
  implements Runnable
{
  final ActivityDetailFragmentView2 detailView;
  private final TextView footerText;
  private final ProgressBar footerProgress;

  ActivityDetailFooterTask(ActivityDetailFragmentView2 paramActivityDetailFragmentView2, TextView paramTextView, ProgressBar paramProgressBar)
  {
	detailView = paramActivityDetailFragmentView2;
	footerText = paramTextView;
    footerProgress = paramProgressBar;
  }

  public final void run()
  {
    try
    {
      // Reads the static latestInstance rather than detailView; if that is null or not set up, the
      // exception is swallowed and the remaining steps are skipped.
      ActivityDetailFragmentView2.latestInstance.loadingLayout.setVisibility(8);
      footerText.setText(ActivityDetailFragmentView2.latestInstance.activity.getString(R.string.pull_to_refresh_footer_refreshing_label));
      footerProgress.setVisibility(0);
      return;
    }
    catch (Exception localException)
    {
    }
  }
}
