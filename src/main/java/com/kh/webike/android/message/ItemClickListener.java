/*
 * Click handler for a list row that asks the owning fragment to prepare the voice message of the
 * item at this row's position. The adapter's isLoading flag makes a click that arrives while it is
 * set do nothing.
 */
package com.kh.webike.android.message;

import android.view.View;

import com.kh.webike.android.fragment.MessageFragmentSit;

final class ItemClickListener implements View.OnClickListener {
    private final int position;
    final MessageItemAdapter owner;

    ItemClickListener(MessageItemAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if(!owner.isLoading) {
            owner.isLoading = true;
            ((MessageFragmentSit)owner.fragment).prepareVoiceMessage(((ChatMessage)owner.items.get(position)).getMessageId());
            owner.isLoading = false;
        }
    }
}
