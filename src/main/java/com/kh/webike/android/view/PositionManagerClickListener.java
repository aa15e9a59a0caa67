package com.kh.webike.android.view;

import android.view.View;

    /**
     * Any click on the bound view calls switchPosition on the configuration view.
     */
    final class PositionManagerClickListener implements View.OnClickListener {

    final PositionManagerConfigurationFragmentView managerView;

    PositionManagerClickListener(final PositionManagerConfigurationFragmentView managerView) {
        this.managerView = managerView;
    }

    @Override
    public final void onClick(final View view) {
        this.managerView.switchPosition();
    }
}
