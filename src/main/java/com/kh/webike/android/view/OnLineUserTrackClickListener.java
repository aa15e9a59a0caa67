package com.kh.webike.android.view;

import android.view.View;

/**
 * Any click on the bound view only calls notifyHeaders on the track adapter view.
 */
final class OnLineUserTrackClickListener implements View.OnClickListener {

    final OnLineUserTrackAdapterView trackView;
   
    OnLineUserTrackClickListener(final OnLineUserTrackAdapterView actionListener) {
        this.trackView = actionListener;
    }
    
    @Override
    public final void onClick(final View v) {
        this.trackView.notifyHeaders();
    }

}
