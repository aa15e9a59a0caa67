/*
 * Receiver for screen broadcasts that tracks whether the screen went off in keepScreenOn and
 * reapplies the keep-screen flag when the screen turns back on.
 */
package com.kh.webike.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kh.webike.android.activity.MainFragmentActivity;

final class ScreenStateReceiver extends BroadcastReceiver {
    
    final MyTrackFragment fragment;
    
    ScreenStateReceiver( MyTrackFragment fragment ) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onReceive( Context context, Intent intent ) {
        String action = intent.getAction();
        if ( Intent.ACTION_SCREEN_ON.equals( action ) ) {
            this.fragment.keepScreenOn = false;
            // keepScreenOn has just been cleared, so the flag is reapplied whenever the fragment
            // is resumed and the main view pager shows page 1; the activity must be a
            // MainFragmentActivity.
            if ( this.fragment.resumed && ((MainFragmentActivity)this.fragment.activity).getViewPager().getCurrentItem() == 1 && !this.fragment.keepScreenOn )
                this.fragment.addKeepScreenFlag();
        } else if ( Intent.ACTION_SCREEN_OFF.equals( action ) )
            this.fragment.keepScreenOn = true;
        else if ( Intent.ACTION_USER_PRESENT.equals( action ) )
            ;
    }
}
