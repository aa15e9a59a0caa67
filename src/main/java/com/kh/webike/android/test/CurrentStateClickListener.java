/*
 * Any click on the view this is attached to calls the static
 * TestCurrentStateDbMainFragment.backToDbMain with the stored fragment.
 */
package com.kh.webike.android.test;

import android.view.View;

final class CurrentStateClickListener implements View.OnClickListener {
    final TestCurrentStateDbMainFragment fragment;

    CurrentStateClickListener(TestCurrentStateDbMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        TestCurrentStateDbMainFragment.backToDbMain(fragment);
    }
}
