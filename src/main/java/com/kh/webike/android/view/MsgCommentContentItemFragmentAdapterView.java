/*
 * Builds one comment row for the message screen: an avatar, a user name with a leader badge, the
 * comment's text, image or voice part, and a shortened time. initView takes what it can from local
 * files and the user cache, and starts background threads for anything missing. The static helpers
 * put the loaded results into this row's views, so they must run on the main thread. A bit-flag
 * comment type decides which parts are shown and loaded, and loadVoice plays a voice file already
 * saved to storage.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.bean.ChannelUserBean;
import com.kh.webike.android.channel.ChannelArticle;
import com.kh.webike.android.message.VoiceRecorder;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.BitmapCache;
import com.kh.webike.android.util.BitmapUtils;
import com.kh.webike.android.util.DateUtil;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.FileUtils;

import java.io.File;
import java.util.Map;

/**
 * @describe 消息界面的评论内容详情Item的UI实现类
 */
public class MsgCommentContentItemFragmentAdapterView extends LinearLayout {

	Activity activity = null;
	private Fragment fragment = null;
	ChannelArticle channelItem = null;
	SitApplication application = null;
	BitmapCache bitmapCache = null;
	boolean flag = false;
	private VoiceRecorder messageHelper = null;

	private View itemView = null;
	ImageView userImg = null;
	ImageView leaderImg = null;
	TextView userNameTv = null;
	TextView commentTextTv = null;
	ImageView commentImg = null;
	private LinearLayout voiceLayout = null;
	private ImageView voiceImg = null;
	private TextView timeTv = null;
	TextView voiceTv = null;
	private View lineView = null;

	/**
	 * Set from the cached user's channel id in initView; showUserName reads it to show or hide the
	 * leader badge.
	 */
	int leaderState = 0;// 领队状态

	Map cache = null;

	CommentContentHandler handler = new CommentContentHandler(this);

	public MsgCommentContentItemFragmentAdapterView(Activity activity, Fragment fragment, ChannelArticle channelItem) {
		super(activity);
		this.activity = activity;
		this.fragment = fragment;
		this.channelItem = channelItem;
		this.bitmapCache = BitmapCache.getInstance();
		this.application = (SitApplication) this.activity.getApplication();
		// Replaced by a new recorder every time loadVoice plays a file.
		messageHelper = new VoiceRecorder(activity, this.fragment);
	}

	private void loadCommentPart(int commentPart) {
		// Each call starts its own thread, so a comment with several flagged parts loads them at
		// the same time.
		new Thread(new CommentSubmitTask(this, commentPart)).start();
	}

