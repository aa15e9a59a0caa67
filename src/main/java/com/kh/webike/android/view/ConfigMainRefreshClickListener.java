package com.kh.webike.android.view;

import android.view.View;

final class ConfigMainRefreshClickListener implements View.OnClickListener {

    final ConfigurationMainFragmentView owner;

    ConfigMainRefreshClickListener(ConfigurationMainFragmentView view) {
        owner = view;
    }

    @Override
    public void onClick(View v) {

        // The position settings are opened by the static openPositionManager with this owner.
        ConfigurationMainFragmentView.openPositionManager(owner);
    }
}
