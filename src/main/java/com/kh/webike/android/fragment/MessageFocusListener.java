/*
 * Focus listener for the chat input that swaps the action buttons. While the message input has
 * focus, only the send button shows; otherwise the image-choosing and photo buttons show and send
 * is hidden.
 */
package com.kh.webike.android.fragment;

import android.view.View;

final class MessageFocusListener implements View.OnFocusChangeListener {
    
    final MessageFragmentSit fragment;
    
    MessageFocusListener( MessageFragmentSit fragment ) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onFocusChange( View v, boolean hasFocus ) {
        // The input's current focus is read directly rather than the hasFocus argument, so the
        // result is the same whichever view the listener is attached to.
        if ( this.fragment.messageInput.hasFocus() ) {
            this.fragment.chooseImageButton.setVisibility( View.GONE );
            this.fragment.photoButton.setVisibility( View.GONE );
            this.fragment.sendButton.setVisibility( View.VISIBLE );
        } else {
            this.fragment.chooseImageButton.setVisibility( View.VISIBLE );
            this.fragment.photoButton.setVisibility( View.VISIBLE );
            this.fragment.sendButton.setVisibility( View.GONE );
        }
    }
}