	/**
	 * The avatar is read from files/user/<summary>.dat, scaled to 92dp and cut to a circle. A
	 * failure is only logged and the previous image stays.
	 */
	static void refreshUserImage(MsgCommentContentItemFragmentAdapterView view) {
		File userBitmap = new File(view.activity.getFilesDir().getAbsolutePath() + File.separator + "user" + File.separator + view.channelItem.getSummary() + ".dat");
		if (userBitmap.exists()) {
			try {
				Bitmap bitmap = BitmapUtils.decodeScaledFile(view.activity, userBitmap);
				bitmap = BitmapUtils.scaleToSize(bitmap, DensityUtil.scaleToDevice(view.activity, 92), DensityUtil.scaleToDevice(view.activity, 92));
				bitmap = BitmapUtils.toCircle(bitmap);
				view.userImg.setImageBitmap(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	static void showUserName(MsgCommentContentItemFragmentAdapterView view, String userName) {
		view.userNameTv.setText(userName);
		// Any value other than 0 or 1 leaves the badge's visibility as it was.
		if (view.leaderState == 1) {
			view.leaderImg.setVisibility(View.VISIBLE);
		} else if (view.leaderState == 0) {
			view.leaderImg.setVisibility(View.GONE);
		}
	}

	static void showCommentText(MsgCommentContentItemFragmentAdapterView view, String text) {
		view.commentTextTv.setVisibility(View.VISIBLE);
		view.commentTextTv.setText(text);
	}

	private void loadUserData(String type) {
		new Thread(new CommentUserInfoTask(this, type)).start();
	}

	static void showCommentImage(MsgCommentContentItemFragmentAdapterView view) {
		// The cache key is the comment title plus a fixed suffix, so every row with the same title
		// shares one scaled image.
		Bitmap bitmap = BitmapCache.getBitmap(view.channelItem.getTitle() + "publicMsgCommentZoomW120H120");
		if (bitmap != null) {
			view.commentImg.setImageBitmap(bitmap);
		} else {
			File picFile = new File(view.activity.getFilesDir().getAbsoluteFile() + File.separator + "comment" + File.separator
					+ view.channelItem.getTitle() + "_comment_pic_b_public.dat");
			if (picFile.exists()) {
				try {
					Bitmap scaled = BitmapUtils.decodeThumbnail(picFile.getAbsolutePath(), DensityUtil.scaleToDevice(view.activity, 120),
							DensityUtil.scaleToDevice(view.activity, 120), false);
					// Caches the decoded thumbnail so later rows with this title skip the file
					// decode. If the file is missing, the image view is left unchanged.
					BitmapCache.putBitmap(view.channelItem.getTitle() + "publicMsgCommentZoomW120H120", scaled);
					view.commentImg.setImageBitmap(scaled);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public final void initView() {
		LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 关联子布局
		itemView = inflater.inflate(R.layout.msg_comment_content_item_layout, this);
		userImg = (ImageView) itemView.findViewById(R.id.itemUserImg);
		AppUtils.setRelativeViewSize(activity, userImg, 92, 92);
		leaderImg = (ImageView) itemView.findViewById(R.id.itemUserIsLeaderImg);
		userNameTv = (TextView) itemView.findViewById(R.id.itemUserNameTv);
		commentTextTv = (TextView) itemView.findViewById(R.id.itemCommentTxtTv);
		commentImg = (ImageView) itemView.findViewById(R.id.itemCommentImg);
		AppUtils.setViewSize(activity, commentImg, 120, 120);
		voiceLayout = (LinearLayout) itemView.findViewById(R.id.itemCommentVoiceLayout);
		AppUtils.setViewSize(activity, voiceLayout, 204, 92);
		voiceImg = (ImageView) itemView.findViewById(R.id.itemCommentVoiceImg);
		AppUtils.setViewSize(activity, voiceImg, 30, 42);
		voiceTv = (TextView) itemView.findViewById(R.id.itemCommentVoiceTv);
		timeTv = (TextView) itemView.findViewById(R.id.itemMsgCommentTimeTv);
		lineView = (View) itemView.findViewById(R.id.itemLineView);
		AppUtils.hideView(lineView);
		// Both listeners get this row, so they can reach its record and views.
		commentImg.setOnClickListener(new CommentPhotoClickListener(this));
		voiceLayout.setOnClickListener(new CommentLikeClickListener(this));
		// Same avatar path and scaling as refreshUserImage. A missing file starts loadUserData
		// with "2" instead.
		File userBitmap = new File(this.activity.getFilesDir().getAbsolutePath() + File.separator + "user" + File.separator + channelItem.getSummary() + ".dat");
		if (userBitmap.exists()) {
			try {
				Bitmap bitmap = BitmapUtils.decodeScaledFile(this.activity, userBitmap);
				bitmap = BitmapUtils.scaleToSize(bitmap, DensityUtil.scaleToDevice(this.activity, 92), DensityUtil.scaleToDevice(this.activity, 92));
				bitmap = BitmapUtils.toCircle(bitmap);
				userImg.setImageBitmap(bitmap);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		} else {
			loadUserData("2");
		}
		// A missing user, or one with a blank name, starts loadUserData with "0".
		ChannelUserBean user = application.getPhotoManager().findByUserId(channelItem.getSummary());
		if (!(user == null || TextUtils.isEmpty(user.getUserName()))) {
			userNameTv.setText(user.getUserName());
			// A channel id of "1" shows the badge and "0" hides it. Any other non-empty id changes
			// neither leaderState nor the badge.
			if (!TextUtils.isEmpty(user.getChannelId())) {
				if (user.getChannelId().equals("1")) {
					leaderState = 1;
					leaderImg.setVisibility(View.VISIBLE);
				} else if (user.getChannelId().equals("0")) {
					leaderState = 0;
					leaderImg.setVisibility(View.GONE);
				}
			} else {
				leaderState = 0;
				leaderImg.setVisibility(View.GONE);
			}
		} else {
			loadUserData("0");
		}
		// 评论类型为位标志：4 文字，8 图片，2 语音
		if (!TextUtils.isEmpty(channelItem.getDate())) {
			// The type must be numeric, or parseInt throws. For example, 12 sets the 4 and 8 bits,
			// so the text and image parts are loaded and the voice part is not.
			int commentType = Integer.parseInt(channelItem.getDate());
			if ((commentType & 4) == 4) {
				commentTextTv.setVisibility(View.VISIBLE);
				// The text view is made visible but empty until its part is loaded.
				commentTextTv.setText("");
				loadCommentPart(4);
			}
			if ((commentType & 8) == 8) {
				commentImg.setVisibility(View.VISIBLE);
				loadCommentPart(8);
			}
			if ((commentType & 2) == 2) {
				voiceLayout.setVisibility(View.VISIBLE);
				// The voice label shows the refreshing string while the voice part loads.
				voiceTv.setText(this.activity.getString(R.string.pull_to_refresh_footer_refreshing_label));
				loadCommentPart(2);
			}
		}
		if (!TextUtils.isEmpty(channelItem.getSource())) {
			String commentTime = DateUtil.toLocalTime(channelItem.getSource());
			// Only a result of exactly 19 characters is shown. substring(5) drops the first five,
			// so a value laid out as yyyy-MM-dd HH:mm:ss shows as MM-dd HH:mm:ss.
			if (!(TextUtils.isEmpty(commentTime) || commentTime.length() != 19)) {
				String firstStr = commentTime.substring(5, commentTime.length());
				timeTv.setText(firstStr);
			}
		}
	}

	public final void loadVoice(String sourceId) {
		if (!TextUtils.isEmpty(sourceId)) {
			// An empty id or a missing files/comment/<id>_comment_v.dat plays nothing.
			File tempFile = new File(activity.getFilesDir().getAbsoluteFile() + File.separator + "comment" + File.separator + sourceId + "_comment_v.dat");
			if (tempFile.exists()) {
				try {
					byte[] result = FileUtils.readFileBytes(tempFile.getAbsolutePath());
					messageHelper = new VoiceRecorder(activity, fragment);
					messageHelper.playAudio(result);
				} catch (Exception e) {

				}
			}
		}
	}
}
