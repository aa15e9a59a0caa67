/*
 * Full-screen viewer that picks an image file according to the "inputType" extra, decodes it with
 * BitmapUtils.decodeScaledFile and shows it in a ZoomImageView. Files come from the app's internal
 * files directory, or from an absolute path for local images. For "msg", a missing big file falls
 * back to the smaller "_pic.dat" image, and PhotoLoadTask is started on a new thread. A click
 * reported by the ZoomImageView through onResult closes the viewer. onResume closes it as well
 * when the main activity is absent or has an untagged fragment.
 */
package com.kh.webike.android.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.StoragePaths;
import com.kh.webike.android.channel.ResultCallback;
import com.kh.webike.android.service.AlarmService;
import com.kh.webike.android.util.AlarmUtils;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.BitmapUtils;
import com.kh.webike.android.util.ServiceUtils;
import com.kh.webike.android.view.Top_LinearLayout;
import com.kh.webike.android.view.polites.ZoomImageView;

import java.io.File;
import java.util.List;
import java.util.Map;

public class PhotoViewerActivity extends Activity implements ResultCallback{
	
	/**
	 * Set in onCreate only while null and cleared in onDestroy. With two viewers open, only the
	 * first is recorded, and destroying either one clears it.
	 */
	public static PhotoViewerActivity instance = null;
	Activity activity = null;
	LinearLayout headLayout = null;
	private Top_LinearLayout topLayout = null;
	private ImageButton topRightButton = null;
	private TextView titleView = null;
	/**
	 * Missing extras leave this default in place. A present Bundle without the key yields null
	 * instead, which the TextUtils.isEmpty checks below treat the same as empty.
	 */
	String msgId = "";
	private String activityId = null;
	String inputType = "";
	private String filePath = null;
	ZoomImageView pictureView = null;
	private ImageButton backButton = null;
	
	
	public static PhotoViewerActivity getInstance(){
		return instance;
	}

	/**
	 * True between onResume and onPause; readers use isActivityResumed.
	 */
	private boolean resumed = false;
	
	
	public boolean isActivityResumed(){
		return this.resumed;
	}
	
	Map extraParams = null;
	
	PhotoViewerHandler callback = new PhotoViewerHandler(this);

