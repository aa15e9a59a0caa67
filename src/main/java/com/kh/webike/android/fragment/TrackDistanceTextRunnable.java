/*
 * Runnable posted to the distance view that shows the trackDistanceM extra of a track broadcast in
 * kilometers.
 */
package com.kh.webike.android.fragment;

import android.os.Bundle;

import com.kh.webike.android.util.NumberUtil;

final class TrackDistanceTextRunnable implements Runnable {
    
    private final Bundle extras;
    final TrackExceptionReceiver receiver;
    
    TrackDistanceTextRunnable(TrackExceptionReceiver receiver, Bundle extras) {
        this.receiver = receiver;
        this.extras = extras;
    }
    
    @Override
    public final void run() {
        try {
            // Distance arrives in meters and is shown in kilometers
            double distance = NumberUtil.round( 1, Double.parseDouble( this.extras.getString( "trackDistanceM" ) ) / 1000D );
            // The text is the rounded value's default string form; 12345 meters enters the
            // rounding as 12.345.
            this.receiver.fragment.distanceText.setText( String.valueOf( distance ) );
        }
        catch( Exception e ) {
            // A null or non-numeric trackDistanceM ends the run here and leaves the old text in
            // place.
            e.printStackTrace();
        }
    }
}
