/*
 * Renders one chat message as a list item and lazily loads its picture, comment text, author
 * avatar and author name. `initViews` must run first: it inflates the layout, wires the click
 * listeners, shows the operation button only for the channel owner or the message author, and
 * starts a background count fetch. `onDraw` then starts each async load only while the enclosing
 * `ActivityDetailFragmentView2` reports detail as enabled. A load stops being restarted once its
 * loaded flag is set through the static `mark*` helpers. The other static helpers give listener
 * and task classes access to private state, and `onResult` applies praise and comment counts
 * addressed to this message's ID.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.channel.ResultCallback;
import com.kh.webike.android.fragment.ActivityMainFragment;
import com.kh.webike.android.fragment.ActivityMyParticipateFragment;
import com.kh.webike.android.fragment.ConfigurationMainFragment;
import com.kh.webike.android.message.ChatMessage;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.BitmapCache;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.FragmentNavigator;

import java.util.Map;

/**
 * Implements `ResultCallback` so the comment screen opened from `openMessageDetail`, which
 * receives this view, can push updated counts back through `onResult`.
 */
public class ActivityDirectMsgItemFragmentView extends LinearLayout implements ResultCallback {

	SitApplication application;

	Activity activity;
	Fragment fragment;
	private View detailView;
	AlertDialog dialog;

	private View rootView;

	private TextView timeText;
	ImageView messageImage;
	TextView messageText;
	private ImageView userImage;
	ImageView userLeaderImage;
	TextView userNameText;

	private TextView praiseCountText;
	private TextView commentCountText;
	private RelativeLayout headLayout;
	private RelativeLayout commentsMainLayout;

	private LinearLayout commentsResultLayout;
	private LinearLayout commentsLayout;
	private LinearLayout praiseLayout;
	ImageButton operationButton;
	private ImageView commentsImage;
	private ImageView praiseImage;

	private TextView praiseTitleText;

	private View dividerLine;
	Map pendingMap;
	Map sentMap;
	ChatMessage message;

	String praiseCount;
	String commentCount;
	String messageBody;

	BitmapCache imageCache;
	private DirectMsgUserInfoTask userNameTask;
	private AvatarLoadTask userImageTask;
	private PictureLoadTask messageImageTask;
	private TextLoadTask commentTask;
	private int position;
	LikeCommentHandler receiver;

	/**
	 * Starts true and is set true again by `resetImage`; while it is true and `imageLoadDone` is
	 * false, each enabled `onDraw` calls `updateImage`.
	 */
	boolean imageLoadPending;
	/**
	 * Each lazy load in `onDraw` starts only while both its loaded and its blocked flag are false;
	 * the loaded flags are set through `markCommentLoaded`, `markUserImageLoaded` and
	 * `markUserNameLoaded`.
	 */
	boolean commentLoadBlocked;
	boolean commentLoaded;
	boolean imageLoadDone;

	boolean userImageBlocked;
	boolean userImageLoaded;

	/**
	 * Passed unchanged to the comment screen by `openMessageDetail`.
	 */
	int statusCode;

	boolean userNameBlocked;
	boolean userNameLoaded;

	/**
	 * Message type bit mask: bit value 8 decides whether a picture is shown and loaded, and bit
	 * value 4 decides whether comment text is fetched in `onDraw`.
	 */
	private int flags;

	public ActivityDirectMsgItemFragmentView(Activity activity, Fragment fragment, View detailView,
			ChatMessage message, BitmapCache imageCache) {
		super(activity);
		application = null;
		this.activity = null;
		this.fragment = null;
		this.detailView = null;
		dialog = null;
		this.message = null;
		rootView = null;
		timeText = null;
		messageImage = null;
		messageText = null;
		userImage = null;
		userLeaderImage = null;

		userNameText = null;
		praiseCountText = null;
		commentCountText = null;
		headLayout = null;

		commentsMainLayout = null;
		commentsResultLayout = null;
		commentsLayout = null;
		praiseLayout = null;
		operationButton = null;
		commentsImage = null;
		praiseImage = null;
		praiseTitleText = null;
		dividerLine = null;
		pendingMap = null;
		sentMap = null;
		praiseCount = null;
		commentCount = null;
		messageBody = null;
		this.imageCache = null;
		userNameTask = null;
		userImageTask = null;
		messageImageTask = null;
		commentTask = null;
		receiver = new LikeCommentHandler(this);
		imageLoadPending = true;
		commentLoadBlocked = false;
		commentLoaded = false;
		imageLoadDone = false;
		userImageBlocked = false;

		userImageLoaded = false;
		statusCode = 0;

		userNameBlocked = false;
		userNameLoaded = false;

		this.activity = activity;
		this.fragment = fragment;
		this.detailView = detailView;
		this.message = message;
		// Reads from the message, so a null message throws here.
		flags = this.message.getType();
		this.imageCache = imageCache;
		application = (SitApplication) activity.getApplication();

		// `LinearLayout` skips `onDraw` by default; without this call the lazy loads started from
		// `onDraw` would never run.
		setWillNotDraw(false);
	}

