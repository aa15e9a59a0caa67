/*
 * Fills the views of test_dialog_message_layout with the fields of one ChannelMessageBean picked
 * from TestMessageDbMainFragment. The constructor only stores the fragment and the bean; the views
 * are looked up and filled in onCreate, so they stay null until the dialog is first created. The
 * message type selects the type label, what goes into the text field and whether the picture view
 * is shown. The fragment's userId decides whether the message is marked as sent by the current
 * user or as received.
 */
package com.kh.webike.android.test;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ImageView;

import com.kh.webike.android.R;
import com.kh.webike.android.bean.ChannelMessageBean;
import com.kh.webike.android.util.BitmapUtils;

final class TestMessageDbEditDialog extends Dialog
{
    EditText activityIdField;
    EditText channelIdField;
    EditText currentUserNameField;
    EditText dealMsgField;
    EditText idField;
    /**
     * Source of the activity and of the current user's name and id; userId must be non-null by the
     * time onCreate runs, or the final comparison throws.
     */
    final TestMessageDbMainFragment fragment;
    ImageView msgBlobPicView;
    EditText msgIdField;
    /**
     * May be null, in which case every view is left empty.
     */
    ChannelMessageBean message;
    EditText msgTimeField;
    EditText msgTxtField;
    EditText recipientIdField;
    EditText receiveOrSendField;
    EditText statusField;
    EditText typeCnField;
    EditText typeField;
    EditText userIdField;
    EditText userNameField;

    /**
     * No views are touched here, because they do not exist until onCreate sets the content view.
     */
    public TestMessageDbEditDialog(TestMessageDbMainFragment testmessagedbmainfragment, Context context, ChannelMessageBean channelmessagebean)
    {
        super(context, R.style.MyDialog);
        message = null;
        idField = null;
        msgIdField = null;
        userIdField = null;
        msgTimeField = null;
        channelIdField = null;
        activityIdField = null;
        typeField = null;
        userNameField = null;
        statusField = null;
        typeCnField = null;
        currentUserNameField = null;
        receiveOrSendField = null;
        msgTxtField = null;
        dealMsgField = null;
        recipientIdField = null;
        msgBlobPicView = null;
        fragment = testmessagedbmainfragment;
        message = channelmessagebean;
    }

    protected final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The content view must be set before the findViewById calls below, which would otherwise
        // return null.
        setContentView(R.layout.test_dialog_message_layout);
        idField = (EditText)findViewById(R.id.etId);
        msgIdField = (EditText)findViewById(R.id.etmsgId);
        userIdField = (EditText)findViewById(R.id.etuserId);
        msgTimeField = (EditText)findViewById(R.id.etmsgTime);
        channelIdField = (EditText)findViewById(R.id.etchannelId);
        activityIdField = (EditText)findViewById(R.id.etactivityId);
        typeField = (EditText)findViewById(R.id.ettype);
        userNameField = (EditText)findViewById(R.id.etuserName);
        statusField = (EditText)findViewById(R.id.etstatus);
        dealMsgField = (EditText)findViewById(R.id.etdealmsg);
        typeCnField = (EditText)findViewById(R.id.ettypeCn);
        currentUserNameField = (EditText)findViewById(R.id.etcurrentUserName);
        receiveOrSendField = (EditText)findViewById(R.id.etreceiveOrSend);
        msgTxtField = (EditText)findViewById(R.id.etmsgTxt);
        msgBlobPicView = (ImageView)findViewById(R.id.imgmsgBlobPic);
        recipientIdField = (EditText)findViewById(R.id.etrecipientid);
        // Any failure while filling is printed, and the views after the failing line stay
        // unfilled.
        try
        {
            if(message != null)
            {
                idField.setText(String.valueOf(message.getRecordId()));
                msgIdField.setText(String.valueOf(message.getMsgId()));
                userIdField.setText(String.valueOf(message.getUserId()));
                msgTimeField.setText(message.getMsgTime());
                channelIdField.setText(String.valueOf(message.getChannelId()));
                activityIdField.setText(String.valueOf(message.getActivityId()));
                typeField.setText(String.valueOf(message.getType()));
                userNameField.setText(message.getUserName());
                statusField.setText(String.valueOf(message.getStatus()));
                dealMsgField.setText(message.getDealMsg());
                recipientIdField.setText(String.valueOf(message.getRecipientId()));
                // Type codes are compared as strings. 4 shows the message text, 8 shows the
                // decoded picture, 2 shows a fixed placeholder, and any other value falls through
                // to the last branch, which shows the message text. For example, type 8 sets the
                // picture view visible and decodes the blob.
                if(String.valueOf(message.getType()).equals("4"))
                {
                    typeCnField.setText("\u6587\u672C");
                    msgTxtField.setText(message.getMsgTxt());
                    msgBlobPicView.setVisibility(8);
                } else
                if(String.valueOf(message.getType()).equals("8"))
                {
                    typeCnField.setText("\u56FE\u7247");
                    msgTxtField.setText("\u56FE\u7247\u6D88\u606F");
                    msgBlobPicView.setVisibility(0);
                    // This inner try keeps a blob that fails to decode or scale from stopping the
                    // rest of the form; the user-name and direction lines after the branch still
                    // run.
                    try
                    {
                        // With a null blob the picture view is shown but stays empty.
                        if(message.getMsgBlob() != null)
                        {
                            Bitmap bitmap = BitmapFactory.decodeByteArray(message.getMsgBlob(), 0, message.getMsgBlob().length);
                            FragmentActivity fragmentactivity = fragment.activity;
                            Bitmap bitmap1 = BitmapUtils.scaleDownThumb(bitmap);
                            msgBlobPicView.setImageBitmap(bitmap1);
                        }
                    }
                    catch(Exception exception1)
                    {
                        exception1.printStackTrace();
                    }
                } else
                if(String.valueOf(message.getType()).equals("2"))
                {
                    typeCnField.setText("\u8BED\u97F3");
                    msgTxtField.setText("\u8BED\u97F3\u6D88\u606F");
                    msgBlobPicView.setVisibility(8);
                } else
                {
                    typeCnField.setText("\u7CFB\u7EDF\u6D88\u606F");
                    msgTxtField.setText(message.getMsgTxt());
                    msgBlobPicView.setVisibility(8);
                }
                currentUserNameField.setText(fragment.userName);
                // The bean's numeric user id is converted to a string and compared with the
                // fragment's string userId; a match labels the message as sent by the current
                // user, and anything else labels it as received.
                if(fragment.userId.equals(String.valueOf(message.getUserId())))
                    receiveOrSendField.setText("\u5F53\u524D\u7528\u6237\u53D1\u51FA\u7684\u6D88\u606F");
                else
                    receiveOrSendField.setText("\u6536\u5230\u7684\u6D88\u606F");
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
