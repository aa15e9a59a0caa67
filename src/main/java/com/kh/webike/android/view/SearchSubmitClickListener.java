/*
 * Search button handler: it hides the keyboard and then calls startSearch, the same steps the
 * editor action listener takes for Done or Search.
 */
package com.kh.webike.android.view;

import android.view.View;

final class SearchSubmitClickListener implements View.OnClickListener {
    final ActivitySearchFragmentView owner;

    SearchSubmitClickListener(ActivitySearchFragmentView activitySearchFragmentView) {
        this.owner = activitySearchFragmentView;
    }

    @Override
    public final void onClick(View v) {
        ActivitySearchFragmentView.hideKeyboard(this.owner);
        ActivitySearchFragmentView.startSearch(this.owner);
    }
}
