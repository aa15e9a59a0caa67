package com.kh.webike.android.view;

import android.view.View;

final class ConfigMainClickListener implements View.OnClickListener {

    final ConfigurationMainFragmentView owner;

    ConfigMainClickListener(ConfigurationMainFragmentView view) {
        owner = view;
    }

    @Override
    public void onClick(View v) {

        // Opening the channel is done by the static openChannel with this owner.
        ConfigurationMainFragmentView.openChannel(owner);

    }
}