	/**
	 * Results of the delete dialog go to the callback held statically by
	 * `ActivityDetailFragmentView2`, not to this item. The window is resized after `show()`, where
	 * width and height -1 mean `MATCH_PARENT`.
	 */
	static void showOperationDialog(ActivityDirectMsgItemFragmentView view, int type, String messageId,
			String channelId, int messageType) {
		Activity activity = view.activity;
		ResultCallback callback = ActivityDetailFragmentView2.getResultCallback();
		Dialog operationDialog = new DeleteOperationDialog(activity, type, messageId, channelId, messageType,
				callback);
		operationDialog.show();
		Window window = operationDialog.getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		// 17 is Gravity.CENTER; the dialog fills the whole window
		window.setGravity(17);
		attributes.width = -1;
		attributes.height = -1;
		window.setAttributes(attributes);
	}

	/**
	 * Static bridge so helper classes can reach the private `setPraiseCount`.
	 */
	static void applyPraiseCount(ActivityDirectMsgItemFragmentView view, String count) {
		view.setPraiseCount(count);
	}

	/**
	 * Keeps the raw count for `openMessageDetail` and formats it into the label; `praiseCountText`
	 * is null until `initViews` runs.
	 */
	private void setPraiseCount(String count) {
		praiseCount = count;
		praiseCountText.setText(String.format(activity.getString(R.string.how_praise), new Object[] {
				count
		}));
	}

	final void setCommentCount(String count) {
		commentCount = count;
		commentCountText.setText(String.format(activity.getString(R.string.how_comments), new Object[] {
				count
		}));
	}

	/**
	 * Runs `LikeUpdateRunnable` on a new plain thread so the request stays off the UI thread.
	 */
	static void startMessageRequest(ActivityDirectMsgItemFragmentView view, String requestValue) {
		new Thread(new LikeUpdateRunnable(view, requestValue)).start();
	}

	/**
	 * Looks up the picture under the key messageId + "publicMsgCutW720H472" (ID "42" gives
	 * "42publicMsgCutW720H472"). On a miss it starts a `PictureLoadTask` and shows a placeholder
	 * meanwhile. If a task already exists, that task is cancelled, the field is cleared and the
	 * method recurses once, and the recursive call then starts a fresh task.
	 */
	private void updateImage() {
		if ((flags & 8) == 8) {
			Bitmap localBitmap = BitmapCache.getBitmap((new StringBuilder()).append(message.getMessageId())
					.append("publicMsgCutW720H472").toString());
			if (localBitmap == null) {
				if (messageImageTask == null) {
					messageImageTask = new PictureLoadTask(this, message.getMessageId());
					messageImageTask.execute(new String[0]);
				} else {
					PictureLoadTask pictureLoadTask = messageImageTask;
					messageImageTask = null;
					pictureLoadTask.cancel(true);
					updateImage();
				}
				// 0 is `VISIBLE` and 8 is `GONE`.
				messageImage.setVisibility(0);
				messageImage.setImageResource(R.drawable.activity_direct_item_default_img);
			} else {
				messageImage.setVisibility(0);
				messageImage.setImageBitmap(BitmapCache.getBitmap((new StringBuilder()).append(message.getMessageId())
						.append("publicMsgCutW720H472").toString()));
			}
		} else {
			messageImage.setVisibility(8);
		}
	}

	/**
	 * The highlighted icon and colour appear only when the user is logged in and the location
	 * manager records this message as praised; every other case shows the default look.
	 */
	final void updatePraiseState() {
		if (AppUtils.isLoggedIn(activity)) {
			if (((SitApplication) activity.getApplication()).getLocationManager().isPraised(message.getMessageId())) {
				praiseImage.setImageResource(R.drawable.activity_praise_img_highlight);
				praiseTitleText.setTextColor(activity.getResources().getColor(R.color.new_sit_5aaa0a));
			} else {
				praiseImage.setImageResource(R.drawable.activity_praise_img_selected);
				praiseTitleText.setTextColor(activity.getResources().getColor(R.drawable.text_646464_5aaa0a_selected));
			}
		} else {
			praiseImage.setImageResource(R.drawable.activity_praise_img_selected);
			praiseTitleText.setTextColor(activity.getResources().getColor(R.drawable.text_646464_5aaa0a_selected));
		}
	}

