package com.kh.webike.android.view;

import android.view.View;

final class ConfigMainNoopClickListener implements View.OnClickListener {

    final ConfigurationMainFragmentView owner;

    ConfigMainNoopClickListener(ConfigurationMainFragmentView view) {
        owner = view;
    }

    @Override
    public void onClick(View v) {

        // Delegates to the static writeReviews, which takes no owner.
        ConfigurationMainFragmentView.writeReviews();
    }
}
