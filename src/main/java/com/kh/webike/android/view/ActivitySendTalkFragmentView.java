/*
 * Builds a compose screen where the user writes a talk message for a channel, may attach one
 * photo, and sends it in the background. takePicture and pickFromAlbum launch the camera or the
 * gallery with request codes 3025 and 3024. handleActivityResult sends the returned image to
 * startUpload, which shows a progress dialog and runs ResizePhotoTask on a worker thread, while
 * request 3026 is handled inline into imageBytes. showPreview displays photo bytes, and submit
 * picks a send mode from whether imageBytes and the trimmed text are present before send runs
 * SendTalkMessageTask on a new thread. After sending, refreshAfterSend reloads the matching detail
 * view's messages and openDetail navigates back to it.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.StoragePaths;
import com.kh.webike.android.bean.TrackInfoBean;
import com.kh.webike.android.fragment.ActivityMainFragment;
import com.kh.webike.android.fragment.ActivityMyParticipateFragment;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.BitmapUtils;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.FileUtils;
import com.kh.webike.android.util.FragmentNavigator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

public class ActivitySendTalkFragmentView extends LinearLayout {

	/**
	 * photoFile is the camera output target created by takePicture; both fields are cleared before
	 * each new camera or album pick.
	 */
	File photoFile = null;
	File tempFile = null;
	/**
	 * submit sets 12 for photo plus text, 8 for photo only and 4 for text only.
	 */
	int sendMode;

	/**
	 * Latest instance per host fragment type, replaced by each construction and read by the static
	 * getters.
	 */
	private static ActivitySendTalkFragmentView mainView = null;

	private static ActivitySendTalkFragmentView myParticipateView = null;

	Activity activity = null;
	Fragment fragment = null;
	SitApplication app = null;

	AlertDialog dialog = null;
	String channelId = null;
	private String initialText = "";

	private View rootView = null;
	private LinearLayout headLayout = null;
	private Top_LinearLayout topBar = null;
	private Button cancelButton = null;
	private Button sendButton = null;
	ImageView previewImage = null;
	private RelativeLayout imgLayout = null;
	private LinearLayout takePictureLayout = null;
	private ImageView takePictureImage = null;
	private LinearLayout photoAlbumLayout = null;
	private ImageView photoAlbumImage = null;
	EditText contentEdit = null;

	Map uploadParams = null;
	/**
	 * A non-null value means a photo is attached; submit chooses the send mode from it.
	 */
	byte[] imageBytes = null;
	String content = null;

	SendTalkHandler messageHandler = new SendTalkHandler(this);

	public ActivitySendTalkFragmentView(Activity activity, Fragment fragment, String channelId) {
		super(activity);
		this.activity = activity;
		this.fragment = fragment;
		this.channelId = channelId;
		if (this.fragment instanceof ActivityMainFragment) {
			mainView = this;
		}
		if (this.fragment instanceof ActivityMyParticipateFragment) {
			myParticipateView = this;
		}
		app = (SitApplication) activity.getApplication();
	}

	/**
	 * Callers pass either a content Uri or a file, with the other argument null.
	 */
	private void startUpload(Uri photoUri, File file) {
		DialogUtils.showProgressDialog(activity, true);
		new Thread(new ResizePhotoTask(this, photoUri, file)).start();
	}

	static void showPreview(ActivitySendTalkFragmentView view, byte[] bs) {
		try {
			Bitmap bitmap = BitmapUtils.decodeScaledBytes(view.activity, bs);
			DensityUtil.scaleToDevice(view.activity, 720);
			DensityUtil.scaleToDevice(view.activity, 422);
			// read only the image bounds to decide whether the preview must be scaled down
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			Bitmap boundsBitmap = BitmapFactory.decodeByteArray(bs, 0, bs.length, options);
			if (boundsBitmap != null) {
				boundsBitmap.recycle();
			}
			// If scaleToDevice(720) gives 1080, a photo 3000 px wide is scaled to 1080 wide and
			// centred, while one 800 px wide is left as it is and centre-cropped to fill the
			// preview box.
			if (options.outWidth >= DensityUtil.scaleToDevice(view.activity, 720)) {
				bitmap = BitmapUtils.scaleToWidth(bitmap, DensityUtil.scaleToDevice(view.activity, 720));
				view.previewImage.setScaleType(ImageView.ScaleType.CENTER);
			} else {
				view.previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			view.previewImage.setImageBitmap(bitmap);
			view.previewImage.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			// A decode failure is only printed, and the preview keeps its earlier state.
			e.printStackTrace();
		}
	}

	static void uploadInBackground(ActivitySendTalkFragmentView view) {
		// Starts ClearTempPhotosTask on its own thread and returns at once.
		new Thread(new ClearTempPhotosTask(view)).start();
	}

	static void showSendFailure(ActivitySendTalkFragmentView view) {
		if (view.dialog == null || !view.dialog.isShowing()) {
			view.dialog = DialogUtils.buildDialog(view.activity,
					view.activity.getString(R.string.send_failure_please_try_again_later), null, true,
					view.activity.getString(R.string.confirm), null, null, null).create();
			view.dialog.show();
		}
	}

	public static ActivitySendTalkFragmentView getMainView() {
		return mainView;
	}

	static void pickFromAlbum(ActivitySendTalkFragmentView view) {
		if (view.photoFile != null) {
			view.photoFile = null;
		}
		if (view.tempFile != null) {
			view.tempFile = null;
		}
		// Deleting the TRACK_PHOTO_PATH file keeps an earlier image file from lingering; the pick
		// result comes back to handleActivityResult with code 3024.
		if (new File(StoragePaths.TRACK_PHOTO_PATH).exists()) {
			new File(StoragePaths.TRACK_PHOTO_PATH).delete();
		}
		Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		view.fragment.startActivityForResult(intent, 3024);
	}

	public static ActivitySendTalkFragmentView getMyParticipateView() {
		return myParticipateView;
	}

	static void takePicture(ActivitySendTalkFragmentView view) {
		if (view.photoFile != null) {
			view.photoFile = null;
		}
		if (view.tempFile != null) {
			view.tempFile = null;
		}
		if (new File(StoragePaths.TRACK_PHOTO_PATH).exists()) {
			new File(StoragePaths.TRACK_PHOTO_PATH).delete();
		}
		// With the "output" extra the camera writes to photoFile, so the result may carry no Uri,
		// and handleActivityResult then falls back to photoFile.
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// The file name is the current time in milliseconds under image/original, so each capture
		// gets a new file.
		view.photoFile = new File(StoragePaths.APP_IMAGE_ROOT_PATH + File.separator + "image" + File.separator
				+ "original" + File.separator + System.currentTimeMillis() + ".jpg");
		if (!view.photoFile.getParentFile().exists()) {
			view.photoFile.getParentFile().mkdirs();
		}
		// remember the target file so the result can still be found if the activity is recreated
		TrackInfoBean record = new TrackInfoBean();
		// The path goes in the bearing field, this class name in lon and, for the main fragment,
		// its view type in lat.
		record.setTime(String.valueOf(System.currentTimeMillis()));
		record.setAltitude("photo");
		record.setBearing(view.photoFile.getAbsolutePath());
		record.setLon("ActivitySendTalkFragmentView");
		if (view.fragment instanceof ActivityMainFragment) {
			record.setLat(String.valueOf(((ActivityMainFragment) view.fragment).getViewType()));
		}
		view.app.getSettingsManager().insert(record);
		intent.putExtra("output", Uri.fromFile(view.photoFile));
		view.fragment.startActivityForResult(intent, 3025);
	}

	static void submit(ActivitySendTalkFragmentView view) {
		// The text is trimmed, so whitespace alone counts as empty; if both the text and
		// imageBytes are missing, a dialog is shown unless one is already up.
		view.content = view.contentEdit.getText().toString().trim();
		if (view.imageBytes != null && !TextUtils.isEmpty(view.content)) {
			view.sendMode = 12;
			view.send();
		} else if (view.imageBytes != null && TextUtils.isEmpty(view.content)) {
			view.sendMode = 8;
			view.send();
		} else if (view.imageBytes == null && !TextUtils.isEmpty(view.content)) {
			view.sendMode = 4;
			view.send();
		} else if (view.dialog == null || !view.dialog.isShowing()) {
			view.dialog = DialogUtils.buildDialog(view.activity,
					view.activity.getString(R.string.send_the_content_is_empty), null, true,
					view.activity.getString(R.string.confirm), null, null, null).create();
			view.dialog.show();
		}
	}

	private void dismissDialog() {
		// dialog is set to null only when it was showing; a reference to a dialog that is not
		// showing is kept.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
		}
	}

	final void send() {
		// The progress dialog appears before SendTalkMessageTask starts off the UI thread.
		DialogUtils.showProgressDialog(activity, true);
		new Thread(new SendTalkMessageTask(this)).start();
	}

	public final Activity getActivity() {
		return activity;
	}

	public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// The three checks are separate, but requestCode holds one value, so at most one branch
		// runs.
		if (3024 == requestCode && resultCode == Activity.RESULT_OK && data != null) {
			startUpload(data.getData(), null);
		}

		if (3025 == requestCode && resultCode == Activity.RESULT_OK) {
			// A Uri in the result is preferred; otherwise the file written through the output
			// extra is used.
			if (data != null && null != data.getData()) {
				startUpload(data.getData(), null);
			} else {
				// Any exception during recovery is swallowed, so no photo is attached.
				try {
					if (photoFile != null) {
						startUpload(null, photoFile);
					} else {
						// When photoFile is null here, the path is taken from the bearing field of
						// the most recent stored record.
						if (app.getSettingsManager().count() > 0) {
							TrackInfoBean lastRecord = app.getSettingsManager().getLatest();
							if (lastRecord != null) {
								if (!TextUtils.isEmpty(lastRecord.getBearing())) {
									photoFile = new File(lastRecord.getBearing());
									startUpload(null, photoFile);
								}
							}
						}
					}
				} catch (Exception e) {

				}
			}
		}

		if (requestCode == 3026 && resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
			try {
				// The "data" bitmap is saved to TRACK_PHOTO_PATH as JPEG, decoded back, scaled to
				// 680 by 680 and compressed into imageBytes, and then message 1 goes to
				// messageHandler.
				Bitmap bitmap = (Bitmap) data.getExtras().getParcelable("data");
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);

				FileUtils.saveBitmap(new File(StoragePaths.TRACK_PHOTO_PATH), bitmap, "jpg");
				bitmap = BitmapFactory.decodeFile(new File(StoragePaths.TRACK_PHOTO_PATH).getAbsolutePath());
				Bitmap middleBmp = BitmapUtils.scaleToSize(bitmap, 680, 680);
				imageBytes = BitmapUtils.compressToBytes(middleBmp);
				messageHandler.sendEmptyMessage(1);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final Fragment getFragment() {
		return fragment;
	}

	public final String getChannelId() {
		return channelId;
	}

	public final String getContent() {
		// Returns null before initView has created contentEdit.
		if (contentEdit != null) {
			return contentEdit.getText().toString().trim();
		}
		return null;
	}

	/**
	 * Must run before any static helper, since they read contentEdit and previewImage; the cancel
	 * and send buttons come from the Top_LinearLayout bar added to headLayout.
	 */
	public final void initView() {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.activity_send_talk_fragment_layout, this);

		topBar = new Top_LinearLayout(activity);
		topBar.setTopMode(1);
		topBar.initViews();

		headLayout = (LinearLayout) rootView.findViewById(R.id.headLayout);
		AppUtils.setViewSize(activity, headLayout, LayoutParams.FILL_PARENT, 100);
		headLayout.addView(topBar);
		cancelButton = topBar.getLeftTextBtn();
		cancelButton.setText(activity.getString(R.string.cancel));
		sendButton = topBar.getRightTextBtn();
		sendButton.setText(activity.getString(R.string.send));
		previewImage = (ImageView) rootView.findViewById(R.id.sendPreViewImg);
		AppUtils.setViewSize(activity, previewImage, LayoutParams.FILL_PARENT, 422);
		imgLayout = (RelativeLayout) rootView.findViewById(R.id.getImgLayout);
		AppUtils.setViewSize(activity, imgLayout, LayoutParams.FILL_PARENT, 114);
		takePictureLayout = (LinearLayout) rootView.findViewById(R.id.getImgTakePictureLayout);
		AppUtils.setRelativeViewSize(activity, takePictureLayout, 90, LayoutParams.FILL_PARENT);
		takePictureImage = (ImageView) rootView.findViewById(R.id.getImgTakePictureImg);
		AppUtils.setViewSize(activity, takePictureImage, 56, 56);
		photoAlbumLayout = (LinearLayout) rootView.findViewById(R.id.getImgPhotoAlbumLayout);
		AppUtils.setRelativeViewSize(activity, photoAlbumLayout, 90, LayoutParams.FILL_PARENT);
		photoAlbumImage = (ImageView) rootView.findViewById(R.id.getImgPhotoAlbumImg);
		AppUtils.setViewSize(activity, photoAlbumImage, 56, 56);
		contentEdit = (EditText) rootView.findViewById(R.id.sendTalkContentEditView);

		SpannableString cs = new SpannableString(
				String.format(activity.getString(R.string.activity_send_hint), AppUtils.getUserEmail(activity)));
		String str = cs.toString();
		// Character 10 is '\n', so the 20-dip size span and the colour span cover only the first
		// line of the hint.
		int endIndex = str.indexOf(10);
		cs.setSpan(new AbsoluteSizeSpan(20, true), 0, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		cs.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.new_sit_646464)), 0, endIndex,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		contentEdit.setHint(cs);
		contentEdit.setText(initialText);
		// The preview stays hidden until showPreview makes it visible.
		previewImage.setVisibility(View.GONE);

		previewImage.setOnClickListener(new OpenLocalPhotoClickListener(this));
		photoAlbumLayout.setOnClickListener(new SendTalkSecondClickListener(this));
		takePictureLayout.setOnClickListener(new SendTalkFirstClickListener(this));
		sendButton.setOnClickListener(new SendTalkThirdClickListener(this));
		cancelButton.setOnClickListener(new SendTalkRefreshClickListener(this));

	}

	/**
	 * Reloads messages on whichever detail instance matches the host fragment type, if one exists;
	 * openDetail then repeats the dismissals and navigates.
	 */
	public final void refreshAfterSend() {
		DialogUtils.dismissProgressDialog();
		dismissDialog();
		DensityUtil.hideKeyboard(activity, contentEdit);
		if (fragment instanceof ActivityMainFragment) {
			if (ActivityDetailFragmentView2.getMainInstance() != null) {
				ActivityDetailFragmentView2.getMainInstance().reloadMessages();
			}
		} else if (fragment instanceof ActivityMyParticipateFragment) {
			if (ActivityDetailFragmentView2.getParticipateInstance() != null) {
				ActivityDetailFragmentView2.getParticipateInstance().reloadMessages();
			}
		}
		openDetail();
	}

	public final void openDetail() {
		DialogUtils.dismissProgressDialog();
		dismissDialog();
		DensityUtil.hideKeyboard(activity, contentEdit);
		if (fragment instanceof ActivityMainFragment) {
			String str0 = "getMiddleLayout1().getChildCount():"
					+ ((ActivityMainFragment) fragment).getMiddleLayout1().getChildCount();
			String str1 = "ActivityDetailFragmentView2.getMainInstance()"
					+ (ActivityDetailFragmentView2.getMainInstance() == null ? "==null" : "!=null");
			String str2 = "ActivityDetailFragmentView2.getParticipateInstance()"
					+ (ActivityDetailFragmentView2.getParticipateInstance() == null ? "==null" : "!=null");
			// View type 9 passes 1 and view type 29 passes 21 to showActivityDetail; any other
			// type causes no navigation.
			if (((ActivityMainFragment) fragment).getViewType() == 9) {
				FragmentNavigator.showActivityDetail(activity, fragment, null, 1, false, true);
			}

			if (((ActivityMainFragment) fragment).getViewType() == 29) {
				FragmentNavigator.showActivityDetail(activity, fragment, null, 21, false, true);
			}

		} else if (fragment instanceof ActivityMyParticipateFragment) {

			// Same mapping for the participate host, read from getCurrentType.
			if (((ActivityMyParticipateFragment) fragment).getCurrentType() == 9) {
				FragmentNavigator.showActivityDetail(activity, fragment, null, 1, false, true);
			} else if (((ActivityMyParticipateFragment) fragment).getCurrentType() == 29) {
				FragmentNavigator.showActivityDetail(activity, fragment, null, 21, false, true);
			}
		}
	}
}
