/*
 * Main-thread handler that applies the results of chat loading and sending to a
 * MessageFragmentSit, dispatching on msg.what. Loaders put their results into the fragment's
 * messages list or sendResult map before posting, and the cases consume and then clear those
 * fields. The fragment is held weakly, so messages arriving after it has been collected are
 * dropped. Code 0 builds the adapter and requests a page, 2 and 11 prepend a loaded page, -2
 * reports no data, -102 scrolls, 3 sends the picked picture, and 20 and -20 finish a send.
 */
package com.kh.webike.android.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.kh.webike.android.R;
import com.kh.webike.android.activity.MessageActivity;
import com.kh.webike.android.message.ChatMessage;
import com.kh.webike.android.message.MessageItemAdapter;
import com.kh.webike.android.util.BitmapUtils;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

final class MessageHandler extends Handler {
    
    WeakReference sitRef = null;
    
    MessageHandler( MessageFragmentSit activity ) {
        this.sitRef = new WeakReference( activity );
    }
    
    @Override
    public final void handleMessage( Message msg ) {
        // Each message re-reads the weak reference, and nothing is done once the fragment is gone.
        MessageFragmentSit sit = (MessageFragmentSit)this.sitRef.get();
        if ( sit == null )
            return;
        super.handleMessage( msg );
        switch ( msg.what ) {
        case 0:
            if ( sit.progressLayout.getVisibility() == View.VISIBLE )
                sit.progressLayout.setVisibility( View.GONE );
            // A new adapter over the current messages list replaces any previous one before the
            // first page is requested with adapterIndex and pageSize.
            sit.messageAdapter = new MessageItemAdapter( sit.activity, sit.selfFragment, sit.messages );
            sit.layoutPane.setVisibility( View.VISIBLE );
            sit.messageListView.setAdapter( sit.messageAdapter );
            sit.loadMessagePage( sit.adapterIndex, sit.pageSize );
            break;
        case -102:
            // msg.obj must be an Integer list position; any other object fails the cast.
            Integer value = (Integer)msg.obj;
            sit.messageListView.setSelection( value );
            sit.messageListView.invalidate();
            break;
        case -2:
            DialogUtils.dismissProgressDialog();
            // With no data, position 0 is passed on and the pending list is released before the
            // toast.
            sit.loadMessagesFrom( 0 );
            sit.messages = null;
            ToastUtil.showToast( sit.activity, sit.activity.getString( R.string.alert_no_data ), -2 );
            break;
        case 3:
            String tempTime = "";
            // The picked picture is shown at once as an outgoing type-8 row with an empty date and
            // the sending label, before any reply arrives.
            ChatMessage imageMessage = new ChatMessage();
            imageMessage.setDate( tempTime );
            imageMessage.setSenderName( sit.activity.getString( R.string.message_sending ) );
            imageMessage.setType( 8 );
            imageMessage.setOutgoing( true );
            try {
                // The preview is the decoded picture scaled to 160 by 160; if decoding fails the
                // row has no image, but the raw bytes are still sent as content.
                imageMessage.setImage( BitmapUtils.scaleToSize( BitmapUtils.decodeScaledBytes( sit.activity, sit.pictureBytes ), 160, 160 ) );
            } catch ( Exception e ) {
                ;
            }
            imageMessage.setContent( sit.pictureBytes );
            // The channel id is set only outside the general channel, so activityBean must be
            // non-null in that case.
            if ( !sit.isGeneralChannel )
                imageMessage.setChannelId( sit.activityBean.getActivityId() );
            // The row's adapter index is taken while pictureBytes is still set, then passed to
            // sendMessage along with the message.
            int adapterIndex = sit.indexOfMessage( imageMessage );
            sit.pictureBytes = null;
            sit.sendMessage( imageMessage, adapterIndex );
            break;
        // Send failed: the row at the pending adapterIndex gets the error text. sendResult is
        // cleared either way.
        case -20:
            DialogUtils.dismissProgressDialog();
            if ( sit.sendResult != null ) {
                Map map = sit.sendResult;
                sit.messageAdapter.updateItem( 
                        Integer.parseInt( String.valueOf( sit.sendResult.get( "adapterIndex" ) ) ), 
                        "",
                        sit.activity.getString( R.string.send_msg_error ),
                        "" );
            }
            ToastUtil.showToast( sit.activity, sit.activity.getString( R.string.send_msg_error ), -2 );
            sit.sendResult = null;
            break;
        case 20:
            DialogUtils.dismissProgressDialog();
            // Messages others sent meanwhile are fetched in the background, and the reply fills in
            // the sent row.
            if ( sit.sendResult != null ) {
                sit.startMessageSync();
                sit.onMessageSent( sit.sendResult );
            }
            sit.sendResult = null;
            break;
        case 2:
            DialogUtils.dismissProgressDialog();
            // The loaded page is prepended and its last index is passed on; for 20 loaded messages
            // that is 19, and messages must be non-null here.
            sit.progressLayout.setVisibility( View.GONE );
            sit.messageAdapter.prependItems( sit.messages );
            sit.loadMessagesFrom( sit.messages.size() - 1 );
            sit.messages = null;
            break;
        case 11:
            // Unlike code 2, the index passed is the adapter's whole count minus 1, and the
            // first-message check and unread clearing follow.
            if ( sit.progressLayout.getVisibility() == View.VISIBLE )
                sit.progressLayout.setVisibility( View.GONE );
            sit.layoutPane.setVisibility( View.VISIBLE );
            sit.messageAdapter.prependItems( sit.messages );
            sit.loadMessagesFrom( sit.messageAdapter.getCount() - 1 );
            sit.messages = null;
            sit.checkFirstMessage();
            if ( ((MessageActivity)sit.activity).isActivityResumed() )
                sit.clearUnreadCount();
            break;
        }
    }
}
