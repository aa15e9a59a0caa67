package com.kh.webike.android.view;

import android.view.View;

final class ConfigMainReloadClickListener implements View.OnClickListener {

    final ConfigurationMainFragmentView owner;

    ConfigMainReloadClickListener(ConfigurationMainFragmentView view) {
        owner = view;
    }

    @Override
    public void onClick(View v) {

        // Reloading is done by the static reload with this owner.
        ConfigurationMainFragmentView.reload(owner);

    }
}
