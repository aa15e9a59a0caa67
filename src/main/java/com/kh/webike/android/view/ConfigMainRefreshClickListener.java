package com.kh.webike.android.view;

import android.view.View;

final class ConfigMainRefreshClickListener implements View.OnClickListener {

    final ConfigurationMainFragmentView owner;

    ConfigMainRefreshClickListener(ConfigurationMainFragmentView view) {
        owner = view;
    }

    @Override
    public void onClick(View v) {

        // Refreshing is done by the static refreshSettings with this owner.
        ConfigurationMainFragmentView.refreshSettings(owner);
    }
}
