/*
 * Receiver that turns a stored channel message, named by the msgid extra of a broadcast, into a
 * ChatMessage row for the chat fragment currently open. The message is looked up through the app's
 * message manager and dropped unless it belongs to the fragment's activity. It is then filled from
 * the stored bean according to its type, appended to the adapter and written back with status 0.
 * When the current user's own type-305 message arrives, the activity's banners and messages are
 * deleted locally and a refresh broadcast is sent. Unread counts are cleared only while the
 * hosting MessageActivity is resumed.
 */
package com.kh.webike.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.kh.webike.android.R;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.activity.MessageActivity;
import com.kh.webike.android.bean.ChannelMessageBean;
import com.kh.webike.android.message.ChatMessage;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.BitmapUtils;
import com.kh.webike.android.util.DateUtil;

import java.io.File;

final class MessageBroadcastReceiver extends BroadcastReceiver {
    
    final MessageFragmentSit fragment;
    
    MessageBroadcastReceiver( MessageFragmentSit fragment ) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onReceive( Context context, Intent intent ) {
        Bundle extras = intent.getExtras();
        if ( extras != null ) {
            // getInt returns 0 when the key is absent, so a broadcast without msgid is looked up
            // as id 0.
            int msgid = extras.getInt( "msgid" );
            // Both a stored message and an open activity are required, because without
            // activityBean there is no channel to compare against.
            if ( this.fragment.app.getMessageManager().existsMsgId( msgid ) && this.fragment.activityBean != null ) {
                ChannelMessageBean bean = this.fragment.app.getMessageManager().findByMsgId( String.valueOf( msgid ) );
                // The fragment keeps its activity id as a string, so it is parsed here; a
                // non-numeric id throws out of onReceive.
                if ( bean.getActivityId() == Integer.parseInt( this.fragment.activityBean.getActivityId() ) ) {
                    ChatMessage message = new ChatMessage();
                    message.setChannelId( String.valueOf( bean.getActivityId() ) );
                    // The stored time is converted to local time only when present; otherwise the
                    // message date stays unset.
                    if ( !TextUtils.isEmpty( bean.getMsgTime() ) )
                        message.setDate( DateUtil.toLocalTime( bean.getMsgTime() ) );
                    message.setMessageId( String.valueOf( bean.getMsgId() ) );
                    if ( bean.getUserName() != null )
                        message.setSenderName( bean.getUserName() );
                    // Messages delivered through this broadcast are always shown as incoming.
                    message.setOutgoing( false );
                    message.setType( bean.getType() );
                    message.setUserId( String.valueOf( bean.getUserId() ) );
                    // Comparing the string forms is the same as comparing the int type; for type 4
                    // the stored text becomes the content.
                    if ( String.valueOf( bean.getType() ).equals( String.valueOf( 4 ) ) ) {
                        message.setContent( (Object)bean.getMsgTxt() );
                    } else if ( String.valueOf( bean.getType() ).equals( String.valueOf( 16 ) ) ) {
                        // The picture is read from the app's files directory as
                        // message/<msgId>_pic.dat, so message id 42 maps to
                        // files/message/42_pic.dat. A decode failure leaves the row without an
                        // image, but it is still added.
                        File file = new File( this.fragment.activity.getFilesDir().getAbsoluteFile() + File.separator + "message" + File.separator +
                                bean.getMsgId() + "_pic.dat" );
                        try {
                            message.setImage( BitmapUtils.decodeScaledFile( this.fragment.activity, file ) );
                        } catch ( Exception e ) {
                            e.printStackTrace();
                        }
                    } else if ( String.valueOf( bean.getType() ).equals( String.valueOf( 16 ) ) ) {
                        ;
                    } else if ( bean.getType() == 303 ) {
                        message.setContent( (Object)bean.getMsgTxt() );
                    } else if ( bean.getType() == 304 ) {
                        message.setContent( (Object)bean.getMsgTxt() );
                    } else if ( bean.getType() == 1280 ) {
                        message.setContent( (Object)bean.getMsgTxt() );
                    } else if ( bean.getType() == 311 ) {
                        message.setContent( (Object)bean.getMsgTxt() );
                    } else if ( bean.getType() == 310 ) {
                        message.setContent( (Object)bean.getMsgTxt() );
                    } else if ( bean.getType() == 309 ) {
                        // For this type the content is built from the sender name followed by a
                        // localized request text, not from the stored text.
                        message.setContent( (Object)( bean.getUserName() + this.fragment.getString( R.string.request_to_join_activity ) ) );
                    } else if ( bean.getType() == 9999 ) {
                        // The sos_content string is a format pattern whose placeholder receives
                        // the sender name.
                        message.setContent( (Object)String.format( this.fragment.getString( R.string.sos_content ), bean.getUserName() ) );
                    } else if ( bean.getType() == 305 ) {
                        message.setContent( (Object)bean.getMsgTxt() );
                        // Only when the current user sent this message are the activity's banners
                        // and stored messages removed; AppUtils.getUserId must return a numeric
                        // string or the parse throws.
                        if ( bean.getUserId() == Integer.parseInt( AppUtils.getUserId( this.fragment.activity ) ) ) {
                            this.fragment.app.getBannerManager().deleteByActivityId( String.valueOf( bean.getActivityId() ) );
                            this.fragment.app.getMessageManager().deleteByActivity( String.valueOf( bean.getActivityId() ) );
                            // The refresh broadcast, action MESSAGE with refresh=true, goes out
                            // only while a MainFragmentActivity instance exists.
                            if ( MainFragmentActivity.getInstance() != null ) {
                                Intent refreshIntent = new Intent( "com.kh.webike.android.action.MESSAGE" );
                                Bundle refreshBundle = new Bundle();
                                refreshBundle.putString( "refresh", "true" );
                                refreshIntent.putExtras( refreshBundle );
                                this.fragment.activity.sendBroadcast( refreshIntent );
                            }
                        }
                    }
                    // Every matching message reaches the adapter, including types that matched
                    // none of the branches above, which are then added without content.
                    this.fragment.messageAdapter.addMessage( message );
                    // A message stored with status 1 is set to 0 and saved back; any other status
                    // is left as it is.
                    if ( bean.getStatus() == 1 ) {
                        bean.setStatus( 0 );
                        this.fragment.app.getMessageManager().update( bean );
                    }
                }
                // This runs for any existing message, even one from another activity, and casts
                // the fragment's activity to MessageActivity, so the fragment must be hosted
                // there.
                if ( ((MessageActivity)this.fragment.activity).isActivityResumed() )
                    this.fragment.clearUnreadCount();
            }
        }
    }
}
