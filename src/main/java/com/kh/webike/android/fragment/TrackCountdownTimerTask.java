/*
 * Timer task that lowers the fragment's start countdown by one on each run, never below zero. It
 * then posts code 0 so the handler updates the display on the main thread.
 */
package com.kh.webike.android.fragment;

import java.util.TimerTask;

final class TrackCountdownTimerTask extends TimerTask {
    
    final MyTrackFragment fragment;
    
    TrackCountdownTimerTask( MyTrackFragment fragment ) {
        this.fragment = fragment;
    }
    
    @Override
    public final void run() {
        try {
            if ( this.fragment.countdownSeconds > 0 )
                this.fragment.countdownSeconds -= 1;
            this.fragment.messageHandler.sendEmptyMessage( 0 );
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }
}
