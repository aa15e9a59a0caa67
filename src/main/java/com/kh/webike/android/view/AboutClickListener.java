/*
 * Forwards every click on the view it is attached to into the about view's refreshSettings.
 */
package com.kh.webike.android.view;

import android.view.View;

final class AboutClickListener implements View.OnClickListener {

    final AboutFragmentView aboutView;
    
    AboutClickListener(AboutFragmentView view) {
        aboutView = view;
    }

    @Override
    public final void onClick(View v) {
        aboutView.refreshSettings();
    }    
}
