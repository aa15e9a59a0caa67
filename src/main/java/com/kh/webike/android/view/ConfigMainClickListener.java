package com.kh.webike.android.view;

import android.view.View;

final class ConfigMainClickListener implements View.OnClickListener {

    final ConfigurationMainFragmentView owner;

    ConfigMainClickListener(ConfigurationMainFragmentView view) {
        owner = view;
    }

    @Override
    public void onClick(View v) {

        // Opening the about page is done by the static openAbout with this owner.
        ConfigurationMainFragmentView.openAbout(owner);

    }
}
