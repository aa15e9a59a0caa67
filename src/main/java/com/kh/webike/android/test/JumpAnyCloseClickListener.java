/*
 * Close button listener for TestJumpAnyActivity; each click calls finish on that activity.
 */
package com.kh.webike.android.test;

import android.view.View;

final class JumpAnyCloseClickListener implements View.OnClickListener {

    final TestJumpAnyActivity activity;

    JumpAnyCloseClickListener(TestJumpAnyActivity act) {
          activity = act;
    }

    @Override
	public void onClick(View v) {
          activity.finish();
    }
}
