/*
 * Click listener that is built around an ActivityAllFromDirectAdapterNewView and keeps it in a
 * package-visible field.
 */
package com.kh.webike.android.view;

import android.view.View;

final class ActivityAllClickListener   implements View.OnClickListener {

    final ActivityAllFromDirectAdapterNewView activityView;
    
    ActivityAllClickListener(final ActivityAllFromDirectAdapterNewView activityView) {
        super();

        this.activityView = activityView;
    }

    @Override
    public final void onClick(final View view) {

    }

}
