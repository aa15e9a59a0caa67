/*
 * Click listener that stores its owning adapter and ignores every click.
 */
package com.kh.webike.android.message;

import android.view.View;

final class NoOpClickListener3 implements View.OnClickListener {
    final MessageItemAdapter owner;

    NoOpClickListener3(MessageItemAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
    }
}
