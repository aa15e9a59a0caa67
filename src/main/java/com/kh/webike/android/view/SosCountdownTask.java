/*
 * Timer tick for the SOS countdown. It decrements countdown on the timer thread, then posts
 * message 9 so that SosMessageHandler updates the display or sends on the UI thread.
 */
package com.kh.webike.android.view;

import java.util.TimerTask;

final class SosCountdownTask   extends TimerTask {

    final SosFragmentView sosView;

    SosCountdownTask(final SosFragmentView sosView) {
        super();

        this.sosView = sosView;
    }

    @Override
    public final void run() {
        try {
            (this.sosView.countdown) --;

            this.sosView.sosHandler.sendEmptyMessage(9);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
