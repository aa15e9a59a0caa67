/*
 * Runnable that writes the fragment's track state to shared preferences under the keys
 * TrackPreferenceLoader reads back. trackState and trackTime are always saved. The distance,
 * speed, pace, elevation and GPS-time figures are written only while tracking is false; otherwise
 * the values stored earlier remain.
 */
package com.kh.webike.android.fragment;

final class TrackPreferenceSaveTask implements Runnable {
    
    final MyTrackFragment fragment;
    
    TrackPreferenceSaveTask( MyTrackFragment fragment ) {
        this.fragment = fragment;
    }
    
    @Override
    public final void run() {
        try {
            // The editor is created once and kept on the fragment for later runs.
            if ( this.fragment.prefsEditor == null )
                this.fragment.prefsEditor = this.fragment.prefs.edit();
            this.fragment.prefsEditor.putString( "tracktype", String.valueOf( this.fragment.trackState ) );
            this.fragment.prefsEditor.putString( "tracktime", String.valueOf( this.fragment.trackTime ) );
            if ( !this.fragment.tracking ) {
                this.fragment.prefsEditor.putString( "trackDistance", String.valueOf( this.fragment.distanceMeters ) );
                this.fragment.prefsEditor.putString( "trackAverageSpeed", String.valueOf( this.fragment.averageSpeed ) );
                this.fragment.prefsEditor.putLong( "trackAveragePace", this.fragment.averagePace );
                this.fragment.prefsEditor.putString( "trackCurrentSpeed", String.valueOf( this.fragment.currentSpeed ) );
                this.fragment.prefsEditor.putInt( "trackEle", this.fragment.elevation );
                this.fragment.prefsEditor.putLong( "oneGpsValidTime", this.fragment.elapsedOffset );
            }
            // commit writes synchronously and returns only after the preferences are stored.
            this.fragment.prefsEditor.commit();
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }
}
