/*
 * Click listener that passes each click to MyTrackFragment.onStartPauseClick for the fragment it
 * was built with.
 */
package com.kh.webike.android.fragment;

import android.view.View;

final class TrackSaveClickListener implements View.OnClickListener {
    
    final MyTrackFragment fragment;
    
    TrackSaveClickListener( MyTrackFragment fragment ) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick( View view ) {
        MyTrackFragment.onStartPauseClick( this.fragment );
    }
}
