/*
 * Shows one track as a row: its number, duration, start time and distance. The owner calls the
 * setters and then initViews, which inflates and sizes the row and leaves it invisible. The first
 * onDraw fills in the values and, when an animator was set, slides the row in after a delay based
 * on its position. Tapping the row opens ActivityUserPositionActivity for this track through
 * openTrackPosition.
 */
package com.kh.webike.android.view;

import android.app.Activity;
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
import com.kh.webike.android.activity.ActivityUserPositionActivity;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.channel.ContactInfo;
import com.kh.webike.android.util.AnimationHelper;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DateUtil;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.util.NumberUtil;

public class OnLineUserTrackAdapterView extends LinearLayout {

	ContactInfo track = null;
	ActivityBean activityBean = null;
	String userId = null;
	/**
	 * Set after the first onDraw, so the values are filled in and the slide-in starts only once,
	 * however often the row redraws.
	 */
	private boolean drawn = false;
	/**
	 * Nothing in this class changes this flag, so every row starts invisible and waits for onDraw.
	 */
	private boolean hideUntilLoaded = true;
	private AnimationHelper animator = null;
	/**
	 * The row number is totalCount - position. With 5 tracks, position 0 shows 5 and position 4
	 * shows 1.
	 */
	private int position = 0;
	private int totalCount = 0;

	private View rootView = null;
	private RelativeLayout itemMainLayout = null;
	private TextView trackCountText = null;
	private RelativeLayout timeLayout = null;
	private ImageView timeIcon = null;
	private TextView allTimeText = null;
	private TextView startTimeText = null;
	private RelativeLayout distanceLayout = null;
	private ImageView distanceIcon = null;
	private TextView distanceValueText = null;
	private TextView distanceUnitText = null;
	private View divider = null;

	Activity activity = null;

	public OnLineUserTrackAdapterView(Activity ctx, ContactInfo track,
			ActivityBean activityBean, String userId) {
		super(ctx);
		this.activity = ctx;
		this.track = track;
		this.activityBean = activityBean;
		this.userId = userId;
		// A LinearLayout skips onDraw by default; clearing that flag lets onDraw run, and onDraw
		// is where the row gets its values.
		setWillNotDraw(false);
	}

	/** Opens the position page for this track. */
	static void openTrackPosition(OnLineUserTrackAdapterView view) {
		Bundle bundle = new Bundle();
		bundle.putString("requestName", "OnLineUserTrackAdapterView");
		bundle.putParcelable("currentActivity", view.activityBean);
		bundle.putString("userid", view.userId);
		bundle.putString("trackid", view.track.getName());
		bundle.putBoolean("isTrack", true);
		FragmentNavigator.launchActivity(view.activity,
				ActivityUserPositionActivity.class, bundle);
	}

