package com.kh.webike.android.view;

import android.view.View;

final class ConfigMainSettingClickListener implements View.OnClickListener {

    final ConfigurationMainFragmentView owner;

    ConfigMainSettingClickListener(ConfigurationMainFragmentView view) {
        owner = view;
    }

    @Override
    public void onClick(View v) {

        // The online help is opened by the static openOnlineHelp with this owner.
        ConfigurationMainFragmentView.openOnlineHelp(owner);
    }
}
