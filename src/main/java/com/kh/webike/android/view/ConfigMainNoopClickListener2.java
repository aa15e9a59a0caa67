package com.kh.webike.android.view;

import android.view.View;

final class ConfigMainNoopClickListener2 implements View.OnClickListener {

    final ConfigurationMainFragmentView owner;

    ConfigMainNoopClickListener2(ConfigurationMainFragmentView view) {
        owner = view;
    }

    @Override
    public void onClick(View v) {

        // Delegates to the static downloadMap, which takes no owner.
        ConfigurationMainFragmentView.downloadMap();
    }
}
