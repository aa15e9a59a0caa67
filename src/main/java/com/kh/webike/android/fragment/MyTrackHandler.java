/*
 * Main-thread handler that turns timer ticks and loader results into view updates on a weakly held
 * MyTrackFragment. Code 1 redraws the elapsed clock, 0 advances the start countdown and starts
 * tracking when it reaches zero, 2 shows the full-screen dialog, 10 restores the controls after
 * saved state is loaded, and 8 refreshes the track views while the fragment is resumed.
 */
package com.kh.webike.android.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.kh.webike.android.util.DateUtil;

import java.lang.ref.WeakReference;

final class MyTrackHandler extends Handler {
    
    WeakReference fragmentRef = null;
    
    MyTrackHandler( MyTrackFragment fragment ) {
        this.fragmentRef = new WeakReference( fragment );
    }
    
    @Override
    public final void handleMessage( Message msg ) {
        MyTrackFragment fragment = (MyTrackFragment)this.fragmentRef.get();
        if ( fragment == null )
            return;
        super.handleMessage( msg );
        switch ( msg.what ) {
        case 1:
            // The clock is drawn only while trackState is 1, with hours, minutes and seconds all
            // derived from the same trackTime.
            if ( fragment.trackState == 1 ) {
                fragment.secText.setText( DateUtil.formatSeconds( fragment.trackTime ) );
                fragment.minText.setText( DateUtil.formatMinutes( fragment.trackTime ) );
                fragment.hourText.setText( DateUtil.formatHours( fragment.trackTime ) );
            }
            break;
        case 0:
            // At zero the countdown is reset to 10 for the next start, its timer is cancelled, and
            // tracking starts with the screen kept on.
            if ( fragment.countdownSeconds > 0 )
                fragment.countdownText.setText( String.valueOf( fragment.countdownSeconds ) );
            else {
                fragment.countdownText.setVisibility( View.GONE );
                fragment.trackState = 1;
                fragment.countdownSeconds = 10;
                fragment.countdownTimer.cancel();
                fragment.startTracking();
                fragment.addKeepScreenFlag();
            }
            break;
        case 2:
            if ( fragment.fullScreenDialog == null || !fragment.fullScreenDialog.isShowing() ) {
                fragment.resumeTracking = true;
                fragment.showFullScreenDialog();
            }
            break;
        case 10:
            fragment.updateControlButtons();
            // The track timer is restarted only when the saved track type is "1".
            if ( fragment.prefs.getString( "tracktype", "0" ).equals( "1" ) )
                fragment.startTrackTimer();
            fragment.updateTrackViews();
            break;
        case 8:
            if ( fragment.resumed )
                fragment.updateTrackViews();
            break;
        }
    }
}
