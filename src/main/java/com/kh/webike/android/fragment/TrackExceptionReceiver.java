/*
 * Receiver for track broadcasts flagged isException that copies the carried track figures into the
 * fragment's views. Each of five string extras (distance, average speed, current speed, average
 * pace and elevation) is checked on its own. Only the non-empty ones get a runnable posted to
 * their text view, so absent values leave the current text untouched.
 */
package com.kh.webike.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

final class TrackExceptionReceiver extends BroadcastReceiver {
    
    final MyTrackFragment fragment;
    
    TrackExceptionReceiver( MyTrackFragment fragment ) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onReceive( Context context, Intent intent ) {
        // Broadcasts without isException, or with it false, are ignored entirely.
        if ( intent.getBooleanExtra( "isException", false ) ) {
            Bundle extras = intent.getExtras();
            if ( extras != null ) {
                if ( !TextUtils.isEmpty( extras.getString( "trackDistanceM" ) ) )
                    this.fragment.distanceText.postDelayed( new TrackDistanceTextRunnable( this, extras ), 0L );
                if ( !TextUtils.isEmpty( extras.getString( "trackAverageSpeed" ) ) )
                    this.fragment.speedText.postDelayed( new SetAverageSpeedRunnable( this, extras ), 0L );
                if ( !TextUtils.isEmpty( extras.getString( "trackCurrentSpeed" ) ) )
                    this.fragment.currentSpeedText.postDelayed( new SetCurrentSpeedRunnable( this, extras ), 0L );
                if ( !TextUtils.isEmpty( extras.getString( "trackAveragePace" ) ) )
                    this.fragment.averagePaceText.postDelayed( new SetAveragePaceRunnable( this, extras ), 0L );
                if ( !TextUtils.isEmpty( extras.getString( "trackEle" ) ) )
                    this.fragment.eleText.postDelayed( new SetElevationRunnable( this, extras ), 0L );
            }
        }
    }
}