	/**
	 * Called once the comment text is in, so later redraws stop starting new text loads.
	 */
	static void markCommentLoaded(ActivityDirectMsgItemFragmentView view) {
		view.commentLoaded = true;
	}

	static void markUserImageLoaded(ActivityDirectMsgItemFragmentView view) {
		view.userImageLoaded = true;
	}

	static void markUserNameLoaded(ActivityDirectMsgItemFragmentView view) {
		view.userNameLoaded = true;
	}

	/**
	 * Skips building a new dialog while one is already showing, so repeated taps do not stack
	 * dialogs.
	 */
	static void showNoLoginDialog(ActivityDirectMsgItemFragmentView view) {
		if (view.dialog == null || !view.dialog.isShowing()) {
			DismissDialogClickListener okListener = new DismissDialogClickListener(view);
			view.dialog = DialogUtils.buildDialog(view.activity, null,
					view.activity.getString(R.string.noLoginCannotOperation), true,
					view.activity.getString(R.string.confirm), null, okListener, null).create();
			view.dialog.setOnCancelListener(new DismissDialogCancelListener(view));
			view.dialog.show();
		}
	}

	/**
	 * Opens the comment screen with a request code chosen by host fragment and mode.
	 * `ActivityMainFragment` uses 10 for type 1 and 30 for type 21;
	 * `ActivityMyParticipateFragment` uses 100 for type 1 and 30 for type 21, and for 21 also
	 * hides its head layout. Any other host or type does nothing.
	 */
	static void openMessageDetail(ActivityDirectMsgItemFragmentView view) {
		if (view.fragment instanceof ActivityMainFragment) {
			if (((ActivityMainFragment) view.fragment).getViewType() == 1) {
				((MainFragmentActivity) view.activity).getBottomLinear().setVisibility(8);
				// Falls back to the displayed text when no body has been stored yet.
				if (TextUtils.isEmpty(view.messageBody)) {
					view.messageBody = view.messageText.getText().toString().trim();
				}
				FragmentNavigator.showSendComment(view.activity, view.fragment, 10, view, view.message,
						view.messageBody, view.praiseCount, view.commentCount,
						view.userNameText.getText().toString().trim(), view.statusCode);
			} else if (((ActivityMainFragment) view.fragment).getViewType() == 21) {
				((MainFragmentActivity) view.activity).getBottomLinear().setVisibility(8);
				if (TextUtils.isEmpty(view.messageBody)) {
					view.messageBody = view.messageText.getText().toString().trim();
				}
				FragmentNavigator.showSendComment(view.activity, view.fragment, 30, view, view.message,
						view.messageBody, view.praiseCount, view.commentCount,
						view.userNameText.getText().toString().trim(), view.statusCode);
			}
		} else if (view.fragment instanceof ActivityMyParticipateFragment) {
			if (((ActivityMyParticipateFragment) view.fragment).getCurrentType() == 1) {
				((MainFragmentActivity) view.activity).getBottomLinear().setVisibility(8);
				if (TextUtils.isEmpty(view.messageBody)) {
					view.messageBody = view.messageText.getText().toString().trim();
				}
				FragmentNavigator.showSendComment(view.activity, view.fragment, 100, view, view.message,
						view.messageBody, view.praiseCount, view.commentCount,
						view.userNameText.getText().toString().trim(), view.statusCode);
			} else if (((ActivityMyParticipateFragment) view.fragment).getCurrentType() == 21) {
				((MainFragmentActivity) view.activity).getBottomLinear().setVisibility(8);
				((ActivityMyParticipateFragment) view.fragment).getHeadLayout().setVisibility(8);
				if (TextUtils.isEmpty(view.messageBody)) {
					view.messageBody = view.messageText.getText().toString().trim();
				}
				FragmentNavigator.showSendComment(view.activity, view.fragment, 30, view, view.message,
						view.messageBody, view.praiseCount, view.commentCount,
						view.userNameText.getText().toString().trim(), view.statusCode);
			}
		}
	}