	// Shows the big picture of a message once its file is available
	void loadBigPicture() {
		// The path is filesDir/message/<msgId>_pic_b.dat, so msgId "42" gives
		// files/message/42_pic_b.dat. When the file is absent or fails to decode, the current
		// bitmap stays.
		if (!TextUtils.isEmpty(inputType) && inputType.equals("msg") && !TextUtils.isEmpty(msgId)) {
			File f = new File(activity.getFilesDir().getAbsolutePath() + File.separator + "message"
					+ File.separator + msgId + "_pic_b.dat");
			if (f.exists()) {
				if(f.exists()){
					try {
						Bitmap bitmap = BitmapUtils.decodeScaledFile(activity, f);
						pictureView.setBitmap(bitmap);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		if(instance == null){
			instance = this;
		}
		this.activity = this;
		// Must run before setContentView below, because Android rejects window features requested
		// after the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Bundle extras = this.getIntent().getExtras();
		if(extras != null){
			msgId = extras.getString("msgid");
			activityId = extras.getString("activityid");
			inputType = extras.getString("inputType");
			filePath = extras.getString("filePath");
		}
		this.setContentView(R.layout.photo_viewer_activity_layout);
		topLayout = new Top_LinearLayout(activity);
		topLayout.initViews();
		headLayout = (LinearLayout)this.findViewById(R.id.headLayout);
		AppUtils.setViewSize(activity, headLayout, -1, 100);
		headLayout.addView(topLayout);
		
		titleView = topLayout.getTitleText();
		topRightButton = topLayout.getLeftImgBtn();
		titleView.setText(getString(R.string.image));

		// The header starts hidden, so the picture fills the screen.
		headLayout.setVisibility(View.GONE);
		pictureView = (ZoomImageView)findViewById(R.id.picture_iv);
		backButton = (ImageButton)findViewById(R.id.backImgBtn);
		AppUtils.setRelativeViewSize(activity, backButton, 126, 64);
		// Two separate click paths: the ZoomImageView reports through onResult, while the plain
		// OnClickListener goes to PhotoViewerToggleListener.
		this.pictureView.setClickListener(this);
		this.pictureView.setOnClickListener(new PhotoViewerToggleListener(this));
		this.backButton.setOnClickListener(new PhotoViewerCloseListener(this));
		this.topRightButton.setOnClickListener(new PhotoViewerBackListener(this));
		
		// Each inputType ("msg", "comment", "activityBigImg", "publicMsgBig", "localBigImg") needs
		// its own key: msgId, activityId or filePath. Any other value, or an empty key, leaves the
		// view without a picture.
		if (!TextUtils.isEmpty(inputType) && inputType.equals("msg")
				&& !TextUtils.isEmpty(msgId)) {
			File f = new File(activity.getFilesDir().getAbsolutePath() + File.separator + "message"
					+ File.separator + msgId + "_pic_b.dat");
			if (f.exists()) {
				if(f.exists()){
					try {				
						Bitmap bitmap = BitmapUtils.decodeScaledFile(activity, f);
						pictureView.setBitmap(bitmap);
					} catch (Exception e) {
						e.printStackTrace();
					}				
				}
			}else{
				// The big file is missing here, so the smaller "_pic.dat" is shown if present.
				// PhotoLoadTask starts whether or not that fallback exists.
				File originalFile = new File(activity.getFilesDir().getAbsolutePath() + File.separator + "message"
						+ File.separator + msgId + "_pic.dat");
				if(originalFile.exists()){
					try {
						Bitmap originalBitmap = BitmapUtils.decodeScaledFile(activity, originalFile);
						pictureView.setBitmap(originalBitmap);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				Thread t = new Thread(new PhotoLoadTask(this));
				t.start();			
			}
		} else if (!TextUtils.isEmpty(inputType) && inputType.equals("comment")
				&& !TextUtils.isEmpty(msgId)) {
			// getAbsoluteFile() is concatenated through its string form, which gives the same path
			// text as getAbsolutePath().
			File f = new File(activity.getFilesDir().getAbsoluteFile() + File.separator + "comment"
					+ File.separator + msgId + "_comment_pic_b_public.dat");
			if (f.exists()) {
				try {
					Bitmap bitmap = BitmapUtils.decodeScaledFile(activity, f);
					pictureView.setBitmap(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} else if (!TextUtils.isEmpty(inputType) && inputType.equals("activityBigImg")
				&& !TextUtils.isEmpty(activityId)) {
			// The activity image is named <activityId>.jpg under
			// StoragePaths.DIRECT_ACTIVITY_IMAGE_PATH.
			File f = new File(activity.getFilesDir().getAbsolutePath() + File.separator
					+ StoragePaths.DIRECT_ACTIVITY_IMAGE_PATH + File.separator + activityId + ".jpg");
			if (f.exists()) {
				try {
					Bitmap bitmap = BitmapUtils.decodeScaledFile(activity, f);

					pictureView.setBitmap(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} else if(!TextUtils.isEmpty(inputType) && inputType.equals("publicMsgBig") 
				&& !TextUtils.isEmpty(msgId)){
			File f = new File(activity.getFilesDir().getAbsolutePath() + File.separator
					+ StoragePaths.PUBLIC_MSG_IMAGE_PATH + File.separator + msgId + "_pic_b_public.dat");
			if (f.exists()) {
				try {
					Bitmap bitmap = BitmapUtils.decodeScaledFile(activity, f);

					pictureView.setBitmap(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}else if(!TextUtils.isEmpty(inputType) && inputType.equals("localBigImg") 
				&& !TextUtils.isEmpty(filePath)){
			// The filePath extra is used as given, with no base directory added.
			File f = new File(filePath);
			if (f.exists()) {
				try {
					Bitmap bitmap = BitmapUtils.decodeScaledFile(activity, f);

					pictureView.setBitmap(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

		
	}

	@Override
	protected void onDestroy() {
		// Cleared unconditionally, even when a different viewer was the one recorded.
		instance = null;
		super.onDestroy();
	}
	


	@Override
	public final void onResult(Map parameters) {
		if(parameters != null){
			// Closes only for name "ZoomImageView" with event "onClick". A non-String value under
			// either key throws ClassCastException.
			if(!TextUtils.isEmpty((CharSequence)parameters.get("name")) 	&& !TextUtils.isEmpty((CharSequence)parameters.get("event"))
				&& ((String)parameters.get("name")).equals("ZoomImageView") && ((String)parameters.get("event")).equals("onClick")){
				//处理ZoomImageView点击事件
				finish();
			}
		}
	}
	
	@Override
	protected void onPause() {
		this.resumed = false;
		// Pairs with saveResumeTime in onResume, so foreground time is measured between resume and
		// pause.
		AppUtils.accumulateForegroundTime(activity);
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// Finishes when MainFragmentActivity has no instance, or when any of its fragments has a
		// null tag; the loop stops at the first one. finish() does not return early, so the rest
		// of onResume still runs.
		if(MainFragmentActivity.getInstance() != null){
			List<Fragment> fragments = MainFragmentActivity.getInstance().getFragments();
			if(fragments != null){
				int size = fragments.size();
				if(size > 0){
					for (int i = 0; i < size; i++) {
						Fragment fragment = fragments.get(i);
						if(fragment.getTag() == null){
							this.finish();
							break;
						}
					}
				}
			}
		} else {
			this.finish();
		}
		
		this.resumed = true;
		// Schedules AlarmService from the current elapsedRealtime only when a user is logged in
		// and the service is not already running.
		if(AppUtils.isLoggedIn(activity) && !ServiceUtils.isAlarmServiceRunning(activity)){
			AlarmUtils.scheduleService(activity, SystemClock.elapsedRealtime(), 900, AlarmService.class, "com.kh.webike.android.service.AlarmService");
		}
		AppUtils.saveResumeTime(activity);
		super.onResume();
	}

}
