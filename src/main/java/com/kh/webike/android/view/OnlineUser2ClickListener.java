package com.kh.webike.android.view;

import android.view.View;

/**
 * Any click on the bound view opens the user's detail page.
 */
final class OnlineUser2ClickListener implements View.OnClickListener {
    final OnlineUser2AdaperView adapterView;

    OnlineUser2ClickListener(final OnlineUser2AdaperView actionListener) {
        this.adapterView = actionListener;
    }
    @Override
    public final void onClick(final View v) {
        OnlineUser2AdaperView.openUserDetail(this.adapterView);
    } 
}
