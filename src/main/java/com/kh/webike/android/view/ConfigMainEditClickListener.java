/*
 * Calls the owner's refreshHelp on each click and keeps no state of its own.
 */
package com.kh.webike.android.view;

import android.view.View;

final class ConfigMainEditClickListener implements View.OnClickListener {

    final ConfigurationMainFragmentView owner;

    ConfigMainEditClickListener(ConfigurationMainFragmentView view) {
        owner = view;
    }

    @Override
    public void onClick(View v) {

        owner.refreshHelp();
    }
}
