/*
 * Click handler that selects the left option, selectedIndex 0, and has the configuration view
 * redraw its checks through updateChecks.
 */
package com.kh.webike.android.view;

import android.view.View;

final class PositionLeftClickListener implements View.OnClickListener {

    final PositionManagerConfigurationFragmentView managerView;

    PositionLeftClickListener(final PositionManagerConfigurationFragmentView managerView) {
        this.managerView = managerView;
    }

    @Override
    public final void onClick(final View component) {
        this.managerView.selectedIndex = 0;
        this.managerView.updateChecks();
    }


}
