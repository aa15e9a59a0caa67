/*
 * Puts a list footer into its refreshing state: hides the fragment's loading layout, sets the
 * footer text to the refreshing label and shows the progress bar.
 */
package com.kh.webike.android.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kh.webike.android.R;

final class ProgressRefreshRunnable implements Runnable {

	final ScrollLoadHandler pullRefresher;
	private final ActivityMainFragment fragment;
	private final TextView footerText;
	private final ProgressBar progressBar;

	ProgressRefreshRunnable(ScrollLoadHandler pullRefresher, ActivityMainFragment fragment, TextView footerText, ProgressBar progressBar) {
		this.pullRefresher = pullRefresher;
		this.fragment = fragment;
		this.footerText = footerText;
		this.progressBar = progressBar;
	}

	@Override
	public final void run() {
		// Errors are swallowed, so a step that throws skips the remaining steps without a crash.
		try {
			fragment.loadingLayout.setVisibility(View.GONE);
			footerText
					.setText(fragment.activity
							.getString(R.string.pull_to_refresh_footer_refreshing_label));
			progressBar.setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}
	}
}
