/*
 * Lets the user pick an open and a close date and time, each with its own DatePicker and 24-hour
 * TimePicker. The constructor copies the preset times from an ActivityBean when one is given,
 * which marks the edit as not new. initViews builds a top bar with two image buttons and loads
 * those times into the pickers, or the current time when they are missing or fail to parse.
 * confirm reads the pickers back into yyyy-MM-dd HH:mm:ss strings and, for a ChannelMain2Fragment
 * host, writes UTC versions into the bean and navigates on.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.kh.webike.android.R;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.channel.Channel;
import com.kh.webike.android.fragment.ChannelMain2Fragment;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DateUtil;
import com.kh.webike.android.util.FragmentNavigator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimePickerFragmentView extends LinearLayout {
	
	/**
	 * Each constructor call replaces this and nothing here clears it; getInstance returns the
	 * latest one.
	 */
	private static TimePickerFragmentView instance;

	private Activity activity = null;

	private Fragment fragment = null;

	private View rootView = null;

	private LinearLayout headLayout = null;
	
	private Top_LinearLayout topBar = null;
	
	private ImageButton cancelBtn = null;
	
	private ImageButton confirmBtn = null;
	
	private TextView titleTv = null;
	
	private DatePicker openDatePicker = null;
	
	private TimePicker openTimePicker = null;
	
	private DatePicker closeDatePicker = null;
	
	private TimePicker closeTimePicker = null;
	
	private Channel channel = null;
	
	private String openTimeText = null;
	
	private String closeTimeText = null;
	
	/**
	 * initViews parses stored times with this and confirm formats picker values with it, so both
	 * use the same pattern.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	
	private ActivityBean activityBean = null;
	
	private String extraA = null;
	
	private String extraB = null;
	
	/**
	 * True only when the constructor got no ActivityBean.
	 */
	private boolean isNew = true;
	
	/**
	 * confirm passes this unchanged to FragmentNavigator.showMyActivityDetail.
	 */
	private boolean showAfterSave = false;
	
	public TimePickerFragmentView(Activity act, Fragment frag, ActivityBean actbean, String strExtraA,
			String strExtraB, boolean showAfter) {
		super(act);
		activity = act;
		fragment = frag;
		channel = null;
		activityBean = actbean;
		extraA = strExtraA;
		extraB = strExtraB;
		showAfterSave = showAfter;
		// Stored times are read only when a bean is given; with a null bean both texts stay null
		// and the pickers open at the current time.
		if(activityBean != null){
			openTimeText = actbean.getPopenTime();
			closeTimeText = actbean.getPcloseTime();
			isNew = false;
		}
		instance = this;
	}
	
	public static TimePickerFragmentView getInstance(){
		return instance;
	}
	
	public final void initViews() {

		Context context = activity;
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.time_picker_fragment_layout, this);
		
		// The tab bar is hidden only when the host is a MainFragmentActivity.
		if (activity instanceof MainFragmentActivity){
			AppUtils.hideTabBar(activity);
		}
		
		// The mode must be set before initViews; mode 3 shows both image buttons, which serve here
		// as cancel and confirm.
		topBar = new Top_LinearLayout(activity);
		topBar.setTopMode(3);
		topBar.initViews();
		
		headLayout = (LinearLayout) rootView.findViewById(R.id.headLayout);
		AppUtils.setViewSize(activity, headLayout, -1, 100);
		headLayout.addView(topBar);
		
		cancelBtn = topBar.getLeftImgBtn();
		AppUtils.setRelativeViewSize(activity, cancelBtn, 70,
					70);
		// These sizes and margins override the 126 by 64 size that Top_LinearLayout gives its
		// image buttons.
		AppUtils.setRelativeViewMargins(activity, cancelBtn, -1, -1, 30, -1);
		cancelBtn.setImageResource(R.drawable.right_cancel_btn_selected);
		
		confirmBtn = topBar.getRightImgBtn();
		AppUtils.setRelativeViewSize(activity, confirmBtn, 70,
				70);
		AppUtils.setRelativeViewMargins(activity, confirmBtn, -1, -1, -1, 30);
		confirmBtn.setImageResource(R.drawable.left_confirm_btn_selected);
		
		titleTv= topBar.getTitleText();
		titleTv.setText(activity.getString(R.string.reservationTime));
		
		openDatePicker = (DatePicker) rootView.findViewById(R.id.openTimeDatePicker);
		
		openTimePicker = (TimePicker) rootView.findViewById(R.id.openTimeTimePicker);
		
		closeDatePicker = (DatePicker) rootView.findViewById(R.id.closeTimeDatePicker);
		
		closeTimePicker = (TimePicker) rootView.findViewById(R.id.closeTimeTimePicker);
		
		// Starts at the current time. Only a non-empty openTimeText that DateUtil.toLocalTime and
		// the pattern accept replaces it, and a parse error is only printed.
		final Calendar openCalendar = Calendar.getInstance();
		
		try {
			if(!TextUtils.isEmpty(openTimeText))
				openCalendar.setTime(dateFormat.parse(DateUtil.toLocalTime(openTimeText)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Calendar months are zero-based, as DatePicker.init expects, so the month passes straight
		// through; no change listener is attached.
		openDatePicker.init(openCalendar.get(Calendar.YEAR), openCalendar.get(Calendar.MONTH), openCalendar.get(Calendar.DAY_OF_MONTH), null);

		openTimePicker.setIs24HourView(true);
		openTimePicker.setCurrentHour(openCalendar.get(Calendar.HOUR_OF_DAY));
		openTimePicker.setCurrentMinute(openCalendar.get(Calendar.MINUTE));
		
		// Same fallback as the open time: the current time unless closeTimeText parses.
		final Calendar closeCalendar = Calendar.getInstance();
		
		try {
			if(!TextUtils.isEmpty(closeTimeText))
				closeCalendar.setTime(dateFormat.parse(DateUtil.toLocalTime(closeTimeText)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		closeDatePicker.init(closeCalendar.get(Calendar.YEAR), closeCalendar.get(Calendar.MONTH), closeCalendar.get(Calendar.DAY_OF_MONTH), null);

		closeTimePicker.setIs24HourView(true);
		closeTimePicker.setCurrentHour(closeCalendar.get(Calendar.HOUR_OF_DAY));
		closeTimePicker.setCurrentMinute(closeCalendar.get(Calendar.MINUTE));
		
		confirmBtn.setOnClickListener(new TimePickerStartClickListener(this));
		cancelBtn.setOnClickListener(new TimePickerEndClickListener(this));
	}
	
	/**
	 * content decides whether the picked times are written into the bean; for an existing bean,
	 * navigation happens either way.
	 */
	public final void confirm(boolean content){
		
		// Calendar.getInstance starts at the current moment and only year to minute are
		// overwritten, so seconds come from the clock. A picked 14:05 confirmed when the clock
		// shows 37 seconds becomes "... 14:05:37".
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, openDatePicker.getYear());
		calendar.set(Calendar.MONTH, openDatePicker.getMonth());
		calendar.set(Calendar.DAY_OF_MONTH, openDatePicker.getDayOfMonth());
		calendar.set(Calendar.HOUR_OF_DAY, openTimePicker.getCurrentHour());
		calendar.set(Calendar.MINUTE,  openTimePicker.getCurrentMinute());
			
		// openTimeText and closeTimeText keep the local pick even when content is false.
		openTimeText = dateFormat.format(calendar.getTime());
		
		Calendar closeCalendar = Calendar.getInstance();
		closeCalendar.set(Calendar.YEAR, closeDatePicker.getYear());
		closeCalendar.set(Calendar.MONTH, closeDatePicker.getMonth());
		closeCalendar.set(Calendar.DAY_OF_MONTH, closeDatePicker.getDayOfMonth());
		closeCalendar.set(Calendar.HOUR_OF_DAY, closeTimePicker.getCurrentHour());
		closeCalendar.set(Calendar.MINUTE,  closeTimePicker.getCurrentMinute());
			
		closeTimeText = dateFormat.format(closeCalendar.getTime());
		
		// Only a ChannelMain2Fragment host gets any save or navigation; for any other host confirm
		// just updates the two text fields.
		if(fragment instanceof ChannelMain2Fragment){
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			if(isNew){
				channel.setPresetOpenTime(DateUtil.toUtcString(openTimeText, formatter));
				channel.setPresetCloseTime(DateUtil.toUtcString(closeTimeText, formatter));
				((ChannelMain2Fragment)fragment).getFragmentType();
			}else{
				if(content){
					// Stored in the bean as strings that DateUtil.toUtcString builds with the same
					// yyyy-MM-dd HH:mm:ss pattern.
					activityBean.setPopenTime(DateUtil.toUtcString(openTimeText, formatter));
					activityBean.setPcloseTime(DateUtil.toUtcString(closeTimeText, formatter));
				}
				// Fragment type 12 goes to showNewActivity; any other type goes to
				// showMyActivityDetail, along with showAfterSave.
				if(((ChannelMain2Fragment)fragment).getFragmentType() == 12){
					FragmentNavigator.showNewActivity(activity, fragment, activityBean, extraA, extraB, true);
				} else {
					FragmentNavigator.showMyActivityDetail(activity, fragment, activityBean, extraA, extraB, showAfterSave, false, true);
				}
			}
			
		}
	}
}
