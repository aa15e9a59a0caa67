/*
 * Click listener that opens the track fragment's sport type dialog through the static
 * showSportTypeDialog helper.
 */
package com.kh.webike.android.fragment;

import android.view.View;

final class TrackActionClickListener implements View.OnClickListener {
    
    final MyTrackFragment fragment;
    
    TrackActionClickListener( MyTrackFragment fragment ) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick( View view ) {
        MyTrackFragment.showSportTypeDialog( this.fragment );
    }
}
