/*
 * UI-thread dispatcher for the SOS screen. It gets codes -1 and 1 from SosRequestRunnable, 9 from
 * SosCountdownTask and 10 from SosRefreshTimerTask. It holds the view weakly and ignores messages
 * once the view is gone.
 */
package com.kh.webike.android.view;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class SosMessageHandler   extends Handler {

    // Weak reference to the owning view.
    WeakReference viewRef = null;
    
    SosMessageHandler(final SosFragmentView sosView) {
        super();

        this.viewRef = new WeakReference(sosView);
    }

    @Override
    public final void handleMessage(final Message msg) {

        final SosFragmentView sosView = (SosFragmentView)viewRef.get();
        
        super.handleMessage(msg);
        if(sosView == null) {
            return;
        }

        switch (msg.what) {
            case -1:

                // The error is shown only if extraMap was filled. Clearing it afterward means a
                // repeated -1 shows nothing.
                if(sosView.extraMap != null) {
                    SosFragmentView.showError(sosView);
                }
                sosView.extraMap = null;
                
                break;
            case 1:

                if(sosView.extraMap != null) {
                    SosFragmentView.showSuccess(sosView);
                }
                sosView.extraMap = null;
                
                break;
            case 9:
                

                // For example, a countdown of 3 just shows "3". At 0 or below, the GPS and polling
                // stop, the text is cleared and the SOS is sent.
                if(sosView.countdown > 0) {

                    sosView.sendSosCountTv.setText(String.valueOf(sosView.countdown));
                } else {

                    sosView.stopGps();
                    
                    sosView.sendSosCountTv.setText("");
                    
                    sosView.stopPolling();

                    // Reset to 11 so that the next run's first tick, which decrements before
                    // posting, shows 10.
                    sosView.countdown = 11;

                    SosFragmentView.sendSos(sosView);

                }

                break;
            case 10:

                // Posted by SosRefreshTimerTask.
                sosView.release();
                break;
        }
    }


}
