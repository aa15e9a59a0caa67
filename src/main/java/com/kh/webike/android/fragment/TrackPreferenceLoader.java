/*
 * Runnable that restores an in-progress track into the fragment from shared preferences and the
 * app's managers, then posts code 10 so the handler refreshes the controls and views. Nothing is
 * restored unless the saved tracktype is "1" or "2", and that value becomes trackState. The
 * elapsed time comes from the latest sport item of the last started track. The other figures are
 * read back under the keys TrackPreferenceSaveTask writes.
 */
package com.kh.webike.android.fragment;

import android.text.TextUtils;

import com.kh.webike.android.bean.SportItemBean;
import com.kh.webike.android.bean.TrackPointBean;

final class TrackPreferenceLoader implements Runnable {
    
    final MyTrackFragment fragment;
    
    TrackPreferenceLoader( MyTrackFragment fragment ) {
        this.fragment = fragment;
    }
    
    @Override
    public final void run() {
        try {
            String trackName = null;
            if ( this.fragment.prefs.getString( "tracktype", "0" ).equals( "1" ) || this.fragment.prefs.getString( "tracktype", "0" ).equals( "2" ) ) {
                this.fragment.trackState = Integer.parseInt( this.fragment.prefs.getString( "tracktype", "0" ) );
                    if ( this.fragment.prefs.getString( "tracktype", "0" ).equals( "1" ) ) {
                        TrackPointBean trackPointBean = this.fragment.app.getUserManager().findLastStarted();
                        if ( trackPointBean != null && !TextUtils.isEmpty( trackPointBean.getTrackName() ) )
                            trackName = trackPointBean.getTrackName();
                        if ( trackName != null ) {
                            SportItemBean itemBean = this.fragment.app.getTripManager().findLatestByTrackName( trackName );
                            // A running track also counts the wall-clock seconds since the item's
                            // stored millisecond timestamp. For example, a stored 600 s with a
                            // timestamp 90 000 ms ago gives 90 + 600 = 690. The item's type and
                            // title must parse as longs.
                            if ( itemBean != null )
                                this.fragment.trackTime = ( System.currentTimeMillis() - Long.parseLong( itemBean.getType() ) ) / 1000L + Long.parseLong( itemBean.getTitle() );
                        }
                    } else if ( this.fragment.prefs.getString( "tracktype", "0" ).equals( "2" ) ) {
                        TrackPointBean trackPointBean = this.fragment.app.getUserManager().findLastStarted();
                        if ( trackPointBean != null && !TextUtils.isEmpty( trackPointBean.getTrackName() ) )
                            trackName = trackPointBean.getTrackName();
                        if ( trackName != null ) {
                            SportItemBean itemBean = this.fragment.app.getTripManager().findLatestByTrackName( trackName );
                            if ( itemBean != null )
                                this.fragment.trackTime = Long.parseLong( itemBean.getTitle() );
                        }
                    }
                    // These figures are restored for both types, and each missing key falls back
                    // to zero.
                    this.fragment.distanceMeters = Double.valueOf( this.fragment.prefs.getString( "trackDistance", "0.0" ) );
                    this.fragment.averageSpeed = Double.valueOf( this.fragment.prefs.getString( "trackAverageSpeed", "0.0" ) );
                    this.fragment.averagePace = this.fragment.prefs.getLong( "trackAveragePace", 0L );
                    this.fragment.currentSpeed = Double.valueOf( this.fragment.prefs.getString( "trackCurrentSpeed", "0.0" ) );
                    this.fragment.elevation = this.fragment.prefs.getInt( "trackEle", 0 );
                    this.fragment.elapsedOffset = this.fragment.prefs.getLong( "oneGpsValidTime", 0L );
                    this.fragment.messageHandler.sendEmptyMessage( 10 );
            }
        } catch ( Exception e ) {
            // Any parse or lookup failure is only printed, so a partial restore can leave some
            // fields set while code 10 is never sent.
            e.printStackTrace();
        }
    }
}
