/*
 * Timer task that adds 1 to the fragment's trackTime on each run, but only while trackState is 1
 * and the fragment is resumed. It then posts code 1 so the handler redraws the clock.
 */
package com.kh.webike.android.fragment;

import java.util.TimerTask;

final class TrackElapsedTimerTask extends TimerTask {
    
    final MyTrackFragment fragment;
    
    TrackElapsedTimerTask( MyTrackFragment fragment ) {
        this.fragment = fragment;
    }
    
    @Override
    public final void run() {
        try {
            if ( this.fragment.trackState == 1 && this.fragment.resumed ) {
                this.fragment.trackTime += 1;
                this.fragment.messageHandler.sendEmptyMessage( 1 );
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }
}
