package com.kh.webike.android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.StoragePaths;
import com.kh.webike.android.activity.ActivityUserPositionActivity;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.activity.MessageActivity;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.bean.ChannelMessageBean;
import com.kh.webike.android.bean.ChannelUserBean;
import com.kh.webike.android.bean.TrackInfoBean;
import com.kh.webike.android.message.ChatMessage;
import com.kh.webike.android.message.MessageItemAdapter;
import com.kh.webike.android.message.VoiceRecorder;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.BitmapUtils;
import com.kh.webike.android.util.DateUtil;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.FileUtils;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.view.SosFragmentView;
import com.kh.webike.android.view.Top_LinearLayout;
import com.kh.webike.android.view.MessageDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MessageFragmentSit extends Fragment
{
  
  private static MessageFragmentSit instance = null;
  
  //图片上传
  File photoFile = null;
  File tempFile = null;
  
  FragmentActivity activity = null;
  AlertDialog channelDialog = null;
  Fragment selfFragment = null;
  
  SitApplication app = null;
  private String userId = null;
  String channelId = null;
  private Bundle arguments = null;
  
  MessageItemAdapter messageAdapter = null;
  List<ChatMessage> messages = null;
  private BroadcastReceiver messageReceiver = null;
  
  boolean voiceMode = false;
  VoiceRecorder voicePlayer = null;
  
  private RelativeLayout mainLayout = null;
  private RelativeLayout secondaryLayout = null;
  private int mode = 0;
  
  private View rootView = null;
  
  private LinearLayout headLayout = null;
  private Top_LinearLayout topLayout = null;
  private ImageButton backButton = null;
  private ImageButton menuButton = null;
  private TextView titleView = null;
  private RelativeLayout bottomLayout = null;
  private ImageButton voiceToggleButton = null;
  private Button holdToTalkButton = null;
  ImageButton chooseImageButton = null;
  ImageButton photoButton = null;
  EditText messageInput = null;
  Button sendButton = null;
  
  RelativeLayout layoutPane = null;
  ListView messageListView = null;
  private LinearLayout noChannelLayout = null;
  
  LinearLayout progressLayout = null;
  
  private ImageView unreadFlag = null;
  private RelativeLayout mapLayout = null;
  private ImageView mapImage = null;
  private TextView mapText = null;
  private ImageView mapArrow = null;
  
  //分页加载.
  List messageIds = null;
  int adapterIndex = 0;
  /**
   * Default page size for loadMessagePage.
   */
  int pageSize = 50;
  int firstMessageId = 0;
  boolean isGeneralChannel = false;
  
  //活动信息.
  ActivityBean activityBean = null;
  
  //从其他页面跳转过来的页面信息.
  String requestPage = null;
  //从其他页面跳转过来的页面的视图标签信息.
  String requestViewName = null;
  
  Map sendResult = null;
  
  byte[] pictureBytes = null;
  
  MessageHandler uiHandler = new MessageHandler(this);
  
  void pickImageFromGallery()
  {
    // Stale file references are dropped before each new pick or capture. Otherwise a later camera
    // result with no data could resend an older photo.
    if (photoFile != null)
      photoFile = null;
    
    if (tempFile != null)
      tempFile = null;
    
    // The shared temp image path is cleared so a previous crop or scale result is never picked up
    // again.
    if (new File(StoragePaths.TRACK_PHOTO_PATH).exists())
      new File(StoragePaths.TRACK_PHOTO_PATH).delete();
    
    // Request codes: 3024 is gallery pick, 3025 is camera capture and 3026 is a result carrying a
    // bitmap in "data". onActivityResult matches on these exact values.
    startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 3024);
  }
  
  void takePhoto()
  {
    if (photoFile != null)
      photoFile = null;
    
    if (tempFile != null)
      tempFile = null;
    
    if (new File(StoragePaths.TRACK_PHOTO_PATH).exists())
      new File(StoragePaths.TRACK_PHOTO_PATH).delete();
    
    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
    photoFile = new File(String.valueOf(StoragePaths.APP_IMAGE_ROOT_PATH) + File.separator + "image" + File.separator + "original" + File.separator + String.valueOf(System.currentTimeMillis()) + ".jpg");
    
    if (!photoFile.getParentFile().exists())
      photoFile.getParentFile().mkdirs();
    
    // 记录拍照文件路径, 以便相机未返回数据时使用.
    TrackInfoBean photoInfo = new TrackInfoBean();
    photoInfo.setTime(String.valueOf(System.currentTimeMillis()));
    photoInfo.setAltitude("photo");
    photoInfo.setBearing(photoFile.getAbsolutePath());
    photoInfo.setLon("MessageFragmentSit");
    photoInfo.setLat("");
    app.getSettingsManager().insert(photoInfo);
    
    // The camera writes the full-size image to this file URI, so on success the result intent
    // often carries no data and the file is the only source.
    intent.putExtra("output", Uri.fromFile(photoFile));
    startActivityForResult(intent, 3025);
  }
  
  void showActivityDialog()
  {
    // Nothing is shown once a channel id is set. With an activity, the activity dialog is pinned
    // to the top of the window; otherwise the no-channel prompt appears.
    if (channelId == null)
    {
      if (activityBean != null && !TextUtils.isEmpty(activityBean.getActivityId()))
      {
        Dialog dialog = new MessageDialog(activity, this, activityBean, requestPage, requestViewName);
        dialog.show();
        
        // Window attributes are changed after show(), since the dialog's window size is settled by
        // then.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(Gravity.TOP);
        attributes.width = DensityUtil.scaleToDevice(activity, 720);
        attributes.height = DensityUtil.scaleToDevice(activity, 144);
        attributes.y = DensityUtil.scaleToDevice(activity, 100);
        window.setAttributes(attributes);
      }
      else if (channelDialog == null || !channelDialog.isShowing())
      {
        MessageDialogDismissListener listener = new MessageDialogDismissListener(this);
        channelDialog = DialogUtils.buildDialog(activity, null, activity.getString(R.string.message_desc_no_channel), true, activity.getString(R.string.confirm), null, listener, null).create();
        channelDialog.show();
      }
    }
  }
  
  ChatMessage toMessageItem(ChannelMessageBean msg)
  {
    ChatMessage messageItem = null;
    
    if (msg != null)
    {
      messageItem = new ChatMessage();
      messageItem.setMessageId(String.valueOf(msg.getMsgId()));
      
      if (!TextUtils.isEmpty(msg.getMsgTime()))
      {
        String msgTime = DateUtil.toLocalTime(msg.getMsgTime());
        
        //判断消息日期.
        SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        String nowDate = dateFormater.format(cal.getTime());
        
        // DateUtil.toLocalTime is expected to give "yyyy-MM-dd HH:mm:ss" (19 chars). Chars 0-9 are
        // the date and 11-18 the time. For today's messages only the time part is shown; any other
        // length is shown whole.
        if (msgTime.length() == 19 && msgTime.substring(0, 10).equals(nowDate))//同一天的消息只显示时间.
          messageItem.setDate(msgTime.substring(11, 19));
        else
          messageItem.setDate(msgTime);
      }
      
      messageItem.setUserId(String.valueOf(msg.getUserId()));
      
      // An activity id of -1 means the message belongs to no activity, so the plain channel id is
      // used as the channel key.
      if (msg.getActivityId() != -1)
        messageItem.setChannelId(String.valueOf(msg.getActivityId()));
      else
        messageItem.setChannelId(String.valueOf(msg.getChannelId()));
      
      if (TextUtils.isEmpty(msg.getUserName()))
      {
        ChannelUserBean channelUser = app.getPhotoManager().findByUserId(String.valueOf(msg.getUserId()));
        
        if (channelUser != null)
          messageItem.setSenderName(channelUser.getUserName());
      }
      else
        messageItem.setSenderName(msg.getUserName());
      
      // userId is set in onCreate only when logged in. A null userId here throws
      // NullPointerException.
      if (userId.equals(Integer.toString(msg.getUserId())))
        messageItem.setOutgoing(true);
      else
        messageItem.setOutgoing(false);
      
      if (msg.getType() == 4)
      {
        messageItem.setType(4);
        messageItem.setContent(msg.getMsgTxt());
      }
      else if (msg.getType() == 16)
      {
        messageItem.setType(16);
        File localImage = new File(activity.getFilesDir().getAbsolutePath() + File.separator + "message" + File.separator + String.valueOf(msg.getMsgId()) + "_pic.dat");
        
        if (localImage.exists())
        {
          try
          {
            messageItem.setImage(BitmapUtils.decodeScaledFile(activity, localImage));
          }
          catch (Exception ex)
          {
            ex.printStackTrace();
          }
        }
      }
      else if (msg.getType() == 8)
      {
        messageItem.setType(8);
        File localImage = new File(activity.getFilesDir().getAbsolutePath() + File.separator + "message" + File.separator + String.valueOf(msg.getMsgId()) + "_pic.dat");
        
        if (localImage.exists())
        {
          try
          {
            messageItem.setImage(BitmapUtils.decodeScaledFile(activity, localImage));
          }
          catch (Exception ex)
          {
            ex.printStackTrace();
          }
        }
      }
      else if (msg.getType() == 303)
      {
        messageItem.setType(303);
        messageItem.setContent(msg.getMsgTxt());
      }
      else if (msg.getType() == 304)
      {
        messageItem.setType(304);
        messageItem.setContent(msg.getMsgTxt());
      }
      else if (msg.getType() == 1280)
      {
        messageItem.setType(1280);
        messageItem.setContent(msg.getMsgTxt());
      }
      else if (msg.getType() == 311)
      {
        messageItem.setType(311);
        messageItem.setContent(msg.getMsgTxt());
      }
      else if (msg.getType() == 310)
      {
        messageItem.setType(310);
        messageItem.setContent(msg.getMsgTxt());
      }
      else if (msg.getType() == 309)
      {
        messageItem.setType(309);
        // Join requests are built locally from the sender name plus a fixed string, not from the
        // message text.
        messageItem.setContent(String.valueOf(msg.getUserName()) + activity.getString(R.string.request_to_join_activity));
      }
      else if (msg.getType() == 9999)
      {
        messageItem.setType(9999);
        // The SOS text is the sos_content format with the sender name filled in.
        messageItem.setContent(String.format(activity.getString(R.string.sos_content), msg.getUserName()));
      }
      else if (msg.getType() == 305)
      {
        messageItem.setType(305);
        messageItem.setContent(msg.getMsgTxt());
        
        // Only a type 305 message sent by the current user refreshes the stored activity state and
        // channel messages. The "refresh" broadcast goes out only while MainFragmentActivity has a
        // live instance.
        if (messageItem.getUserId().equals(AppUtils.getUserId(activity)))
        {
          app.getBannerManager().deleteByActivityId(messageItem.getChannelId());
          app.getMessageManager().deleteByActivity(messageItem.getChannelId());
          //发送广播更新数据.
          if (MainFragmentActivity.getInstance() != null)
          {
            Intent intent = new Intent("com.kh.webike.android.action.MESSAGE");
            Bundle bundle = new Bundle();
            bundle.putString("refresh", "true");
            intent.putExtras(bundle);
            activity.sendBroadcast(intent);
          }
        }
      }
      else if (msg.getType() == 2)
        messageItem.setType(2);
      else if (msg.getType() == 259 || msg.getType() == 260 || msg.getType() == 261)
        messageItem.setType(msg.getType());
    }
    
    return messageItem;
  }
  
  private void sendImageFile(Uri uri, File file)
  {
    // The progress dialog is shown before the worker thread starts. onPause dismisses it, so it
    // does not outlive the screen.
    DialogUtils.showProgressDialog(activity, true);
    new Thread(new ImageFileSaveRunnable(this, uri, file)).start();
  }
  
  void loadMessagePage(int offset, int count)
  {
    if (AppUtils.isLoggedIn(activity))
    {
      // Ids are fetched per page and come back as strings. Entry 0 is remembered as
      // firstMessageId, and the loader thread starts only when the page is non-empty.
      messageIds = app.getMessageManager().getMsgIdsPage(activityBean.getActivityId(), offset, count);
      
      if (messageIds != null && messageIds.size() > 0)
      {
        // firstMessageId stays 0 until a non-empty page is loaded; checkFirstMessage treats 0 as
        // nothing loaded.
        firstMessageId = Integer.valueOf((String)messageIds.get(0));
        
        if (progressLayout.getVisibility() == View.GONE)
        {
          progressLayout.setVisibility(View.VISIBLE);
        }
        
        new Thread(new MessageListReloadRunnable(this)).start();
      }
    }
  }
  
  /** 保存已发送消息并更新列表. */
  void onMessageSent(Map result)
  {
    String content = null;
    
    if (result.get("type") != null && !TextUtils.isEmpty(String.valueOf(result.get("type"))))
    {
      // The result map must carry adapterIndex, messageid and msgtime, and activityid unless this
      // is the general channel. String.valueOf(null) gives "null", so a missing key fails in
      // parseInt with NumberFormatException.
      int index = Integer.parseInt(String.valueOf(result.get("adapterIndex")));
      String type = String.valueOf(result.get("type"));
      String messageId = String.valueOf(result.get("messageid"));
      String msgTime = String.valueOf(result.get("msgtime"));
      // The general channel has no activity id, so none is read here or set on the stored bean.
      String activityId = !isGeneralChannel ? String.valueOf(result.get("activityid")) : null;
      String userName = AppUtils.getUserEmail(activity);
      
      if (type.equals(String.valueOf(4)))
      {
        content = String.valueOf(result.get("content"));
      }
      else if (type.equals(String.valueOf(8)))
      {
        byte[] bytes = (byte[])result.get("content");
        
        try
        {
          Bitmap bitmap = BitmapUtils.decodeScaledBytes(activity, bytes);
          File dir = new File(activity.getFilesDir().getAbsoluteFile() + File.separator + "message");
          
          if (!dir.exists())
            dir.mkdirs();
          
          // File names are keyed by message id: "<id>_pic_b.dat" is the full image and
          // "<id>_pic.dat" a 160x160 thumbnail. toMessageItem decodes only the thumbnail.
          FileUtils.saveBitmap(new File(dir.getAbsolutePath() + File.separator + messageId + "_pic_b.dat"), bitmap, "jpg");
          // A thumbnail is scaled to 160x160 from the decoded full image before both are written.
          Bitmap thumbnail = BitmapUtils.scaleToSize(bitmap, 160, 160);
          FileUtils.saveBitmap(new File(dir.getAbsolutePath() + File.separator + messageId + "_pic.dat"), thumbnail, "jpg");
        }
        catch (Exception ex)
        {
        }
      }
      else if (type.equals(String.valueOf(2)))
      {
        byte[] bytes = (byte[])result.get("content");
        File dir = new File(activity.getFilesDir().getAbsoluteFile() + File.separator + "message");
        
        if (!dir.exists())
          dir.mkdirs();
        
        // Voice data goes to "<id>_v.dat", the file that playVoiceMessage and prepareVoiceMessage
        // read back.
        FileUtils.writeBytesToPath(bytes, dir.getAbsolutePath() + File.separator + messageId + "_v.dat");
      }
      
      ChannelMessageBean bean = new ChannelMessageBean();
      bean.setMsgId(Integer.parseInt(messageId));
      bean.setUserName(userName);
      bean.setMsgTime(msgTime);
      bean.setUserId(Integer.parseInt(AppUtils.getUserId(activity)));
      
      if (!isGeneralChannel)
        bean.setActivityId(Integer.parseInt(activityId));
      
      bean.setType(Integer.parseInt(type));
      
      if (!TextUtils.isEmpty(content))
        bean.setMsgTxt(content);
      
      // A recipient id is set only when the result has a non-empty value.
      if (result.get("recipientid") != null && !TextUtils.isEmpty(String.valueOf(result.get("recipientid"))))
        bean.setRecipientId(Integer.parseInt(String.valueOf(result.get("recipientid"))));
      
      app.getMessageManager().insert(bean);
      String localTime = DateUtil.toLocalTime(msgTime);
      // The same 19-char local-time layout is assumed here. substring(11, 19) keeps only HH:mm:ss,
      // and a shorter string throws StringIndexOutOfBoundsException. index is the adapter position
      // returned by addMessage, so the "sending" placeholder row is filled in place.
      messageAdapter.updateItem(index, localTime.substring(11, 19), userName, messageId);
    }
  }
  
  //发送消息.
  void sendMessage(final ChatMessage msg, final int position)
  {
    DialogUtils.showProgressDialog(activity, true);
    new Thread(new MessageSendRunnable(this, msg, position)).start();
  }
  
  //加载指定id之后的消息.
  void loadMessagesFrom(int messageId)
  {
    new Thread(new MessageDelayedSendRunnable(this, messageId)).start();
  }
  
  void loadLatestMessages()
  {
    if (progressLayout.getVisibility() == View.GONE)
    {
      progressLayout.setVisibility(View.VISIBLE);
    }
    
    new Thread(new MessageListResetRunnable(this)).start();
  }
  
  /** 切换聊天和录音 */
  final void updateInputMode()
  {
    if (voiceMode)
    {
      holdToTalkButton.setVisibility(View.GONE);
      messageInput.setVisibility(View.VISIBLE);
      
      // The icon shows the mode a tap switches to: the microphone while typing and the keyboard
      // while in voice mode.
      voiceToggleButton.setImageResource(R.drawable.microphone);
    }
    else
    {
      holdToTalkButton.setVisibility(View.VISIBLE);
      messageInput.setVisibility(View.GONE);
      
      voiceToggleButton.setImageResource(R.drawable.keyboard);
    }
  }
  
  void checkFirstMessage()
  {
    if (firstMessageId != 0)
    {
      String.valueOf(firstMessageId);
      String currentChannelId = channelId;
    }
  }
  
  void clearUnreadCount()
  {
    // Unread count is reset only on the stored copy for this user. The broadcast names the
    // activity id so listeners can refresh that one entry.
    ActivityBean bean = app.getBannerManager().findByActivityAndUser(activityBean.getActivityId(), AppUtils.getUserId(activity));
    
    if (bean != null)
    {
      bean.setMsgCount(0);
      app.getBannerManager().update(bean);
      
      Intent intent = new Intent("com.kh.webike.android.action.MESSAGE");
      Bundle bundle = new Bundle();
      bundle.putString("activityid", activityBean.getActivityId());
      intent.putExtras(bundle);
      activity.sendBroadcast(intent);
    }
    
    // The system notification and app-wide unread flag are cleared only when no activity has
    // unread messages left.
    if (app.getBannerManager().countWithMessages(AppUtils.getUserId(activity)) <= 0)
    {
      AppUtils.cancelAllNotifications(activity);
      app.clearRefreshPending();
    }
  }
  
  void startMessageSync()
  {
    new Thread(new MessageSyncRunnable(this)).start();
  }
  
  void openUserPosition()
  {
    Bundle bundle = new Bundle();
    bundle.putString("requestName", "MessageFragmentSit");
    bundle.putString("requestviewname", requestViewName);
    bundle.putString("requestpage", requestPage);
    bundle.putParcelable("currentActivity", activityBean);
    FragmentNavigator.launchActivity(activity, ActivityUserPositionActivity.class, bundle);
    // The caller's page and view name are passed on so the position screen can route back. This
    // host activity is then finished.
    activity.finish();
  }
  
  void sendTextMessage()
  {
    String text = messageInput.getText().toString().trim();
    
    if (!text.equals(""))
    {
      ChatMessage msg = new ChatMessage();
      // The placeholder has an empty date and a "sending" sender name until onMessageSent replaces
      // them with server values.
      msg.setDate("");
      msg.setSenderName(getString(R.string.message_sending));
      msg.setContent(text);
      msg.setOutgoing(true);
      msg.setType(4);
      
      if (!isGeneralChannel)
        msg.setChannelId(activityBean.getActivityId());
      
      // addMessage appends the row first and returns its position. The send thread carries that
      // position so the reply updates the same row.
      sendMessage(msg, indexOfMessage(msg));
    }
    
    // The input bar returns to its idle state whether or not anything was sent. Blank or
    // whitespace-only text sends nothing.
    chooseImageButton.setVisibility(View.VISIBLE);
    photoButton.setVisibility(View.VISIBLE);
    sendButton.setVisibility(View.GONE);
    messageInput.setText("");
    DensityUtil.hideKeyboard(activity, messageInput);
  }
  
  public final int indexOfMessage(ChatMessage msg)
  {
    return messageAdapter.addMessage(msg);
  }
  
  /**
   * Mode 0 closes the host activity and mode 1 releases the SOS view. Any other mode ignores back.
   */
  public final void handleBack()
  {
    if (mode == 0)
    {
      activity.finish();
    }
    else if (mode == 1)
    {
      SosFragmentView.getInstance().release();
    }
  }
  
  public final void setMode(int m)
  {
    mode = m;
  }
  
  public final void playVoiceMessage(String messageId)
  {
    ChannelMessageBean message = app.getMessageManager().findByMsgId(messageId);
    
    // A blob stored with the message takes priority. The "_v.dat" file is only the fallback, and a
    // read failure plays nothing.
    if (message != null && message.getMsgBlob() != null)
    {
      voicePlayer = new VoiceRecorder(activity, this);
      voicePlayer.playAudio(message.getMsgBlob());
    }
    else if (message != null)
    {
      File audio = new File(activity.getFilesDir().getAbsoluteFile() + File.separator + "message" + File.separator + message.getMsgId() + "_v.dat");
      
      if (audio.exists())
      {
        try
        {
          byte[] bytes = FileUtils.readFileBytes(audio.getAbsolutePath());
          voicePlayer = new VoiceRecorder(activity, this);
          voicePlayer.playAudio(bytes);
        }
        catch (Exception e)
        {
        }
      }
    }
  }
  
  public final RelativeLayout getMainLayout()
  {
    return mainLayout;
  }
  
  public final void prepareVoiceMessage(String messageId)
  {
    if (!TextUtils.isEmpty(messageId))
    {
      ChannelMessageBean message = app.getMessageManager().findByMsgId(messageId);
      
      if (message != null)
      {
        // Same file layout as playVoiceMessage, but only the file is consulted and an empty id
        // does nothing.
        File audio = new File(activity.getFilesDir().getAbsoluteFile() + File.separator + "message" + File.separator + message.getMsgId() + "_v.dat");
        
        if (audio.exists())
        {
          try
          {
            byte[] bytes = FileUtils.readFileBytes(audio.getAbsolutePath());
            voicePlayer = new VoiceRecorder(activity, this);
            voicePlayer.playAudio(bytes);
          }
          catch (Exception e)
          {
          }
        }
      }
    }
  }
  
  public final RelativeLayout getSecondaryLayout()
  {
    return secondaryLayout;
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    // The player is built here rather than at field init because activity is only assigned in
    // onCreate.
    voicePlayer = new VoiceRecorder(activity, this);
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent)
  {
    String msg = "requestCode:" + requestCode;
    //***********************************获取图库图片***********************************
    if (3024 == requestCode && Activity.RESULT_OK == resultCode)
    {
      if (intent != null)
      {
        sendImageFile(intent.getData(), null);
      }
    }
    //***********************************获取图库图片***********************************
    
    //***********************************获取相机图片***********************************
    if (3025 == requestCode && Activity.RESULT_OK == resultCode)
    {
      // Three sources are tried in order: a content URI from the result, then the photoFile set by
      // takePhoto, then the path stored in the last settings record.
      if (intent != null && intent.getData() != null)
      {
        sendImageFile(intent.getData(), null);
      }
      else
      {
        try
        {
          if (photoFile != null)
          {
            sendImageFile(null, photoFile);
          }
          else if (app.getSettingsManager().count() > 0)
          {
            TrackInfoBean bean = app.getSettingsManager().getLatest();
            if (bean != null && !TextUtils.isEmpty(bean.getBearing()))
            {
              photoFile = new File(bean.getBearing());
              sendImageFile(null, photoFile);
            }
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
    if (requestCode == 3026 && resultCode == Activity.RESULT_OK && intent != null && intent.getExtras() != null)
    {
      try
      {
        Bitmap bitmap = (Bitmap)intent.getExtras().getParcelable("data");
        ByteArrayOutputStream bIS = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bIS);
        // The bitmap is written to the temp path and decoded back, scaled to 680x680 and
        // compressed. The bytes are left in pictureBytes for the handler message 3 to pick up.
        FileUtils.saveBitmap(new File(StoragePaths.TRACK_PHOTO_PATH), bitmap, "jpg");
        
        bitmap = BitmapFactory.decodeFile(new File(StoragePaths.TRACK_PHOTO_PATH).getAbsolutePath());
        bitmap = BitmapUtils.scaleToSize(bitmap, 680, 680);
        pictureBytes = BitmapUtils.compressToBytes(bitmap);
        
        uiHandler.sendEmptyMessage(3);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
  }
  
  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    activity = getActivity();
    selfFragment = this;
    app = (SitApplication)activity.getApplication();
    setHasOptionsMenu(true);
    
    // The static instance lives from onCreate to onDestroy and is cleared there.
    instance = this;
    
    arguments = getArguments();
    // channelId always starts null on creation. onCreateView loads the latest messages in either
    // branch, and only the channel branch makes the title clickable.
    channelId = null;
    
    if (AppUtils.isLoggedIn(activity))
    {
      userId = AppUtils.getUserId(activity);
      
      if (arguments != null)
      {
        if (arguments.getParcelable("currentActivity") != null)
        {
          activityBean = (ActivityBean)arguments.getParcelable("currentActivity");
        }
        
        if (arguments.getString("requestpage") != null)
        {
          requestPage = arguments.getString("requestpage");
        }
        
        if (arguments.getString("requestviewname") != null)
        {
          requestViewName = arguments.getString("requestviewname");
        }
      }
    }
  }
  
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
  {
    super.onCreateOptionsMenu(menu, inflater);
    // Clearing first keeps host menu items out and stops the entries being added twice on rebuild.
    menu.clear();
    menu.add(0, 0, 0, "加载更多");
    menu.add(0, 1, 0, "获得adapter中的msg");
    menu.add(0, 2, 0, "获得adapter中最小的msgid");
    menu.add(0, 3, 0, "ListView显示到指定位置");
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    rootView = inflater.inflate(R.layout.message_fragment_layout, container, false);
    
    //定义自定义标头.
    topLayout = new Top_LinearLayout(activity);
    topLayout.setTopMode(3);
    topLayout.initViews();
    
    headLayout = (LinearLayout)rootView.findViewById(R.id.headLayout);
    AppUtils.setRelativeViewSize(activity, headLayout, ViewGroup.LayoutParams.MATCH_PARENT, 100);
    
    headLayout.addView(topLayout);
    
    menuButton = topLayout.getRightImgBtn();
    backButton = topLayout.getLeftImgBtn();
    titleView = topLayout.getTitleText();
    
    titleView.setText(getString(R.string.channelMessage));
    menuButton.setImageResource(R.drawable.more_img_selected);
    
    //定义自定义工具栏.
    bottomLayout = (RelativeLayout)rootView.findViewById(R.id.bottomLayout);
    AppUtils.setRelativeViewSize(activity, bottomLayout, ViewGroup.LayoutParams.MATCH_PARENT, 100);
    
    mainLayout = (RelativeLayout)rootView.findViewById(R.id.messageMainLayout);
    secondaryLayout = (RelativeLayout)rootView.findViewById(R.id.messageMainLayout2);
    
    voiceToggleButton = (ImageButton)rootView.findViewById(R.id.leftImgBtn);
    AppUtils.setRelativeViewSize(activity, voiceToggleButton, 84, 84);
    
    holdToTalkButton = (Button)rootView.findViewById(R.id.holddowntalkBtn);
    AppUtils.setRelativeViewSize(activity, holdToTalkButton, 426, 80);
    
    chooseImageButton = (ImageButton)rootView.findViewById(R.id.chooseImgBtn);
    AppUtils.setRelativeViewSize(activity, chooseImageButton, 84, 84);
    
    photoButton = (ImageButton)rootView.findViewById(R.id.photoImgBtn);
    AppUtils.setRelativeViewSize(activity, photoButton, 84, 84);
    
    messageInput = (EditText)rootView.findViewById(R.id.etMessage);
    AppUtils.setRelativeViewSize(activity, messageInput, 426, 80);
    
    sendButton = (Button)rootView.findViewById(R.id.sendBtn);
    AppUtils.setRelativeViewSize(activity, sendButton, 150, 80);
    
    layoutPane = (RelativeLayout)rootView.findViewById(R.id.layout_pane);
    messageListView = (ListView)rootView.findViewById(R.id.message_pane);
    
    noChannelLayout = (LinearLayout)rootView.findViewById(R.id.line_without_channel);
    progressLayout = (LinearLayout)rootView.findViewById(R.id.progressLayout);
    
    unreadFlag = (ImageView)rootView.findViewById(R.id.unread_msg_flag);
    
    mapLayout = (RelativeLayout)rootView.findViewById(R.id.mapMessageShowLayout);
    AppUtils.setRelativeViewSize(activity, mapLayout, 118, 118);
    AppUtils.setRelativeViewMargins(activity, mapLayout, 130, -1, -1, -1);
    mapImage = (ImageView)rootView.findViewById(R.id.mapMessageShowImg);
    AppUtils.setRelativeViewSize(activity, mapImage, 58, 58);
    AppUtils.setRelativeViewMargins(activity, mapImage, 10, -1, 2, -1);
    mapText = (TextView)rootView.findViewById(R.id.mapMessageShowTv);
    AppUtils.setRelativeViewSize(activity, mapText, 64, -1);
    AppUtils.setRelativeViewMargins(activity, mapText, -1, 15, 24, -1);
    mapArrow = (ImageView)rootView.findViewById(R.id.mapMessageShowArrow);
    AppUtils.setRelativeViewSize(activity, mapArrow, 12, 20);
    AppUtils.setRelativeViewMargins(activity, mapArrow, -1, 23, -1, -1);
    
    mapLayout.setVisibility(View.GONE);
    mapLayout.setOnClickListener(new MessageSitFifthClickListener(this));
    
    //---------------------初始化下方按钮.---------------------
    updateInputMode();
    //---------------------初始化下方按钮.---------------------
    
    //---------------------初始化页面数据.---------------------
    if (channelId != null)
    {//有频道.
      loadLatestMessages();
      titleView.setOnClickListener(new MessageSitSixthClickListener(this));
    }
    else
    {//没有频道.
      loadLatestMessages();
    }
    //---------------------初始化页面数据.---------------------
    
    //---------------------监听器设置.---------------------
    sendButton.setOnClickListener(new MessageSitSeventhClickListener(this));
    holdToTalkButton.setOnTouchListener(new MessageVoiceTouchListener(this));
    voiceToggleButton.setOnClickListener(new MessageToggleClickListener(this));
    messageInput.setOnFocusChangeListener(new MessageFocusListener(this));
    messageInput.setOnClickListener(new MessageSitVisibilityClickListener(this));
    chooseImageButton.setOnClickListener(new MessageSitFirstClickListener(this));
    photoButton.setOnClickListener(new MessageSitSecondClickListener(this));
    backButton.setOnClickListener(new MessageSitThirdClickListener(this));
    menuButton.setOnClickListener(new MessageSitFourthClickListener(this));
    //---------------------监听器设置.---------------------
    
    return rootView;
  }
  
  @Override
  public void onDestroy()
  {
    // The receiver is registered once in onResume and stays registered through pauses. It is
    // removed only here.
    if (messageReceiver != null)
      activity.unregisterReceiver(messageReceiver);
    
    instance = null;
    super.onDestroy();
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    super.onOptionsItemSelected(item);
    switch (item.getItemId())
    {
      case 0:
        // 加载更多: the page before the shown rows goes on top (MessageHandler case 2).
        loadMessagePage(messageAdapter.getCount() / pageSize, pageSize);
        break;
      case 1:
        // 获得adapter中的msg
        List list = messageAdapter.getItems();
        if (list != null)
        {
          list.size();
        }
        break;
      case 3:
        //ListView显示到指定位置
        loadMessagesFrom(-1);
        break;
      default:
        break;
    }
    // Returning false leaves the selection unconsumed, so other handlers still receive it.
    return false;
  }
  
  @Override
  public void onPause()
  {
    // Sounds are muted while this screen is resumed and re-enabled on pause, as the pair at
    // onResume shows.
    app.setSoundEnabled(true);
    FragmentActivity currentActivity = activity;
    DialogUtils.dismissProgressDialog();
    // The dialog is dismissed and dropped on pause so no window stays attached to a paused
    // activity.
    if (channelDialog != null && channelDialog.isShowing())
    {
      channelDialog.dismiss();
      channelDialog = null;
    }
    super.onPause();
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    app.setSoundEnabled(false);
    ((MessageActivity)activity).getBottomLinear().setVisibility(View.GONE);
    
    if (messageReceiver == null)
    {
      messageReceiver = new MessageBroadcastReceiver(this);
      final IntentFilter filter = new IntentFilter();
      filter.addAction("com.kh.webike.android.action.MESSAGE");
      filter.addAction("com.kh.webike.android.action.FINISH");
      activity.registerReceiver(messageReceiver, filter);
    }
    noChannelLayout.setVisibility(View.GONE);
    
    if (activityBean != null && !TextUtils.isEmpty(activityBean.getActivityId()))
      titleView.setText(activityBean.getActivityName());
    else
      titleView.setText(getString(R.string.activityMessage));
    
    unreadFlag.setVisibility(View.GONE);
    
    if (AppUtils.isLoggedIn(activity))
    {
      // When logged in, activityBean must be non-null here. The input bar is shown only to members
      // of the activity.
      if (app.getBannerManager().existsWithType(activityBean.getActivityId(), userId, 3))
      {
        bottomLayout.setVisibility(View.VISIBLE);
      }
      else
      {
        bottomLayout.setVisibility(View.GONE);
      }
    }
    else
    {
      bottomLayout.setVisibility(View.GONE);
    }
  }
  
  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
  }
}
