/*
 * Click listener whose every click calls navigateBack on the OnLineUserDetailFragmentView it was
 * built with.
 */
package com.kh.webike.android.view;

import android.view.View;

final class OnLineUserDetailClickListener implements View.OnClickListener {

    final OnLineUserDetailFragmentView detailView;
   
    OnLineUserDetailClickListener(final OnLineUserDetailFragmentView actionListener) {
        this.detailView = actionListener;
    }
    
    @Override
    public final void onClick(final View action) {
        this.detailView.navigateBack();
    }

}
