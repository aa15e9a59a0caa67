/*
 * Click handler that selects the center option, selectedIndex 1, and has the configuration view
 * redraw its checks through updateChecks.
 */
package com.kh.webike.android.view;

import android.view.View;

final class PositionCenterClickListener   implements View.OnClickListener {

    final PositionManagerConfigurationFragmentView managerView;

    PositionCenterClickListener(final PositionManagerConfigurationFragmentView managerView) {
        this.managerView = managerView;
    }

    @Override
    public final void onClick(final View component) {
        this.managerView.selectedIndex = 1;
        this.managerView.updateChecks();
    }


}
