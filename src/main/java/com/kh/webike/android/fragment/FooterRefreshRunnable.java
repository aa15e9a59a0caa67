/*
 * Runnable that puts a list footer into its refreshing state. It hides the fragment's loading
 * layout, sets the footer text to the refreshing label and shows the footer progress bar. Any
 * exception thrown while touching these views is swallowed, so a missing view ends the run without
 * effect.
 */
package com.kh.webike.android.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kh.webike.android.R;

final class FooterRefreshRunnable implements Runnable {
    
    private final ActivityMainFragment activity;
    final ScrollLoadHandler host;
    private final TextView footerText;
    private final ProgressBar footerProgress;
    
    FooterRefreshRunnable( ScrollLoadHandler handler, ActivityMainFragment fragment, TextView v, ProgressBar prog ) {
        this.host = handler;
        this.activity = fragment;
        this.footerText = v;
        this.footerProgress = prog;
    }
    
    @Override
    public final void run() {
        try {
            this.activity.loadingLayout.setVisibility( View.GONE );
            // The label string is read through the fragment's activity field, so that field must
            // be set before this runs.
            this.footerText.setText( this.activity.activity.getString( R.string.pull_to_refresh_footer_refreshing_label ) );
            this.footerProgress.setVisibility( View.VISIBLE );
        } catch ( Exception e ) {
            ;
        }
    }
}