	/**
	 * Switches the pager to page index 4 and refreshes user info only if the configuration
	 * fragment instance exists.
	 */
	static void openConfiguration(ActivityDirectMsgItemFragmentView view) {
		if (ConfigurationMainFragment.getInstance() != null) {
			((MainFragmentActivity) view.activity).getViewPager().setCurrentItem(4);
			ConfigurationMainFragment.getInstance().refreshUserInfo();
		}
	}

	public final int getPosition() {
		return position;
	}

	public final void setPosition(int position) {
		this.position = position;
	}

	/**
	 * The callback is shared, so a map is applied only when its "msgid" equals this message's ID.
	 * Null maps and maps carrying a non-empty "sendFragmentName" change nothing here.
	 */
	@Override
	public final void onResult(Map extra) {
		if (extra == null)
			return;

		if (!TextUtils.isEmpty((CharSequence) extra.get("sendFragmentName"))) {
			if (((String) extra.get("sendFragmentName")).equals("CustomOperationDeleteDivDialog")
					&& (Integer.parseInt((String) extra.get("msgType")) & 8) != 8) {
			}
		} else if (extra.get("msgid") != null && ((String) extra.get("msgid")).equals(message.getMessageId())) {
			setPraiseCount((String) extra.get("praisecount"));
			setCommentCount((String) extra.get("commentcount"));
			updatePraiseState();
		}
	}

	/**
	 * Must be called before any count setter, `updatePraiseState` or a draw, since every child
	 * view field is null until this runs. The size arguments are design units, for example 720 x
	 * 472 for the picture.
	 */
	public final void initViews() {
		rootView = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(
				R.layout.activity_direct_msg_item_layout, this);
		headLayout = (RelativeLayout) rootView.findViewById(R.id.itemHeadLayout);
		AppUtils.setRelativeViewSize(activity, headLayout, -1, 120);
		messageImage = (ImageView) rootView.findViewById(R.id.itemMsgImg);
		AppUtils.setRelativeViewSize(activity, messageImage, 720, 472);
		messageText = (TextView) rootView.findViewById(R.id.itemMsgTxtTv);
		praiseCountText = (TextView) rootView.findViewById(R.id.activityCommentsResultPraiseTv);
		commentCountText = (TextView) rootView.findViewById(R.id.activityCommentsResultTv);
		userImage = (ImageView) rootView.findViewById(R.id.itemUserImg);
		AppUtils.setRelativeViewSize(activity, userImage, 92, 92);
		userLeaderImage = (ImageView) rootView.findViewById(R.id.itemUserIsLeaderImg);
		AppUtils.setRelativeViewSize(activity, userLeaderImage, 26, 26);
		timeText = (TextView) rootView.findViewById(R.id.itemTimeTv);

		userNameText = (TextView) rootView.findViewById(R.id.itemUserNameTv);
		commentsMainLayout = (RelativeLayout) rootView.findViewById(R.id.activityCommentsMainLayout);
		AppUtils.setRelativeViewSize(activity, commentsMainLayout, -1, 100);

		commentsResultLayout = (LinearLayout) rootView.findViewById(R.id.activityCommentsResultLayout);
		AppUtils.setRelativeViewSize(activity, commentsResultLayout, 360, -1);

		commentsLayout = (LinearLayout) rootView.findViewById(R.id.activityCommentsLayout);
		AppUtils.setRelativeViewSize(activity, commentsLayout, 180, -1);

		praiseLayout = (LinearLayout) rootView.findViewById(R.id.activityPraiseLayout);
		AppUtils.setRelativeViewSize(activity, praiseLayout, 180, -1);

		commentsImage = (ImageView) rootView.findViewById(R.id.activityCommentsImg);
		AppUtils.setViewSize(activity, commentsImage, 40, 36);

		praiseImage = (ImageView) rootView.findViewById(R.id.activityPraiseImg);
		AppUtils.setViewSize(activity, praiseImage, 40, 36);

		praiseTitleText = (TextView) rootView.findViewById(R.id.activityPraiseTitleTv);

		operationButton = (ImageButton) rootView.findViewById(R.id.operationBtn);
		AppUtils.setRelativeViewSize(activity, operationButton, 100, -1);

		// Hidden by default; the login check below decides whether it becomes visible.
		operationButton.setVisibility(View.GONE);

		dividerLine = rootView.findViewById(R.id.dividerLine);
		AppUtils.hideView(dividerLine);
		operationButton.setOnClickListener(new LocationClickListener(this));

		messageImage.setOnClickListener(new PhotoViewClickListener(this));

		praiseLayout.setOnClickListener(new LikeClickListener(this));

		commentsLayout.setOnClickListener(new DetailClickListener(this));

		commentsResultLayout.setOnClickListener(new ShareClickListener(this));

		// Visible only for a logged-in user who either has a type-1 banner-manager entry for this
		// channel or wrote the message.
		if (AppUtils.isLoggedIn(activity) && message != null) {
			if (!TextUtils.isEmpty(message.getChannelId())
					&& application.getBannerManager().existsWithType(message.getChannelId(), AppUtils.getUserId(activity),
							1)) {
				operationButton.setVisibility(View.VISIBLE);
			} else if (!TextUtils.isEmpty(message.getUserId())
					&& message.getUserId().equals(AppUtils.getUserId(activity))) {
				operationButton.setVisibility(View.VISIBLE);
			} else {
				operationButton.setVisibility(View.GONE);
			}
		} else {
			operationButton.setVisibility(View.GONE);
		}

		// Only a 19-character date (yyyy-MM-dd HH:mm:ss shape) is shown, cut to characters 5
		// through 18, so the "yyyy-" prefix is dropped; any other length leaves the time text
		// unset.
		if (!TextUtils.isEmpty(message.getDate()) && message.getDate().length() == 19) {
			String date = message.getDate().substring(5, 19);
			timeText.setText(date);
		}

		if ((flags & 8) == 8) {
			messageImage.setVisibility(View.VISIBLE);
			messageImage.setImageResource(R.drawable.activity_direct_item_default_img);
		}

		// Counts show "0" until the background count fetch reports real values.
		setPraiseCount("0");
		setCommentCount("0");

		timeText.setVisibility(View.VISIBLE);

		updatePraiseState();
		new Thread(new LikeCommentCountRunnable(this)).start();
	}

