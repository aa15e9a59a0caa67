package com.kh.webike.android.view;

import android.view.View;

final class ConfigMainSettingClickListener implements View.OnClickListener {

    final ConfigurationMainFragmentView owner;

    ConfigMainSettingClickListener(ConfigurationMainFragmentView view) {
        owner = view;
    }

    @Override
    public void onClick(View v) {

        // Opening settings is done by the static openSetting with this owner.
        ConfigurationMainFragmentView.openSetting(owner);
    }
}
