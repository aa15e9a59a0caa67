/*
 * Click listener that calls the fragment's navigateBack when its view is clicked, and does nothing
 * else.
 */
package com.kh.webike.android.fragment;

import android.view.View;

final class TrackStartClickListener implements View.OnClickListener {
    
    final MyTrackFragment fragment;
    
    TrackStartClickListener( MyTrackFragment fragment ) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick( View view ) {
        this.fragment.navigateBack();
    }
}
