/*
 * Runs a search when an action key is pressed on the keyboard of the search field.
 */
package com.kh.webike.android.view;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final ActivitySearchFragmentView owner;

    SearchEditorActionListener(ActivitySearchFragmentView activitySearchFragmentView) {
        this.owner = activitySearchFragmentView;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Action ids 6 (IME_ACTION_DONE) and 3 (IME_ACTION_SEARCH) both hide the keyboard, start
        // the search and return true to consume the event; any other id returns false so default
        // handling still runs.
        if (actionId == 6) {
            ActivitySearchFragmentView.hideKeyboard(this.owner);
            ActivitySearchFragmentView.startSearch(this.owner);
            return true;
        } else if (actionId != 3) {
            return false;
        } else {
            ActivitySearchFragmentView.hideKeyboard(this.owner);
            ActivitySearchFragmentView.startSearch(this.owner);
            return true;
        }
    }
}
