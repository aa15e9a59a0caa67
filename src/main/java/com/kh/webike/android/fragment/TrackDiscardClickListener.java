/*
 * Click listener that forwards each click to MyTrackFragment.onStopClick with the fragment it was
 * built for.
 */
package com.kh.webike.android.fragment;

import android.view.View;

final class TrackDiscardClickListener implements View.OnClickListener {
    
    final MyTrackFragment fragment;
    
    TrackDiscardClickListener( MyTrackFragment fragment ) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick( View view ) {
        MyTrackFragment.onStopClick( this.fragment );
    }
}