	/**
	 * Must run before the first draw, because onDraw writes into the text views looked up here.
	 */
	public final void initViews() {
		rootView = ((LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.online_user_track_list_view_item, this);

		itemMainLayout = (RelativeLayout) rootView
				.findViewById(R.id.itemOtherMainLayout);
		trackCountText = (TextView) rootView
				.findViewById(R.id.itemUserTrackCountTv);
		timeLayout = (RelativeLayout) rootView
				.findViewById(R.id.itemUserTrackTimeMainLayout);
		timeIcon = (ImageView) rootView.findViewById(R.id.itemUserTrackTimeIcon);
		allTimeText = (TextView) rootView
				.findViewById(R.id.itemUserTrackAllTimeValueTv);
		startTimeText = (TextView) rootView
				.findViewById(R.id.itemUserTrackStartTimeTv);
		distanceLayout = (RelativeLayout) rootView
				.findViewById(R.id.itemUserTrackDistanceMainLayout);
		distanceIcon = (ImageView) rootView.findViewById(R.id.itemUserTrackDistanceIcon);
		distanceValueText = (TextView) rootView
				.findViewById(R.id.itemUserTrackDistanceValueTv);
		distanceUnitText = (TextView) rootView
				.findViewById(R.id.itemUserTrackDistanceUnitTv);
		divider = (View) rootView.findViewById(R.id.dividerLine);

		AppUtils.setViewSize(activity, itemMainLayout,
				LayoutParams.MATCH_PARENT, 135);
		AppUtils.setRelativeViewSize(activity, trackCountText, 80,
				LayoutParams.MATCH_PARENT);

		AppUtils.setRelativeViewSize(activity, timeLayout, 290, 90);
		AppUtils.setRelativeViewSize(activity, timeIcon, 44, 44);
		
		AppUtils.setRelativeViewSize(activity, distanceLayout, 240, 90);
		AppUtils.setRelativeViewSize(activity, distanceIcon, 44, 44);
		
		AppUtils.setViewSize(activity, divider, LayoutParams.MATCH_PARENT, 1);

		if (hideUntilLoaded) {
			// INVISIBLE, unlike GONE, keeps the row's space in the layout, so the list does not
			// shift when rows slide in.
			itemMainLayout.setVisibility(View.INVISIBLE);
		} else {
			itemMainLayout.setVisibility(View.VISIBLE);
		}

		itemMainLayout
				.setOnClickListener(new OnLineUserTrackClickListener(this));

	}

	public final void setPosition(int position) {
		this.position = position;
	}

	public final void setAnimator(AnimationHelper animator) {
		this.animator = animator;
	}

	public final void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// begin to draw
		if (!drawn) {

			// A total of 0 means setTotalCount was never called, and the number keeps its inflated
			// text.
			if (totalCount != 0) {
				trackCountText.setText(String.valueOf(totalCount - position));
			}

			if (track != null) {

				if (!TextUtils.isEmpty(track.getCompany())) {
					long allTime = Long.parseLong(track.getCompany());
					// The duration rounded to two decimal places picks the format: 1 h or more
					// shows hours plus minutes, else 60 s or more shows minutes, else raw seconds.
					// For example, 4500 s gives 1.25 and the hours form, while 45 s shows "45"
					// with the seconds suffix.
					double allTimeHours = NumberUtil.round(2,
							(Double.parseDouble(track.getCompany()) / 3600));

					if (allTimeHours >= 1) {
						SpannableString allTimeText1 = new SpannableString(
								DateUtil.hoursString(allTime)
										+ activity.getString(R.string.hour));
						// These spans cover only the final two characters (the unit suffix),
						// making it 15sp, normal weight and grey while the number keeps the view's
						// style.
						allTimeText1.setSpan(new AbsoluteSizeSpan(15, true),
								allTimeText1.length() - 2,
								allTimeText1.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						allTimeText1.setSpan(new StyleSpan(Typeface.NORMAL),
								allTimeText1.length() - 2,
								allTimeText1.length(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						allTimeText1
								.setSpan(new ForegroundColorSpan(activity
										.getResources().getColor(
												R.color.new_sit_646464)),
										allTimeText1.length() - 2,
										allTimeText1.length(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						SpannableString allTimeText2 = new SpannableString(
								DateUtil.minutesString(allTime)
										+ activity.getString(R.string.min));
						allTimeText2.setSpan(new AbsoluteSizeSpan(15, true),
								allTimeText2.length() - 2,
								allTimeText2.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						allTimeText2.setSpan(new StyleSpan(Typeface.NORMAL),
								allTimeText2.length() - 2,
								allTimeText2.length(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						allTimeText2
								.setSpan(new ForegroundColorSpan(activity
										.getResources().getColor(
												R.color.new_sit_646464)),
										allTimeText2.length() - 2,
										allTimeText2.length(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						allTimeText.setText(allTimeText1);
						allTimeText.append(allTimeText2);
					} else {
						if (allTime >= 60) {
							SpannableString minutesText = new SpannableString(
									DateUtil.minutesString(allTime)
											+ activity.getString(R.string.min));
							minutesText.setSpan(
									new AbsoluteSizeSpan(15, true),
									minutesText.length() - 2,
									minutesText.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							minutesText.setSpan(
									new StyleSpan(Typeface.NORMAL),
									minutesText.length() - 2,
									minutesText.length(),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							minutesText
									.setSpan(new ForegroundColorSpan(activity
											.getResources().getColor(
													R.color.new_sit_646464)),
											minutesText.length() - 2,
											minutesText.length(),
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

							allTimeText.setText(minutesText);
						} else {
							SpannableString secondsText = new SpannableString(
									allTime + activity.getString(R.string.sec));
							// The seconds suffix is styled over just its final character, not two
							// as for hours and minutes.
							secondsText.setSpan(
									new AbsoluteSizeSpan(15, true),
									secondsText.length() - 1,
									secondsText.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							secondsText.setSpan(
									new StyleSpan(Typeface.NORMAL),
									secondsText.length() - 1,
									secondsText.length(),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							secondsText
									.setSpan(new ForegroundColorSpan(activity
											.getResources().getColor(
													R.color.new_sit_646464)),
											secondsText.length() - 1,
											secondsText.length(),
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

							allTimeText.setText(secondsText);
						}
					}

				} else {
					allTimeText.setText("");
				}

				if (!TextUtils.isEmpty(track.getEmail())) {
					// If conversion to local time throws, the raw start value is shown instead.
					try {
						String startTime = DateUtil.toLocalTime(track
								.getEmail());
						startTimeText.setText(startTime);
					} catch (Exception e) {
						e.printStackTrace();
						startTimeText.setText(track.getEmail());
					}

				} else {
					startTimeText.setText("");
				}

				if (!TextUtils.isEmpty(track.getJob())) {
					// Values above 1000 are shown in km rounded to one decimal; for example, 25430
					// gives 25.4 km. Otherwise the raw text is shown with the metre unit. When the
					// value is empty, only the number is cleared and the unit text stays as
					// inflated.
					double distance = NumberUtil
							.round(1, track.getJob());
					if (distance > 1000) {
						distance = NumberUtil.round(1, distance / 1000);
						distanceValueText.setText(String.valueOf(distance));
						distanceUnitText.setText(activity
								.getString(R.string.km));
					} else {
						distanceValueText.setText(track.getJob());
						distanceUnitText.setText(activity
								.getString(R.string.m));
					}
				} else {
					distanceValueText.setText("");
				}

			}

			drawn = true;

			if (hideUntilLoaded && animator != null) {
				// The delay grows by 10 per position from 1000, so position 3 gives 1030 and rows
				// appear one after another.
				AnimationHelper.slideIn(itemMainLayout, position * 10 + 1000);
			}

		}

		// draw view
		super.onDraw(canvas);
	}

}
