/*
 * Shows one row of a motion-record list: a sport icon, a duration, a start time and a distance,
 * all read from a TrackTimeBean. The caller builds the row, then calls initView to inflate and
 * size the views, which start hidden. The first onDraw fills the texts once and may start a
 * slide-in whose delay depends on the row position. The static helpers act on a row passed in,
 * using its activity, trackTime and shared dialog to open the detail screen, ask before deleting,
 * run the delete task or report a delete error.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.activity.MotionRecordsDetailActivity;
import com.kh.webike.android.bean.TrackTimeBean;
import com.kh.webike.android.channel.ResultCallback;
import com.kh.webike.android.util.AnimationHelper;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DateUtil;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.util.NumberUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class MotionRecordsStartTimeListViewNew extends LinearLayout {

	Activity activity = null;
	SitApplication application = null;
	ResultCallback channelItem = null;
	TrackTimeBean trackTime = null;

	/**
	 * Set by the first onDraw so the texts and icon are filled and the slide-in started only once;
	 * later redraws only reach super.onDraw.
	 */
	private boolean drawn = false;

	/**
	 * Read only when the first draw happens, so setPosition and setAnimationListener must be
	 * called before the row is first drawn to affect the slide-in.
	 */
	private int position = 0;
	private View itemView = null;
	private RelativeLayout mainLayout = null;
	private ImageView sportTypeImg = null;
	private RelativeLayout timeLayout = null;
	private ImageView timeIcon = null;
	private TextView allTimeValue = null;
	private TextView allTimeUnit = null;
	private TextView startTimeTv = null;
	private RelativeLayout distanceLayout = null;
	private ImageView distanceIcon = null;
	private TextView distanceValue = null;
	private TextView distanceUnit = null;
	private View dividerLine = null;

	private boolean hidden = true;

	private AnimationHelper animationListener = null;

	/**
	 * Shared by the error dialog and the delete-confirm dialog. Each helper builds a new dialog
	 * only when this one is null or no longer showing, so neither opens over the other.
	 */
	Dialog dialog = null;

	/**
	 * Holds the one delete task this row refers to; startDeleteTask cancels and replaces it.
	 */
	MotionRecordsDeleteTask loadTask = null;

	public MotionRecordsStartTimeListViewNew(Activity activity, TrackTimeBean trackTime, ResultCallback channelItem) {
		super(activity);
		this.activity = activity;
		this.trackTime = trackTime;
		this.channelItem = channelItem;
		this.application = (SitApplication) this.activity.getApplication();
		// Needed so onDraw runs at all: a LinearLayout without a background skips its own drawing
		// by default, and binding happens in onDraw.
		this.setWillNotDraw(false);
	}

	static void showDeleteErrorDialog(MotionRecordsStartTimeListViewNew view) {
		if (view.dialog == null || !view.dialog.isShowing()) {
			view.dialog = DialogUtils.buildDialog(view.activity, view.activity.getString(R.string.alert_delete_error), null, true,
					view.activity.getString(R.string.confirm), null, null, null).create();
			view.dialog.show();
		}
	}

	static void openRecordDetail(MotionRecordsStartTimeListViewNew view) {
		// A row with no record, or a record id of -1, opens nothing.
		if (view.trackTime != null && view.trackTime.getTrackTimeId() != -1) {
			Bundle bundle = new Bundle();
			bundle.putString("trackname", view.trackTime.getEndTime());
			bundle.putBoolean("isReadFile", true);
			// The end time string must parse as a long, or parseLong throws. Formatted with the
			// 17-character pattern, it names the saved image files/my/image/<name>I.jpg that
			// decides isShowMap.
			String fileName = DateUtil.formatTime(Long.parseLong(view.trackTime.getEndTime()),
					new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()));
			File imageFile = new File(view.activity.getFilesDir().getAbsolutePath() + File.separator + "my" + File.separator + "image"
					+ File.separator + fileName + "I.jpg");
			// 已保存轨迹图片时不显示地图
			if (imageFile.exists()) {
				bundle.putBoolean("isShowMap", false);
			} else {
				bundle.putBoolean("isShowMap", true);
			}
			// The detail screen gets the end time as trackname and isReadFile set to true.
			FragmentNavigator.launchActivity(view.activity, MotionRecordsDetailActivity.class, bundle);
		}
	}

	static void showDeleteConfirmDialog(MotionRecordsStartTimeListViewNew view) {
		if (view.trackTime != null && view.trackTime.getTrackTimeId() != -1 && (view.dialog == null || !view.dialog.isShowing())) {
			StartTimeDialogClickListener confirmListener = new StartTimeDialogClickListener(view);
			view.dialog = DialogUtils.buildDialog(view.activity, null, view.activity.getString(R.string.alert_delete_record), true,
					view.activity.getString(R.string.confirm), view.activity.getString(R.string.cancel), confirmListener, null).create();
			view.dialog.show();
		}
	}

	static void startDeleteTask(MotionRecordsStartTimeListViewNew view) {
		// The body sets loadTask to null, so this runs at most once: any earlier task is cancelled
		// and dropped before the new one is created.
		while (view.loadTask != null) {
			view.loadTask.cancel(true);
			view.loadTask = null;
		}
		// Unlike the other helpers, this does not check trackTime, so it must be non-null here.
		// The record's end time is the task's argument.
		view.loadTask = new MotionRecordsDeleteTask(view, view.trackTime.getEndTime());
		view.loadTask.execute(new String[0]);
	}

	public final int getPosition() {
		return position;
	}

	public final void setPosition(int position) {
		this.position = position;
	}

	public final void setAnimationListener(AnimationHelper animationListener) {
		this.animationListener = animationListener;
	}

	/**
	 * Must run after the constructor and before the first draw: it inflates the item layout into
	 * this view and binds every view that onDraw later fills.
	 */
	public final void initView() {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		itemView = inflater.inflate(R.layout.motionrecords_starttime_list_view_item, this);
		mainLayout = (RelativeLayout) itemView.findViewById(R.id.motionRecordsStartTimeItemMainLayout);
		sportTypeImg = (ImageView) itemView.findViewById(R.id.trackSportTypeImg);
		timeLayout = (RelativeLayout) itemView.findViewById(R.id.trackTimeMainLayout);
		timeIcon = (ImageView) itemView.findViewById(R.id.trackTimeIcon);
		allTimeValue = (TextView) itemView.findViewById(R.id.trackAllTimeValueTv);
		allTimeUnit = (TextView) itemView.findViewById(R.id.trackAllTimeUnitTv);
		startTimeTv = (TextView) itemView.findViewById(R.id.trackStartTimeTv);
		distanceLayout = (RelativeLayout) itemView.findViewById(R.id.trackDistanceMainLayout);
		distanceIcon = (ImageView) itemView.findViewById(R.id.trackDistanceIcon);
		distanceValue = (TextView) itemView.findViewById(R.id.trackDistanceValueTv);
		distanceUnit = (TextView) itemView.findViewById(R.id.trackDistanceUnitTv);
		dividerLine = (View) itemView.findViewById(R.id.dividerLine);
		// Sizes for the row, icon and blocks are set here in code through AppUtils, not taken from
		// the layout file.
		AppUtils.setViewSize(activity, mainLayout, LayoutParams.MATCH_PARENT, 135);
		AppUtils.setRelativeViewSize(activity, sportTypeImg, 78, 78);
		AppUtils.setRelativeViewSize(activity, timeLayout, 290, 90);
		AppUtils.setRelativeViewSize(activity, timeIcon, 44, 44);
		AppUtils.setRelativeViewSize(activity, distanceLayout, 240, 90);
		AppUtils.setRelativeViewSize(activity, distanceIcon, 44, 44);
		AppUtils.hideView(dividerLine);
		// hidden is never cleared in this class, so the row always starts invisible and only
		// appears through slideIn in onDraw.
		if (hidden) {
			mainLayout.setVisibility(View.INVISIBLE);
		} else {
			mainLayout.setVisibility(View.VISIBLE);
		}

		// Both listeners get this row, so they can reach its record, activity and dialog.
		mainLayout.setOnClickListener(new StartTimeListClickListener(this));
		mainLayout.setOnLongClickListener(new StartTimeListLongClickListener(this));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!drawn) {
			// With no record or an id of -1, nothing is bound, but drawn is still set below, so
			// the row stays empty on later draws.
			if (trackTime != null && trackTime.getTrackTimeId() != -1) {
				// The string from getStartLongitude picks the icon: "1" to "4" each have their own
				// drawable, while "99", any other value and an empty value all show track_type_qt.
				if (!TextUtils.isEmpty(trackTime.getStartLongitude())) {// 运动图标
					if (trackTime.getStartLongitude().equals("1")) {
						sportTypeImg.setImageResource(R.drawable.track_type_qc);
					} else if (trackTime.getStartLongitude().equals("2")) {
						sportTypeImg.setImageResource(R.drawable.track_type_tb);
					} else if (trackTime.getStartLongitude().equals("3")) {
						sportTypeImg.setImageResource(R.drawable.track_type_zj);
					} else if (trackTime.getStartLongitude().equals("4")) {
						sportTypeImg.setImageResource(R.drawable.track_type_pb);
					} else if (trackTime.getStartLongitude().equals("99")) {
						sportTypeImg.setImageResource(R.drawable.track_type_qt);
					} else {
						sportTypeImg.setImageResource(R.drawable.track_type_qt);
					}
				} else {
					sportTypeImg.setImageResource(R.drawable.track_type_qt);
				}

				if (!TextUtils.isEmpty(trackTime.getStartTime())) {// 运动时长
					// The duration is a whole number of seconds; hour is that number over 3600,
					// passed through NumberUtil.round with 2. For example, 5400 gives 1.5 and the
					// hour branch, 90 the minute branch and 45 the seconds branch.
					long second = Long.parseLong(trackTime.getStartTime());
					double hour = NumberUtil.round(2, Double.parseDouble(trackTime.getStartTime()) / 3600);
					if (hour >= 1) {// hour
						SpannableString hourValue = new SpannableString(DateUtil.hoursString(second) + activity.getString(R.string.hour));
						// Only the last two characters of each part get the 15dip size, normal
						// style and grey colour; the digits before them keep the TextView's own
						// look.
						hourValue.setSpan(new AbsoluteSizeSpan(15, true), hourValue.length() - 2, hourValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 改变字体大小
						hourValue.setSpan(new StyleSpan(Typeface.NORMAL), hourValue.length() - 2, hourValue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 改变字体样式
						hourValue.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.new_sit_646464)), hourValue.length() - 2, hourValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 改变字体颜色

						SpannableString minuteValue = new SpannableString(DateUtil.minutesString(second) + activity.getString(R.string.min));
						minuteValue.setSpan(new AbsoluteSizeSpan(15, true), minuteValue.length() - 2, minuteValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 改变字体大小
						minuteValue.setSpan(new StyleSpan(Typeface.NORMAL), minuteValue.length() - 2, minuteValue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 改变字体样式
						minuteValue.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.new_sit_646464)), minuteValue.length() - 2, minuteValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 改变字体颜色
						allTimeValue.setText(hourValue);
						// Hours and minutes are joined in one TextView, and allTimeUnit is cleared
						// because the unit text is already inside the spans.
						allTimeValue.append(minuteValue);
						allTimeUnit.setText("");
					} else if (second >= 60) {// minute
						SpannableString minuteValue = new SpannableString(DateUtil.minutesString(second) + activity.getString(R.string.min));
						minuteValue.setSpan(new AbsoluteSizeSpan(15, true), minuteValue.length() - 2, minuteValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 改变字体大小
						minuteValue.setSpan(new StyleSpan(Typeface.NORMAL), minuteValue.length() - 2, minuteValue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 改变字体样式
						minuteValue.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.new_sit_646464)), minuteValue.length() - 2, minuteValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 改变字体颜色
						allTimeValue.setText(minuteValue);
						allTimeUnit.setText("");
					} else {// second
						SpannableString secondValue = new SpannableString(second + activity.getString(R.string.sec));
						// In the seconds branch only the last single character is styled.
						secondValue.setSpan(new AbsoluteSizeSpan(15, true), secondValue.length() - 1, secondValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 改变字体大小
						secondValue.setSpan(new StyleSpan(Typeface.NORMAL), secondValue.length() - 1, secondValue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 改变字体样式
						secondValue.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.new_sit_646464)), secondValue.length() - 1, secondValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 改变字体颜色
						allTimeValue.setText(secondValue);
						allTimeUnit.setText("");
					}
				} else {
					allTimeValue.setText("");
					allTimeUnit.setText("");
				}

				// The start timestamp must parse as a long and is shown as yyyy-MM-dd HH:mm:ss in
				// the default locale.
				if (!TextUtils.isEmpty(trackTime.getTotalTime())) {// 开始时间
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
					startTimeTv.setText(DateUtil.formatTime(Long.parseLong(trackTime.getTotalTime()), sdf));
				} else {
					startTimeTv.setText("");
				}

				if (!TextUtils.isEmpty(trackTime.getStartAddress())) {// distance
					// Above 1000 the value is shown in km: for example, 2345.6 gives 2.3456, which
					// is then rounded to one place by NumberUtil.round. At exactly 1000 or below,
					// the raw string is shown unchanged with the metre unit, not the rounded
					// value.
					double distance = NumberUtil.round(1, trackTime.getStartAddress());
					if (distance > 1000) {
						double km = NumberUtil.round(1, (distance / 1000));
						distanceValue.setText(String.valueOf(km));
						distanceUnit.setText(activity.getString(R.string.km));
					} else {
						distanceValue.setText(trackTime.getStartAddress());
						distanceUnit.setText(activity.getString(R.string.m));
					}
				} else {
					distanceValue.setText("");
					distanceUnit.setText("");
				}
			}

			// Set even when there was no record to bind.
			drawn = true;
			if (hidden && animationListener != null) {
				// Rows further down get a larger delay value: position 0 gives 1000 and position 3
				// gives 1030.
				AnimationHelper.slideIn(mainLayout, position * 10 + 1000);
			}
		}
		super.onDraw(canvas);
	}
}
