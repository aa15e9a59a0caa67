package com.kh.webike.android.view;

import java.util.TimerTask;

final class SosRefreshTimerTask   extends TimerTask {

    final SosFragmentView sosView;

    SosRefreshTimerTask(final SosFragmentView sosView) {
        super();

        this.sosView = sosView;
    }

    @Override
    public final void run() {
        // Message 10 makes SosMessageHandler call release on the view.
        this.sosView.sosHandler.sendEmptyMessage(10);
    }

}
