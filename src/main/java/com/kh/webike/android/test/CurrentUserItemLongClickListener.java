package com.kh.webike.android.test;

import android.view.View;
import android.widget.AdapterView;

final class CurrentUserItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final TestCurrentUserDbMainFragment fragment;

    CurrentUserItemLongClickListener(TestCurrentUserDbMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        TestCurrentUserDbMainFragment.deleteUserAt(fragment, position);
        // Returning true consumes the long press, so the normal item click does not also fire.
        return true;
    }
}
