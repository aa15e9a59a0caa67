/*
 * Opens TestChannelDbMainFragment.showChannelDialog for the tapped row's position. The row's view
 * and row id are not used.
 */
package com.kh.webike.android.test;

import android.view.View;
import android.widget.AdapterView;

final class ChannelDbItemClickListener implements AdapterView.OnItemClickListener {
    final TestChannelDbMainFragment fragment;

    ChannelDbItemClickListener(final TestChannelDbMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> list, View view, int position, long id) {
        TestChannelDbMainFragment.showChannelDialog(this.fragment, position);
    }

}
