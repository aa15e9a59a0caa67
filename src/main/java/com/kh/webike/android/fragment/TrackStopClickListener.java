/*
 * Click listener that clears the fragment's resumeTracking flag and then opens the track map
 * through the static openTrackMap helper.
 */
package com.kh.webike.android.fragment;

import android.view.View;

final class TrackStopClickListener implements View.OnClickListener {
    
    final MyTrackFragment fragment;
    
    TrackStopClickListener( MyTrackFragment fragment ) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick( View view ) {
        this.fragment.resumeTracking = false;
        MyTrackFragment.openTrackMap( this.fragment );
    }
}
