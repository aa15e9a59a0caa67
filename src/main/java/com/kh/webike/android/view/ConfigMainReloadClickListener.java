package com.kh.webike.android.view;

import android.view.View;

final class ConfigMainReloadClickListener implements View.OnClickListener {

    final ConfigurationMainFragmentView owner;

    ConfigMainReloadClickListener(ConfigurationMainFragmentView view) {
        owner = view;
    }

    @Override
    public void onClick(View v) {

        // The channel settings are opened by the static openChannelConfiguration with this owner.
        ConfigurationMainFragmentView.openChannelConfiguration(owner);

    }
}
