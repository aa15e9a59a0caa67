/*
 * Runnable that sleeps half a second on its thread, then posts code 2 so the handler shows the
 * full-screen dialog if none is showing.
 */
package com.kh.webike.android.fragment;

final class TrackStartDelayRunnable implements Runnable {
    
    final MyTrackFragment fragment;
    
    TrackStartDelayRunnable( MyTrackFragment fragment ) {
        this.fragment = fragment;
    }
    
    @Override
    public final void run() {
        try {
            Thread.sleep( 500L );
            this.fragment.messageHandler.sendEmptyMessage( 2 );
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }
}
