/*
 * Broadcast receiver tied to a MyTrackFragment whose onReceive does nothing, so any intent it is
 * registered for is accepted and ignored.
 */
package com.kh.webike.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class EmptyTrackReceiver extends BroadcastReceiver {
    
    final MyTrackFragment fragment;
    
    EmptyTrackReceiver( MyTrackFragment fragment ) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onReceive( Context context, Intent intent ) {
        ;
    }
}
