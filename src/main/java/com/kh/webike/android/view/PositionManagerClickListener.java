package com.kh.webike.android.view;

import android.view.View;

    /**
     * Any click on the bound view puts the configuration view back on its default choice.
     */
    final class PositionManagerClickListener implements View.OnClickListener {

    final PositionManagerConfigurationFragmentView managerView;

    PositionManagerClickListener(final PositionManagerConfigurationFragmentView managerView) {
        this.managerView = managerView;
    }

    @Override
    public final void onClick(final View view) {
        PositionManagerConfigurationFragmentView.resetToDefault(this.managerView);
    }
}
