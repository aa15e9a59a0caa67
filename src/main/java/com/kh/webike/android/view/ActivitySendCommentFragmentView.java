/*
 * Builds and runs the comment screen for one message. initView inflates the layout, sizes its
 * widgets and fills the header from the ChatMessage, the count strings and cached or stored
 * images. Each listener and Runnable it creates is given this view and works through its
 * package-private methods. Network and file work starts on new threads, while methods that touch
 * views, such as addCommentItems, appendComment and updatePraiseUi, belong on the UI thread.
 * Gallery and camera requests go through the fragment's startActivityForResult, so the owning
 * fragment must pass results on to onActivityResult here.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.StoragePaths;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.bean.TrackInfoBean;
import com.kh.webike.android.channel.ChannelList;
import com.kh.webike.android.channel.ChannelSection;
import com.kh.webike.android.channel.ChannelArticle;
import com.kh.webike.android.channel.ResultCallback;
import com.kh.webike.android.fragment.ActivityMainFragment;
import com.kh.webike.android.fragment.ActivityMyParticipateFragment;
import com.kh.webike.android.fragment.ConfigurationMainFragment;
import com.kh.webike.android.message.ChatMessage;
import com.kh.webike.android.message.VoiceRecorder;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.BitmapCache;
import com.kh.webike.android.util.BitmapUtils;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.FileUtils;
import com.kh.webike.android.util.FragmentNavigator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivitySendCommentFragmentView extends RelativeLayout implements ActionCallback, OnPullRefreshListener
{
	
	/**
	 * The constructor overwrites these with the most recently built view for each fragment type.
	 * Earlier views stay reachable only through their fragments. A view leaves its slot when it is
	 * detached from its window.
	 */
	private static ActivitySendCommentFragmentView mainFragmentInstance;
	/**
	 * Same rule as the field above, for views built for an ActivityMyParticipateFragment.
	 */
	private static ActivitySendCommentFragmentView myParticipateInstance;
	
	/**
	 * Package-private so the helper Runnables and listeners that hold this view can read or fill
	 * it.
	 */
	byte[] voiceBytes;
	
	Activity activity = null;
	Fragment fragment = null;
	ResultCallback callback = null;
	SitApplication app = null;
	
	/**
	 * Supplies the message id, sender, user id, date and type flags read by initView,
	 * appendComment and updatePraiseButton; initView skips all header filling when it is null.
	 */
	ChatMessage messageItem = null;
	private String messageText = null;
	private String userName = null;//用户名
	/**
	 * Read only inside initView, where 0 hides the leader badge, 1 shows it, and any other value
	 * leaves the inflated visibility as is. Set it through setLeaderFlag before initView.
	 */
	private int leaderFlag = 0;
	/**
	 * Kept as text; the code compares it with "0" to decide whether the praise row shows.
	 */
	String praiseCount = null;//点赞次数
	String commentCount = null;//评论次数
	
	
	private BitmapCache imageCache = null;//缓存逻辑
	boolean isVoiceMode = true;
	VoiceRecorder  voiceRecorder = null;
	private boolean loaded = false;
	/**
	 * Package-private holders for results that other classes given this view can fill.
	 */
	Map resultMap = null;
	Map actionResult = null;
	/**
	 * Set from the 3026 result right before loadCommentsPage starts its thread, so the new thread
	 * can already read it.
	 */
	byte[] imageBytes = null;
	/**
	 * Null until sendTextComment stores the trimmed input; clearInputText resets it.
	 */
	String inputText = null;
	ChannelList channelList = null;
	ChannelSection channelSection = null;
	/**
	 * "0" until a page of comments arrives; addCommentItems then sets it to the title of the last
	 * item in that page.
	 */
	String lastCommentId = "0";
	
	
	File photoFile = null;//The original photo file (Maybe large size)
	File cropFile = null;
	/**
	 * Holds the current login prompt; dismissLoginDialog nulls it, so a non-null dialog that is
	 * not showing is rebuilt by showLoginDialog.
	 */
	AlertDialog loginDialog = null;
	private View rootView = null;
	
	//底布局
	private LinearLayout headLayout = null;
	private RelativeLayout bottomLayout = null;
	private ImageView voiceToggleImg = null;//对讲机
	private Button holdDownTalkBtn = null;//长按说话
	EditText messageEdit = null;//发送文字内容
	Button sendButton = null;//发送内容
	
	ImageButton chooseImageButton = null;//打开图片
	ImageButton photoButton = null;//照相
	private Top_LinearLayout topBar = null;//标题布局
	
	//Buttons on the left zone of the top bar
	private ImageButton leftImgBtn = null;
	
	private TextView titleText = null;
	private LinearLayout userMainLayout = null;//用户布局
	
	//主布局（中间布局）
	PullToRefreshView pullRefreshView = null;//下拉刷新
	ScrollView scrollView = null;//滚动条
	private RelativeLayout userLogoAndLeaderLayout = null;//用户头像框布局
	private ImageView userLogoImg = null;//用户头像
	private ImageView isLeaderImg = null;//Leader
	private ImageView msgLogoImg = null;//消息图片
	private TextView msgTxtTv = null;//消息内容
	
	//评论区
	private RelativeLayout commentsMainLayout = null;//赞和评论布局
	private LinearLayout commentsResultLayout = null;//赞和评论框布局
	private TextView praiseResultTv = null;//有多少赞了
	private TextView commentsResultTv = null;//有多少评论
	private LinearLayout commentsLayout = null;//点击评论布局
	private ImageView commentsImg = null;//评论的按钮
	private LinearLayout praiseLayout = null;//点赞按钮布局
	private ImageView praiseImg = null;//点赞按钮
	private TextView praiseTitleTv = null;//点赞的按钮标题
	
	private TextView userNameTv = null;//用户名称
	private TextView userTimeTv = null;//用户评论时间
	private RelativeLayout praiseMainLayout = null;//点赞布局
	private View praiseMainLine = null;//竖着的线
	private View praiseMainLine2 = null;//上线
	private ImageView msgPraiseImg = null;//点赞布局按钮
	private TextView praiseUserListTv = null;//赞过用户的列表
	private TextView howPraiseUserTv = null;//现在赞了的总数多少人
	
	private TextView moreCommentTv = null;//更多的评论
	private View moreCommentBottomLine = null;//空行
	LinearLayout commentMainLayout = null;//评论列表
	
	private View msgHeadLine = null;//评论头的空行
	
	/**
	 * Built with this view, on the thread that constructs the view.
	 */
	CommentHandler handler = new CommentHandler(this);
	
	/**
	 * Only stores references and creates helpers; no views exist until initView runs. A newer view
	 * of the same fragment type takes over the matching static slot here.
	 */
	public ActivitySendCommentFragmentView(Activity activity, Fragment fragment, ResultCallback callback, ChatMessage messageItem, String messageText, String praiseCount, String commentCount)
	{
		super(activity);
		this.activity = activity;
		this.fragment = fragment;
		this.callback = callback;
		this.messageItem = messageItem;
		this.messageText = messageText;
		this.praiseCount = praiseCount;
		this.commentCount = commentCount;
		
		loaded = false;
		
		imageCache = BitmapCache.getInstance();
		voiceRecorder = new VoiceRecorder(this.activity, this.fragment);
		
		app = (SitApplication) this.activity.getApplication();
		
		if (this.fragment instanceof ActivityMainFragment)
		{
			mainFragmentInstance = this;
		}
		
		if (this.fragment instanceof ActivityMyParticipateFragment)
		{
			myParticipateInstance = this;
		}
		
	}
	
	/**
	 * Resets the text stored by sendTextComment, so a later send cannot reuse it.
	 */
	void clearInputText()
	{
		inputText = null;
	}
	
	/**
	 * Closes any progress or login dialog first. The view-pager switch and the user-info refresh
	 * run only when ConfigurationMainFragment has an instance, and the cast needs the host to be a
	 * MainFragmentActivity.
	 */
	void switchToConfiguration()
	{
		DialogUtils.dismissProgressDialog();
		dismissLoginDialog();
		if (ConfigurationMainFragment.getInstance() != null)
		{
			((MainFragmentActivity) activity).getViewPager().setCurrentItem(4);
			ConfigurationMainFragment.getInstance().refreshUserInfo();
		}
	}
	
	/**
	 * The list comes back in whatever order the section holds. For items A, B and C, each is
	 * inserted at index 0, so the layout reads C, B, A from the top, and lastCommentId becomes C's
	 * title. An empty section only makes the list layout visible.
	 */
	void addCommentItems(ChannelSection section)
	{
		List list = section.getItems();
		commentMainLayout.setVisibility(View.VISIBLE);
		for (int i = 0; i < list.size(); i++)
		{
			ChannelArticle item = (ChannelArticle) list.get(i);
			if (i == list.size() - 1)
			{
				lastCommentId = item.getTitle();
			}
			MsgCommentContentItemFragmentAdapterView itemView = new MsgCommentContentItemFragmentAdapterView(activity, fragment, item);
			itemView.initView();
			//Older comments are inserted above the ones already shown
			commentMainLayout.addView(itemView, 0);
		}
	}
	
	/**
	 * Packs the id and both counts under the keys msgid, praisecount and commentcount and hands
	 * them to the caller's ResultCallback. The callback must be non-null.
	 */
	void notifyCountsChanged(String messageId, String praises, String comments)
	{
		Map map = new HashMap<>();
		map.put("msgid", messageId);
		map.put("praisecount", praises);
		map.put("commentcount", comments);
		callback.onResult(map);
	}
	
	/**
	 * Adds the row at the end, below every comment already shown. The activity id comes from
	 * messageItem, not from the map. A missing map key becomes the text "null" through
	 * String.valueOf.
	 */
	void appendComment(Map map)
	{
		// Taken before the add, this count is the index just past the last row, so the new row
		// lands at the bottom.
		int childCount = commentMainLayout.getChildCount();
		ChannelArticle item = new ChannelArticle();
		item.setAuthor(messageItem.getChannelId());
		item.setTag("");
		item.setTitle(String.valueOf(map.get("messageid")));
		item.setCategory(String.valueOf(map.get("content")));
		item.setSource(String.valueOf(map.get("msgtime")));
		item.setDate(String.valueOf(map.get("type")));
		item.setSummary(AppUtils.getUserId(activity));
		item.setLinkUrl(messageItem.getUserId());
		MsgCommentContentItemFragmentAdapterView itemView = new MsgCommentContentItemFragmentAdapterView(activity, fragment, item);
		itemView.initView();
		commentMainLayout.addView(itemView, childCount);
		// The scroll Runnable is posted 100 ms later so that it runs after the add above has been
		// queued for layout.
		scrollView.postDelayed(new ScrollDownRunnable(this), 100);
	}
	
	public static ActivitySendCommentFragmentView getMainFragmentInstance()
	{
		return mainFragmentInstance;
	}
	
	public static ActivitySendCommentFragmentView getMyParticipateInstance()
	{
		return myParticipateInstance;
	}
	
	/**
	 * Puts this view back in a slot only when the slot is empty, so a newer view that the
	 * constructor registered is not replaced when an older view is re-attached.
	 */
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if (this.fragment instanceof ActivityMainFragment && mainFragmentInstance == null)
		{
			mainFragmentInstance = this;
		}
		if (this.fragment instanceof ActivityMyParticipateFragment && myParticipateInstance == null)
		{
			myParticipateInstance = this;
		}
	}
	
	/**
	 * Clears a slot only while it still points at this view, leaving a newer view's registration
	 * alone.
	 */
	@Override
	protected void onDetachedFromWindow()
	{
		if (mainFragmentInstance == this)
		{
			mainFragmentInstance = null;
		}
		if (myParticipateInstance == this)
		{
			myParticipateInstance = null;
		}
		super.onDetachedFromWindow();
	}
	
	/**
	 * Starts a new thread each call; nothing here stops overlapping runs.
	 */
	void startCommentsLoad()
	{
		new Thread(new DeleteTempFilesRunnable(this)).start();
	}
	
	// Intentionally left empty
	static void emptyCallback()
	{
	}
	
	/**
	 * Updates only the visibility of the comment list, the "more" link and its line from
	 * commentCount, and never starts the praise load that initView's call can start.
	 */
	void refreshCommentSection()
	{
		setCommentSectionVisible(false);
	}
	
	/**
	 * The text is handed to the Runnable directly rather than read from inputText.
	 */
	void startCommentSend(String text)
	{
		new Thread(new PostActionDataRunnable(this, text)).start();
	}
	
	/**
	 * The work runs on a new thread, so no result is ready when this returns.
	 */
	final void loadPraiseData()
	{
		new Thread(new SendCommentRunnable(this)).start();
		
	}
	
	/**
	 * Any count other than "0" shows the praise row with likeList as its text. "0" hides the row,
	 * and the counts are then updated. A null or empty count changes nothing.
	 */
	void updatePraiseUi(String likeList)
	{
		// Returns before touching any view, so likeList is ignored when the count is null or
		// empty.
		if (TextUtils.isEmpty(praiseCount))
		{
			return;
		}
		if (!praiseCount.equals("0"))
		{
			praiseMainLayout.setVisibility(View.VISIBLE);
			praiseMainLine.setVisibility(View.VISIBLE);
			praiseMainLine2.setVisibility(View.VISIBLE);
			
			praiseUserListTv.setText(likeList);
		}
		else
		{
			praiseMainLayout.setVisibility(View.GONE);
			praiseMainLine.setVisibility(View.GONE);
			praiseMainLine2.setVisibility(View.GONE);
		}
		
		setPraiseCountText(praiseCount);
	}
	
	/**
	 * Like loadPraiseData, this only starts a thread and returns at once.
	 */
	final void loadCommentData()
	{
		new Thread(new SendLikeRunnable(this)).start();
	}
	
	/**
	 * Both strings come from format resources that take the count as their argument, for example
	 * "3" fills the summary line and the line beside the praise list.
	 */
	final void setPraiseCountText(String count)
	{
		//点赞数设置信息
		praiseResultTv.setText(String.format(activity.getString(R.string.how_praise), count));
		howPraiseUserTv.setText(String.format(activity.getString(R.string.how_praise_2), count));
	}
	
	/**
	 * Reads isVoiceMode but does not flip it. With the initial value true, this shows the text
	 * field and the microphone icon, and asks for input focus 500 ms later, after the field has
	 * become visible.
	 */
	final void toggleInputMode()
	{
		if (isVoiceMode)
		{
			holdDownTalkBtn.setVisibility(View.GONE);
			messageEdit.setVisibility(View.VISIBLE);
			voiceToggleImg.setImageResource(R.drawable.microphone);
			scrollView.postDelayed(new FocusInputRunnable(this), 500);
		}
		else
		{
			holdDownTalkBtn.setVisibility(View.VISIBLE);
			messageEdit.setVisibility(View.GONE);
			voiceToggleImg.setImageResource(R.drawable.keyboard);
		}
	}
	
	/**
	 * Logged-out users always see the unhighlighted button. A logged-in user sees it highlighted
	 * only when the location manager records this message id as praised.
	 */
	final void updatePraiseButton()
	{
		if (AppUtils.isLoggedIn(activity))
		{
			//判断用户是否赞过
			if (app.getLocationManager().isPraised(messageItem.getMessageId()))
			{
				praiseImg.setImageResource(R.drawable.activity_praise_img_highlight);
				praiseTitleTv.setTextColor(activity.getResources().getColor(R.color.new_sit_5aaa0a));
			}
			else
			{
				praiseImg.setImageResource(R.drawable.activity_praise_img_selected);
				praiseTitleTv.setTextColor(activity.getResources().getColor(R.drawable.text_646464_5aaa0a_selected));
			}
		}
		else
		{
			praiseImg.setImageResource(R.drawable.activity_praise_img_selected);
			praiseTitleTv.setTextColor(activity.getResources().getColor(R.drawable.text_646464_5aaa0a_selected));
		}
	}
	
	/**
	 * The progress dialog is shown before the thread starts. It is closed elsewhere, for example
	 * in switchToConfiguration or navigateAfterLogin.
	 */
	void loadCommentsPage(int limit)
	{
		DialogUtils.showProgressDialog(activity, true);
		new Thread(new CommentPostRunnable(this, limit)).start();
	}
	
	/**
	 * Builds a new dialog only when none is showing, so repeated taps cannot stack prompts. The
	 * confirm and cancel listeners are given this view.
	 */
	void showLoginDialog()
	{
		if (loginDialog == null || !loginDialog.isShowing())
		{
			SendCommentDialogOkListener confirmListener = new SendCommentDialogOkListener(this);
			loginDialog = DialogUtils.buildDialog(activity, null, activity.getString(R.string.noLoginCannotOperation), true, activity.getString(R.string.confirm), null, confirmListener, null).create();
			loginDialog.setOnCancelListener(new SendCommentDialogCancelListener(this));
			loginDialog.show();
		}
	}
	
	/**
	 * Clears the file references and deletes any leftover file at TRACK_PHOTO_PATH before opening
	 * the gallery. The chosen image comes back as request code 3024 through the fragment.
	 */
	void pickImageFromGallery()
	{
		if (photoFile != null)
		{
			photoFile = null;
		}
		if (cropFile != null)
		{
			cropFile = null;
		}
		if (new File(StoragePaths.TRACK_PHOTO_PATH).exists())
		{
			new File(StoragePaths.TRACK_PHOTO_PATH).delete();
		}
		Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		fragment.startActivityForResult(intent, 3024);
	}
	
	/**
	 * Same reset as pickImageFromGallery, then the camera is told to write a full-size JPEG to a
	 * new file whose name is the current time in milliseconds, under the image/original folder.
	 */
	void takePhoto()
	{
		if (photoFile != null)
		{
			photoFile = null;
		}
		if (cropFile != null)
		{
			cropFile = null;
		}
		if (new File(StoragePaths.TRACK_PHOTO_PATH).exists())
		{
			new File(StoragePaths.TRACK_PHOTO_PATH).delete();
		}
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		photoFile = new File(StoragePaths.APP_IMAGE_ROOT_PATH + File.separator + "image" + File.separator + "original" + File.separator + String.valueOf(System.currentTimeMillis()) + ".jpg");
		// Creates the folder first so the camera app has somewhere to write.
		if (!photoFile.getParentFile().exists())
		{
			photoFile.getParentFile().mkdirs();
		}
		
		//Remember the photo path in case this view is recreated while the camera is open
		TrackInfoBean trackInfo = new TrackInfoBean();
		trackInfo.setTime(String.valueOf(System.currentTimeMillis()));
		trackInfo.setAltitude("photo");
		trackInfo.setBearing(photoFile.getAbsolutePath());
		trackInfo.setLon("ActivitySendCommentFragmentView");
		if (fragment instanceof ActivityMainFragment)
		{
			trackInfo.setLat(String.valueOf(((ActivityMainFragment) fragment).getViewType()));
		}
		app.getSettingsManager().insert(trackInfo);
		
		// "output" is the key MediaStore.EXTRA_OUTPUT uses, so the camera writes to photoFile and
		// may return no data Intent.
		intent.putExtra("output", Uri.fromFile(photoFile));
		if (fragment instanceof ActivityMainFragment)
		{
			String viewTypeLog = "viewtype:" + ((ActivityMainFragment) fragment).getViewType();
		}
		fragment.startActivityForResult(intent, 3025);
	}
	
	/**
	 * An empty or all-space entry sends nothing, but the buttons, text field and keyboard are
	 * reset either way. The image and camera buttons are hidden and the send button is shown.
	 */
	void sendTextComment()
	{
		inputText = messageEdit.getText().toString().trim();
		if (!inputText.equals(""))
		{
			loadCommentsPage(4);
		}
		chooseImageButton.setVisibility(View.GONE);
		photoButton.setVisibility(View.GONE);
		sendButton.setVisibility(View.VISIBLE);
		messageEdit.setText("");
		DensityUtil.hideKeyboard(activity, messageEdit);
	}
	
	/**
	 * Must run once, after any setUserName or setLeaderFlag call and before the other methods that
	 * touch views, because every view field stays null until here.
	 */
	public final void initView()
	{
		final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates into this RelativeLayout, so the layout's views become children of this view.
		rootView = inflater.inflate(R.layout.activity_send_comment_fragment_layout, this);
		
		if (activity instanceof MainFragmentActivity)
		{
			AppUtils.hideTabBar(activity);
		}
		
		// Built in code rather than inflated, then added to headLayout. Its left button and title
		// are fetched after the input widgets are wired.
		topBar = new Top_LinearLayout(activity);
		//标题栏
		topBar.setTopMode(0);
		topBar.initViews();
		
		headLayout = (LinearLayout) rootView.findViewById(R.id.headLayout);
		AppUtils.setRelativeViewSize(activity, headLayout, LayoutParams.MATCH_PARENT, 100);
		headLayout.addView(topBar);
		
		//Main Layout
		scrollView = (ScrollView) rootView.findViewById(R.id.mScrollView);
		//Bottom Layout
		bottomLayout = (RelativeLayout) rootView.findViewById(R.id.bottomLayout);
		AppUtils.setRelativeViewSize(activity, bottomLayout, LayoutParams.MATCH_PARENT, 100);
		
		voiceToggleImg = (ImageButton) rootView.findViewById(R.id.leftImgBtn);
		AppUtils.setRelativeViewSize(activity, voiceToggleImg, 84, 84);
		
		holdDownTalkBtn = (Button) rootView.findViewById(R.id.holddowntalkBtn);
		AppUtils.setRelativeViewSize(activity, holdDownTalkBtn, 426, 80);
		
		messageEdit = (EditText) rootView.findViewById(R.id.etMessage);
		AppUtils.setRelativeViewSize(activity, messageEdit, 426, 80);
		
		sendButton = (Button) rootView.findViewById(R.id.sendBtn);
		AppUtils.setRelativeViewSize(activity, sendButton, 150, 80);
		
		chooseImageButton = (ImageButton) rootView.findViewById(R.id.chooseImgBtn);
		AppUtils.setRelativeViewSize(activity, chooseImageButton, 84, 84);
		
		photoButton = (ImageButton) rootView.findViewById(R.id.photoImgBtn);
		AppUtils.setRelativeViewSize(activity, photoButton, 84, 84);
		
		// Each listener is given this view instead of an anonymous class.
		holdDownTalkBtn.setOnTouchListener(new SendCommentTouchListener(this));
		chooseImageButton.setOnClickListener(new LikeClickListener2(this));
		photoButton.setOnClickListener(new CommentClickListener(this));
		sendButton.setOnClickListener(new ShareClickListener2(this));
		messageEdit.setOnFocusChangeListener(new InputFocusChangeListener(this));
		voiceToggleImg.setOnClickListener(new ToggleClickListener(this));
		
		// Called once here so the bottom bar starts in the layout that isVoiceMode selects.
		toggleInputMode();
		
		leftImgBtn = topBar.getLeftImgBtn();
		titleText = topBar.getTitleText();
		titleText.setText(activity.getString(R.string.comments));
		userMainLayout = (LinearLayout) rootView.findViewById(R.id.msgUserMainLayout);
		AppUtils.setViewSize(activity, userMainLayout, LayoutParams.MATCH_PARENT, 120);
		
		
		pullRefreshView=( PullToRefreshView) rootView.findViewById(R.id.mPullRefreshView);
		AppUtils.setRelativeViewMargins(activity, pullRefreshView, LayoutParams.MATCH_PARENT, 100, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Both refresh listeners are registered, yet pulling is turned off in both directions just
		// below, so the callbacks fire only if something enables pulling later.
		pullRefreshView.setOnFooterRefreshListener(this);
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setPullUpEnabled(false);//禁用上拉拉
		pullRefreshView.setPullDownEnabled(false);
		
		
		userLogoAndLeaderLayout = (RelativeLayout) rootView.findViewById(R.id.msgUserLogoAndIsLeaderLayout);
		userLogoImg = (ImageView) rootView.findViewById(R.id.msgUserLogoImg);
		isLeaderImg = (ImageView) rootView.findViewById(R.id.isLeaderImg);
		AppUtils.setViewSize(activity, userLogoAndLeaderLayout, 100, 100);
		AppUtils.setRelativeViewSize(activity, userLogoImg, 100, 100);
		AppUtils.setRelativeViewSize(activity, isLeaderImg, 26, 26);
		
		
		msgLogoImg = (ImageView) rootView.findViewById(R.id.msgLogoImg);
		AppUtils.setViewSize(activity, msgLogoImg, LayoutParams.MATCH_PARENT, 472);
		
		msgTxtTv = (TextView) rootView.findViewById(R.id.msgTxtTv);
		
		
		commentsMainLayout = (RelativeLayout) rootView.findViewById(R.id.activityCommentsMainLayout);
		AppUtils.setViewSize(activity, commentsMainLayout, LayoutParams.MATCH_PARENT, 100);
		commentsResultLayout = (LinearLayout) rootView.findViewById(R.id.activityCommentsResultLayout);
		AppUtils.setRelativeViewSize(activity, commentsResultLayout, 360, LayoutParams.MATCH_PARENT);
		
		praiseResultTv = (TextView) rootView.findViewById(R.id.activityCommentsResultPraiseTv);
		commentsResultTv = (TextView) rootView.findViewById(R.id.activityCommentsResultTv);
		commentsLayout = (LinearLayout) rootView.findViewById(R.id.activityCommentsLayout);
		AppUtils.setRelativeViewSize(activity, commentsLayout, 180, LayoutParams.MATCH_PARENT);
		commentsImg = (ImageView) rootView.findViewById(R.id.activityCommentsImg);
		AppUtils.setViewSize(activity, commentsImg, 40, 36);
		
		praiseLayout = (LinearLayout) rootView.findViewById(R.id.activityPraiseLayout);
		AppUtils.setRelativeViewSize(activity, praiseLayout, 180, LayoutParams.MATCH_PARENT);
		
		praiseImg = (ImageView) rootView.findViewById(R.id.activityPraiseImg);
		AppUtils.setViewSize(activity, praiseImg, 40, 36);
		praiseTitleTv = (TextView) rootView.findViewById(R.id.activityPraiseTitleTv);
		
		userNameTv = (TextView) rootView.findViewById(R.id.msgUserNameTv);
		userTimeTv = (TextView) rootView.findViewById(R.id.msgUserTimeTv);
		
		praiseMainLayout = (RelativeLayout) rootView.findViewById(R.id.msgPraiseMainLayout);
		
		praiseMainLine = (View) rootView.findViewById(R.id.msgPraiseMainLine);
		AppUtils.hideView(praiseMainLine);
		
		praiseMainLine2 = (View) rootView.findViewById(R.id.msgPraiseMainLine2);
		AppUtils.hideView(praiseMainLine2);
		
		msgPraiseImg = (ImageView) rootView.findViewById(R.id.msgPraiseImg);
		AppUtils.setRelativeViewSize(activity, msgPraiseImg, 40, 36);
		
		praiseUserListTv = (TextView) rootView.findViewById(R.id.praiseUserListTv);
		
		howPraiseUserTv = (TextView) rootView.findViewById(R.id.howPraiseUserTv);
		
		moreCommentTv = (TextView) rootView.findViewById(R.id.moreCommentTv);
		
		moreCommentBottomLine = (View) rootView.findViewById(R.id.moreCommentBottomLine);
		AppUtils.hideView(moreCommentBottomLine);
		commentMainLayout = (LinearLayout) rootView.findViewById(R.id.commentMainLayout);
		
		msgHeadLine = (View) rootView.findViewById(R.id.msgHeadLine);
		AppUtils.hideView(msgHeadLine);
		
		commentsMainLayout.setOnClickListener(new RefreshClickListener2(this));
		moreCommentTv.setOnClickListener(new ReloadClickListener2(this));
		msgLogoImg.setOnClickListener(new OpenPhotoClickListener(this));
		praiseLayout.setOnClickListener(new SendCommentClickListener(this));
		leftImgBtn.setOnClickListener(new SendCommentBindClickListener(this));
		
		
		if (messageItem != null)
		{
			
			// A name set through setUserName takes precedence over the sender name; with neither,
			// the field is blank.
			if (!TextUtils.isEmpty(userName))
			{
				userNameTv.setText(userName);
			}
			else
			{
				if (!TextUtils.isEmpty(messageItem.getSenderName()))
				{
					userNameTv.setText(messageItem.getSenderName());
				}
				else
				{
					userNameTv.setText("");
				}
			}
			
			if (!TextUtils.isEmpty(messageItem.getDate()))
			{
				// Only a 19-character date is shown, with its first five characters cut off, so
				// "yyyy-MM-dd HH:mm:ss" becomes "MM-dd HH:mm:ss". Any other length shows nothing.
				if (messageItem.getDate().length() == 19)
				{
					String str = messageItem.getDate().substring(5, 19);
					userTimeTv.setText(str);
				}
				else
				{
					userTimeTv.setText("");
				}
			}
			else
			{
				userTimeTv.setText("");
			}
			
			// The sender's photo is read from files/user/<userId>.dat in the app's private storage
			// and decoded, fitted to a 100-unit square for this device and cropped to a circle. A
			// decode failure leaves the image as inflated.
			File tmpDirectory = new File(activity.getFilesDir().getAbsolutePath() + File.separator + "user");
			File userPhotoFile = new File(tmpDirectory.getAbsolutePath() + File.separator + messageItem.getUserId() + ".dat");
			
			if (userPhotoFile.exists())
			{
				try
				{
					Bitmap bitmap = BitmapUtils.toCircle(BitmapUtils.scaleToSize(BitmapUtils.decodeScaledFile(activity, userPhotoFile), DensityUtil.scaleToDevice(activity, 100), DensityUtil.scaleToDevice(activity, 100)));
					userLogoImg.setImageBitmap(bitmap);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				userLogoImg.setImageResource(R.drawable.activity_detail_user_logo_default_man);
			}
			
			if (leaderFlag == 0)
			{
				isLeaderImg.setVisibility(View.GONE);
			}
			else if (leaderFlag == 1)
			{
				isLeaderImg.setVisibility(View.VISIBLE);
			}
	
			// Type is a bit set: type 12 has both the 4 and the 8 bits, so text and picture show,
			// while type 4 shows only the text.
			msgTxtTv.setVisibility(View.GONE);
			//Flag 4: the message has text content
			if ((messageItem.getType() & 4) == 4)
			{
				if (!TextUtils.isEmpty(messageText))
				{
					msgTxtTv.setVisibility(View.VISIBLE);
					msgTxtTv.setText(messageText);
				}
				else
				{
					msgTxtTv.setVisibility(View.VISIBLE);
					msgTxtTv.setText("");
				}
			}
			
			
			msgLogoImg.setVisibility(View.GONE);
			//Flag 8: the message has a picture
			if ((messageItem.getType() & 8) == 8)
			{
				
				// The cache key joins the message id with a fixed suffix, so each message has one
				// cached picture shared by later views of it.
				if (imageCache.getBitmap(messageItem.getMessageId() + "publicMsgCutW720H472") == null)
				{
					File picFile = new File(activity.getFilesDir().getAbsolutePath() + File.separator + StoragePaths.PUBLIC_MSG_IMAGE_PATH + File.separator + messageItem.getMessageId() + "_pic_b_public.dat");
					if (picFile.exists())
					{
						try
						{
							Bitmap bitmap = BitmapUtils.decodeScaledFile(activity, picFile);
							int screenWidth = DensityUtil.scaleToDevice(activity, 720);
							int halfWidth = DensityUtil.scaleToDevice(activity, 472);
							// A stored picture at least 720 device-scaled units wide is scaled
							// down to that width and shown centred. A narrower one is kept as
							// decoded and crop-fills the view. A decode failure leaves the picture
							// hidden.
							if (BitmapUtils.getImageWidth(picFile) >= DensityUtil.scaleToDevice(activity, 720))
							{
								bitmap = BitmapUtils.scaleToWidth(bitmap, DensityUtil.scaleToDevice(activity, 720));
								msgLogoImg.setScaleType(ScaleType.CENTER);
							}
							else
							{
								msgLogoImg.setScaleType(ScaleType.CENTER_CROP);
							}
							imageCache.putBitmap(messageItem.getMessageId() + "publicMsgCutW720H472", bitmap);
							msgLogoImg.setImageBitmap(bitmap);
							msgLogoImg.setVisibility(View.VISIBLE);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					else
					{
						msgLogoImg.setVisibility(View.GONE);
					}
				}
				else
				{
					Bitmap bitmap = imageCache.getBitmap(messageItem.getMessageId() + "publicMsgCutW720H472");
					// The cached bitmap gets the same width test, so a picture reused from the
					// cache gets the same scale type it had when first decoded.
					if (bitmap.getWidth() >= DensityUtil.scaleToDevice(activity, 720))
					{
						msgLogoImg.setScaleType(ScaleType.CENTER);
					}
					else
					{
						msgLogoImg.setScaleType(ScaleType.CENTER_CROP);
					}
					msgLogoImg.setImageBitmap(bitmap);
					msgLogoImg.setVisibility(View.VISIBLE);
				}
	
				
			}
			
			//Praise
			praiseMainLayout.setVisibility(View.GONE);
			praiseMainLine.setVisibility(View.GONE);
			praiseMainLine2.setVisibility(View.GONE);
			// Counts are shown only when both are present. A non-zero praise count also shows the
			// praise row and starts loadCommentData.
			if (!TextUtils.isEmpty(praiseCount) && !TextUtils.isEmpty(commentCount))
			{
				//点赞数
				setPraiseCountText(praiseCount);
				setCommentCountText(commentCount);
				
				if (!praiseCount.equals("0"))
				{
					praiseMainLayout.setVisibility(View.VISIBLE);
					praiseMainLine.setVisibility(View.VISIBLE);
					praiseMainLine2.setVisibility(View.VISIBLE);
					loadCommentData();
				}
			}
			
			//判断用户是否加入过赞
			updatePraiseButton();
			// Runs after the block above, so the praise row's visibility is set again from
			// praiseCount and its user list starts out as empty text.
			updatePraiseUi("");
			
			//comments
			setCommentSectionVisible(true);
		}
		
	}
	
	final void setCommentCountText(String count)
	{
		//评论数设置信息
		commentsResultTv.setText(String.format(activity.getString(R.string.how_comments), count));
	}
	
	/**
	 * A non-zero comment count shows the list, the "more" link and its divider. With true, it also
	 * starts loadPraiseData. A null, empty or "0" count hides all three.
	 */
	private void setCommentSectionVisible(boolean refreshPraise)
	{
		if (!TextUtils.isEmpty(commentCount) && !commentCount.equals("0"))
		{
			moreCommentTv.setVisibility(View.VISIBLE);
			commentMainLayout.setVisibility(View.VISIBLE);
			moreCommentBottomLine.setVisibility(View.VISIBLE);
			
			if (refreshPraise)
			{
				loadPraiseData();
			}
		}
		else
		{
			moreCommentTv.setVisibility(View.GONE);
			commentMainLayout.setVisibility(View.GONE);
			moreCommentBottomLine.setVisibility(View.GONE);
		}
	}
	
	public final void setLeaderFlag(int leaderFlag)
	{
		this.leaderFlag = leaderFlag;
	}
	
	/**
	 * Nulls the field only after a dismiss, so a dialog that was built but is not showing stays
	 * referenced.
	 */
	final void dismissLoginDialog()
	{
		if (loginDialog != null && loginDialog.isShowing())
		{
			loginDialog.dismiss();
			loginDialog = null;
		}
	}
	
	@Override
	public final void onUpdate()
	{
		// A zero delay still defers the Runnable to a later turn of the UI thread instead of
		// running it inline.
		pullRefreshView.postDelayed(new RefreshAdapterRunnable(this), 0);
	}
	
	/**
	 * Exactly one of the two sources is expected: a content Uri from the picker or camera, or a
	 * file the camera wrote. The progress dialog shows while the thread works.
	 */
	private void processPickedImage(Uri pickedPhoto, File photoFile)
	{
		DialogUtils.showProgressDialog(activity, true);
		new Thread(new CommentImageProcessRunnable(this, pickedPhoto, photoFile)).start();
	}
	
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (3024 == requestCode)
		{
			if (resultCode == Activity.RESULT_OK && data != null)
			{
				processPickedImage(data.getData(), null);
			}
		}
		
		if (3025 == requestCode)
		{
			// Prefers a Uri from the result. Next it uses photoFile, and last the newest stored
			// record's path, for when this view was rebuilt while the camera was open. Any
			// exception here ends handling with no image processed.
			if (resultCode == Activity.RESULT_OK)
			{
				if (data != null && data.getData() != null)
				{
					processPickedImage(data.getData(), null);
				}
				else
				{
					try
					{
						if (photoFile != null)
						{
							processPickedImage(null, photoFile);
						}
						else if (app.getSettingsManager().count() > 0)
						{
							TrackInfoBean trackInfo = app.getSettingsManager().getLatest();
							if (trackInfo != null && !TextUtils.isEmpty(trackInfo.getBearing()))
							{
								photoFile = new File(trackInfo.getBearing());
								processPickedImage(null, photoFile);
							}
						}
					}
					catch (Exception e)
					{
						
					}
				}
			}
		}
		
		if (requestCode == 3026)
		{
			// The cropped bitmap arrives in the "data" extra. It is saved to TRACK_PHOTO_PATH and
			// decoded again from that file, then scaled to 680 by 680 and compressed into
			// imageBytes before loadCommentsPage(8) starts.
			if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null)
			{
				try
				{
					Bitmap headPicture = data.getExtras().getParcelable("data");
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					headPicture.compress(Bitmap.CompressFormat.JPEG, 50, baos);
					FileUtils.saveBitmap(new File(StoragePaths.TRACK_PHOTO_PATH), headPicture, "jpg");
					
					Bitmap bitmap = BitmapFactory.decodeFile(new File(StoragePaths.TRACK_PHOTO_PATH).getAbsolutePath());
					bitmap = BitmapUtils.scaleToSize(bitmap, 680, 680);
					imageBytes = BitmapUtils.compressToBytes(bitmap);
					loadCommentsPage(8);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public final void onPullRefresh(PullToRefreshView view)
	{
		// Waits 400 ms before running the Runnable.
		pullRefreshView.postDelayed(new ClearAdapterRunnable(this), 400);
	}
	
	/**
	 * Read only by initView, so a name set afterwards does not change the header.
	 */
	public final void setUserName(String name)
	{
		this.userName = name;
	}
	
	/**
	 * Closes the dialogs, then opens the activity detail screen with mode 1 or 21 depending on the
	 * fragment's type. Types other than those checked only close the dialogs.
	 */
	public final void navigateAfterLogin()
	{
		Activity activity = this.activity;
		DialogUtils.dismissProgressDialog();
		dismissLoginDialog();
		
		if (fragment instanceof ActivityMainFragment) {
			if (((ActivityMainFragment) fragment).getViewType() == 10) {
				FragmentNavigator.showActivityDetail(this.activity, fragment, null, 1, false, true);
			} else if (((ActivityMainFragment) fragment).getViewType() == 30) {
				FragmentNavigator.showActivityDetail(this.activity, fragment, null, 21, false, true);
			}
		} else if (fragment instanceof ActivityMyParticipateFragment) {
			if (((ActivityMyParticipateFragment) fragment).getCurrentType() == 100) {
				FragmentNavigator.showActivityDetail(this.activity, fragment, null, 1, false, true);
			} else if (((ActivityMyParticipateFragment) fragment).getCurrentType() == 30) {
				FragmentNavigator.showActivityDetail(this.activity, fragment, null, 21, false, true);
			}
		}
	}
	
}
