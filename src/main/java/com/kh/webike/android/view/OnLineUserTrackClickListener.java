package com.kh.webike.android.view;

import android.view.View;

/**
 * Any click on the bound view opens the position page for the row's track.
 */
final class OnLineUserTrackClickListener implements View.OnClickListener {

    final OnLineUserTrackAdapterView trackView;
   
    OnLineUserTrackClickListener(final OnLineUserTrackAdapterView actionListener) {
        this.trackView = actionListener;
    }
    
    @Override
    public final void onClick(final View v) {
        OnLineUserTrackAdapterView.openTrackPosition(this.trackView);
    }

}