	/**
	 * Evicts the cached picture and sets `imageLoadPending`, so the next enabled draw fetches it
	 * again through `updateImage`.
	 */
	public final void resetImage() {
		if ((flags & 8) == 8) {
			BitmapCache.evict((new StringBuilder()).append(message.getMessageId()).append("publicMsgCutW720H472")
					.toString());
			messageImage.setVisibility(0);
			messageImage.setImageResource(R.drawable.activity_direct_item_default_img);
		} else {
			messageImage.setVisibility(8);
		}
		imageLoadPending = true;
	}

	/**
	 * Runs on every redraw, so each load is guarded by its flags. Until a loaded flag is set, each
	 * redraw cancels the previous task of that kind and starts a new one. Nothing loads while the
	 * detail view reports detail disabled.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// A position of 0 is not forwarded to the detail view.
		if (position != 0)
			((ActivityDetailFragmentView2) detailView).setPosition(position);
		if (imageLoadPending && !imageLoadDone && ((ActivityDetailFragmentView2) detailView).isDetailEnabled()) {
			updateImage();
		}

		if ((flags & 4) == 4 && !commentLoaded && !commentLoadBlocked
				&& ((ActivityDetailFragmentView2) detailView).isDetailEnabled()) {
			String messageId = message.getMessageId();
			if (commentTask != null) {
				TextLoadTask textLoadTask = commentTask;
				commentTask = null;
				textLoadTask.cancel(true);
			}

			// The task writes the fetched comment text straight into `messageText`.
			commentTask = new TextLoadTask(this, messageId, messageText);
			commentTask.execute(new String[0]);
		}

		if (!userImageLoaded && !userImageBlocked && ((ActivityDetailFragmentView2) detailView).isDetailEnabled()) {
			String userId = message.getUserId();
			String channelId = message.getChannelId();
			if (userImageTask != null) {
				AvatarLoadTask avatarLoadTask = userImageTask;
				userImageTask = null;
				avatarLoadTask.cancel(true);
			}
			// Avatar and name lookups both use the author's user ID together with the channel ID.
			userImageTask = new AvatarLoadTask(this, userId, channelId, userImage);
			userImageTask.execute(new String[0]);
		}

		if (!userNameLoaded && !userNameBlocked && ((ActivityDetailFragmentView2) detailView).isDetailEnabled()) {
			String userId = message.getUserId();
			String channelId = message.getChannelId();
			if (userNameTask != null) {
				DirectMsgUserInfoTask directMsgUserInfoTask = userNameTask;
				userNameTask = null;
				directMsgUserInfoTask.cancel(true);
			}
			userNameTask = new DirectMsgUserInfoTask(this, userId, channelId, userNameText);
			userNameTask.execute(new String[0]);
		}
		super.onDraw(canvas);
	}
}
