/*
 * Click handler that selects the right option, selectedIndex 2, and has the configuration view
 * redraw its checks through updateChecks.
 */
package com.kh.webike.android.view;

import android.view.View;

final class PositionRightClickListener implements View.OnClickListener {

    final PositionManagerConfigurationFragmentView managerView;

    PositionRightClickListener(final PositionManagerConfigurationFragmentView managerView) {
        this.managerView = managerView;
    }

    @Override
    public final void onClick(final View component) {
        this.managerView.selectedIndex = 2;
        this.managerView.updateChecks();
    }


}
