/*
 * Click handler that asks the position configuration view to store its settings through
 * saveSettings. It keeps no state besides that view.
 */
package com.kh.webike.android.view;

import android.view.View;

final class PositionManagerActionListener   implements View.OnClickListener {

    final PositionManagerConfigurationFragmentView managerView;

    PositionManagerActionListener(final PositionManagerConfigurationFragmentView managerView) {
        this.managerView = managerView;
    }

    @Override
    public final void onClick(final View view) {
        this.managerView.saveSettings();
    }

}
