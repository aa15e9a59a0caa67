/*
 * Row view for the live activity list, built from an ActivityBean. inflateView inflates the layout
 * and sizes its children, then fills in the name, the description, the type icon and a type-based
 * placeholder logo. It derives a status label from the bean's status flag and its open and close
 * times, and for participate-fragment hosts it shows an unread message badge. Two constructors
 * serve two kinds of host: one receives a Fragment and the other a parent View, and later checks
 * use whichever was supplied. Image loading starts from onDraw, which cancels any earlier
 * ImageLoadTask and starts a new one when the host's condition holds and scrollStopped is false.
 * onItemClick opens MessageActivity when there are unread messages, and otherwise opens the
 * activity detail for participate-fragment hosts.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.activity.MessageActivity;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.fragment.ActivityMyParticipateFragment;
import com.kh.webike.android.test.TestActivityDbMainView;
import com.kh.webike.android.test.TestJumpAnyActivity;
import com.kh.webike.android.test.TestMainActivity;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DateUtil;
import com.kh.webike.android.util.FragmentNavigator;

/*
 * top直播列表自定义的item的view
 */
public class ActivityAllFromChannelView extends  LinearLayout{
	/**
	 * Set only by the second constructor. onDraw casts it to TestActivityDbMainView when the
	 * activity is one of the test activities.
	 */
	private View parentView = null;
	ActivityBean activityBean = null;
	/**
	 * While this is true, onDraw never starts an image load.
	 */
	boolean scrollStopped = false;
	/**
	 * Row index stored through setPosition. Within this class it is only read by getPosition and
	 * onDraw.
	 */
	private int position = 0;
	private View  rootView = null;
	private RelativeLayout mainLayout = null;
	ImageView logoImage = null;
	private RelativeLayout contentLayout = null;
	private TextView timeText = null;
	private LinearLayout msgCountLayout = null;
	private TextView msgCountText = null;
	private TextView nameText = null;
	private LinearLayout typeLayout = null;
	private ImageView typeImage = null;
	private TextView typeText = null;
	private LinearLayout userCountLayout = null;
	private ImageView userCountImage = null;
	private TextView userCountText = null;
	private LinearLayout timeLayout = null;
	private ImageView timeImage = null;
	private TextView time2Text = null;
	private TextView descText = null;
	private ImageView gpsStatusImage = null;
	private View dividerLine = null;
	Activity activity;
	Fragment fragment;
	/**
	 * A row keeps one task reference at a time: restartTask cancels the current task before
	 * creating a new one.
	 */
	private ImageLoadTask task = null;
	
	public ActivityAllFromChannelView(Activity activity,Fragment fragment,ActivityBean activityBean) {
		super(activity);
		this.activity = activity;
		this.fragment = fragment;
		this.activityBean = activityBean;
		// A LinearLayout skips onDraw by default. Clearing the will-not-draw flag makes onDraw
		// run, and onDraw is what triggers image loading.
		this.setWillNotDraw(false);
	}
	
	public ActivityAllFromChannelView(Activity activity,View parentView,ActivityBean activityBean) {
		super(activity);
		this.activity = activity;
		this.activityBean = activityBean;
		this.parentView = parentView;
		// The same flag is cleared here. The fragment stays null for rows built this way, so the
		// fragment checks in inflateView, onItemClick and onDraw all fail for them.
		this.setWillNotDraw(false);
	}
	
	/**
	 * 有未读消息时进入消息页面，否则在我参与的活动中打开活动
	 */
	static void onItemClick(ActivityAllFromChannelView view, ActivityBean bean) {
		// Unread messages take priority. Any count above 0 opens MessageActivity with a bundle
		// naming this view and carrying the bean, whatever the host.
		if(bean.getMsgCount() > 0){
			Bundle bundle = new Bundle();
			bundle.putBoolean("isChannel", false);
			bundle.putString("requestName", "MessageFragmentSit");
			bundle.putString("requestpage", "1");
			bundle.putString("requestviewname", "ActivityAllFromChannelView");
			bundle.putParcelable("currentActivity", bean);
			FragmentNavigator.launchActivity(view.activity, MessageActivity.class, bundle);
		}else if(view.fragment instanceof ActivityMyParticipateFragment){
			FragmentNavigator.showActivityDetail(view.activity, view.fragment, bean.getActivityId(), 1, false, false);
		}
	}
	
	private String getActivityName(){
		// Returns null when no bean is set.
		String activityName = null;
		if(activityBean !=null){
			activityName = activityBean.getActivityName();
		}
		return activityName;
	}
	
	final void setTypeIcon(){
		// Each known type sets the icon, the label and a matching placeholder logo, then returns
		// early. An empty or unknown type falls through to a transparent icon, an empty label and
		// the generic placeholder.
		if(!TextUtils.isEmpty(activityBean.getActivityType())){
			if(activityBean.getActivityType().equals("1")){
				typeImage.setImageResource(R.drawable.activity_type_qc_gray);	
				typeText.setText(activity.getString(R.string.activity_type_01));
				logoImage.setImageResource(R.drawable.activity_direct_listview_item_default_qc);
				return;
			}else if(activityBean.getActivityType().equals("2")){
				typeImage.setImageResource(R.drawable.activity_type_tb_gray);	
				typeText.setText(activity.getString(R.string.activity_type_02));
				logoImage.setImageResource(R.drawable.activity_direct_listview_item_default_tb);
				return;
			}else if(activityBean.getActivityType().equals("3")){
				typeImage.setImageResource(R.drawable.activity_type_zj_gray);	
				typeText.setText(activity.getString(R.string.activity_type_03));
				logoImage.setImageResource(R.drawable.activity_direct_listview_item_default_zj);
				return;
			}else if(activityBean.getActivityType().equals("4")){
				typeImage.setImageResource(R.drawable.activity_type_pb_gray);	
				typeText.setText(activity.getString(R.string.activity_type_04));
				logoImage.setImageResource(R.drawable.activity_direct_listview_item_default_pb);
				return;
			}else if(activityBean.getActivityType().equals("99")){
				typeImage.setImageResource(R.drawable.activity_type_qt_gray);			
				typeText.setText(activity.getString(R.string.activity_type_99));
				logoImage.setImageResource(R.drawable.activity_direct_listview_item_default_qt);
				return;
			}			
		}
		typeImage.setImageResource(android.R.color.transparent);	
		typeText.setText("");
		logoImage.setImageResource(R.drawable.activity_direct_listview_item_default_all);
	}
	
	private void restartTask(){
		// Cancels and drops any previous task, then creates and executes a new one for the current
		// activity id, so every call begins a fresh load.
		while(task !=null){
			task.cancel(true);
			task = null;
		}
		task = new ImageLoadTask(this,activityBean.getActivityId());
		task.execute();
	}

    public final int getPosition() {
    	return position;
    }
    
    public final void setPosition(int position) {
		this.position = position;
	}
	
	public final void inflateView(){
		LayoutInflater flater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With this view as root, the layout attaches to the row and inflate returns the row
		// itself.
		rootView = flater.inflate(R.layout.activity_all_from_channel_list_view_item, this);
		
		mainLayout = (RelativeLayout)rootView.findViewById(R.id.activityAllFromChannelItemMainLayout);
		logoImage = (ImageView)rootView.findViewById(R.id.activityLogoBigImg);
		contentLayout = (RelativeLayout)rootView.findViewById(R.id.activityContentLayout);
		timeText = (TextView)rootView.findViewById(R.id.activityTimeTv);
		msgCountLayout = (LinearLayout)rootView.findViewById(R.id.activityMsgCountLayout);
		msgCountText = (TextView)rootView.findViewById(R.id.activityMsgCountTv);
		nameText = (TextView)rootView.findViewById(R.id.activityNameTv);
		typeLayout = (LinearLayout)rootView.findViewById(R.id.activityTypeLayout);
		typeImage = (ImageView)rootView.findViewById(R.id.activityTypeImg);
		typeText = (TextView)rootView.findViewById(R.id.activityTypeTv);
		userCountLayout = (LinearLayout)rootView.findViewById(R.id.activityUserCountLayout);
		userCountImage = (ImageView)rootView.findViewById(R.id.activityUserCountImg);
		userCountText = (TextView)rootView.findViewById(R.id.activityUserCountTv);
		timeLayout = (LinearLayout)rootView.findViewById(R.id.activityTimeLayout);
		timeImage = (ImageView)rootView.findViewById(R.id.activityTimeImg);
		time2Text = (TextView)rootView.findViewById(R.id.activityTime2Tv);
		descText = (TextView)rootView.findViewById(R.id.activityDesTv);
		gpsStatusImage = (ImageView)rootView.findViewById(R.id.activityGpsStatus);
		dividerLine = rootView.findViewById(R.id.dividerLine);
		
		AppUtils.setViewSize(activity, mainLayout, -1, 226);
		AppUtils.setRelativeViewSize(activity, logoImage, 180, 180);		
		AppUtils.setRelativeViewSize(activity, contentLayout, -1, 164);
		AppUtils.setRelativeViewSize(activity, timeText, 120, -1);
		AppUtils.setRelativeViewSize(activity, msgCountLayout, 60, 48);
		AppUtils.setViewSize(activity, msgCountText, 40, -1);
		AppUtils.setRelativeViewSize(activity, nameText, 260, -1);
		AppUtils.setRelativeViewSize(activity, typeLayout, 260, -1);
		AppUtils.setViewSize(activity, typeImage, 48, 42);
		AppUtils.setRelativeViewSize(activity, userCountLayout, 260, -1);
		AppUtils.setViewSize(activity, userCountImage, 38, 34);
		AppUtils.setRelativeViewSize(activity, timeLayout, 260, -1);
		AppUtils.setViewSize(activity, timeImage, 38, 34);
		AppUtils.setViewSize(activity, dividerLine, -1, 1);
		AppUtils.setRelativeViewSize(activity, gpsStatusImage, 58, 48);
		// The GPS status image starts hidden.
		gpsStatusImage.setVisibility(GONE);
		
		
		// The click listener is attached even when the bean is null. Only the data binding below
		// depends on the bean.
		mainLayout.setOnClickListener(new AllFromChannelClickListener2(this));
		
		if(activityBean !=null){	
			//活动名称
			nameText.setText(activityBean.getActivityName());
			//活动简介
			descText.setText(activityBean.getActivityDesc());
			
			setTypeIcon();

			//活动状态（正在预热，直播中，已结束）
			if(TextUtils.isEmpty(activityBean.getStatus())||!activityBean.getStatus().equals("1")){
				timeText.setText( activity.getString(R.string.closed));
				timeText.setTextColor( activity.getResources().getColor(R.color.new_sit_b4b4b4));
				gpsStatusImage.setVisibility(GONE);
				userCountLayout.setVisibility(View.GONE);
			}else if(!TextUtils.isEmpty(activityBean.getStatus())&&activityBean.getStatus().equals("1")){
				long popenTime = DateUtil.parseToMillis(activityBean.getPopenTime(),"yyyy-MM-dd HH:mm:ss");
				long pcloseTime = DateUtil.parseToMillis(activityBean.getPcloseTime(),"yyyy-MM-dd HH:mm:ss");
				String nowTimeStr = DateUtil.nowInPattern("yyyy-MM-dd HH:mm:ss");
				// The current time is round-tripped through the pattern, so it has second
				// precision just like the parsed open and close times.
				long nowTime = DateUtil.parseToMillis(nowTimeStr,"yyyy-MM-dd HH:mm:ss");
				// The comparisons are strict: a row is live only strictly inside the window. A now
				// equal to open or close reaches the final else.
				if(nowTime > popenTime && nowTime < pcloseTime){
					//直播中
					timeText.setText( activity.getString(R.string.directing));
					// Each state gets its own label colour: live here, preheating and ended below.
					timeText.setTextColor( activity.getResources().getColor(R.color.new_sit_02db79));
					userCountLayout.setVisibility(View.VISIBLE);
					timeLayout.setVisibility(View.GONE);
					//在线人数
					userCountText.setText(activityBean.getOnlineAudiences());
					
					if(activityBean.getIsUpPosition() == 2){
						if(fragment instanceof ActivityMyParticipateFragment){
							gpsStatusImage.setVisibility(GONE);
						}else{
							gpsStatusImage.setVisibility(GONE);
						}
					}else{
						gpsStatusImage.setVisibility(GONE);
					}
				}else if(nowTime < popenTime){
					//正在预热
					timeText.setText( activity.getString(R.string.preShowing_ing));
					timeText.setTextColor( activity.getResources().getColor(R.color.new_sit_22ceff));
					userCountLayout.setVisibility(View.GONE);
					timeLayout.setVisibility(View.VISIBLE);
					//出发时间
					String time = DateUtil.toLocalTime(activityBean.getPopenTime());
					if(!TextUtils.isEmpty(time)){
						// A 19-character "yyyy-MM-dd HH:mm:ss" value yields "MM.dd " plus the
						// depart label, taken from characters 5–6 and 8–9. Any other length, or an
						// empty value, blanks the text.
						if(time.length()==19){
							String month = time.substring(5, 7);
							String day = time.substring(8, 10);
							time = month + "." +day + " "  + activity.getString(R.string.depart);
							time2Text.setText(time);
						}else{
							time2Text.setText("");
						}
					}else{
						time2Text.setText("");
					}
					
					if(activityBean.getIsUpPosition() == 2){
						if(fragment instanceof ActivityMyParticipateFragment){
							gpsStatusImage.setVisibility(GONE);
						}else{
							gpsStatusImage.setVisibility(GONE);
						}
					}else{
						gpsStatusImage.setVisibility(GONE);
					}
				}else if(nowTime > pcloseTime){
					//已结束
					timeText.setText( activity.getString(R.string.has_ended));
					// Ended rows show the maximum audience count and hide the departure time.
					timeText.setTextColor( activity.getResources().getColor(R.color.new_sit_646464));
					userCountLayout.setVisibility(View.VISIBLE);
					timeLayout.setVisibility(View.GONE);
					//最高在线人数
					userCountText.setText(activityBean.getMaxAudiences());
					gpsStatusImage.setVisibility(GONE);
				}else{
					// In the boundary case the label is left empty, keeping its existing colour,
					// and the online count is shown.
					timeText.setText("");
					userCountLayout.setVisibility(View.VISIBLE);
					//在线人数
					userCountText.setText(activityBean.getOnlineAudiences());
					gpsStatusImage.setVisibility(GONE);
				}
			}
			
			//我参与的活动 显示未读消息数
			if(fragment instanceof ActivityMyParticipateFragment){
				// A count of zero or below hides the badge, and a positive count such as 3 shows
				// "3". Rows with other hosts keep the layout's default visibility.
				if(activityBean.getMsgCount()<=0){
					msgCountLayout.setVisibility(View.GONE);
				}else{
					msgCountLayout.setVisibility(View.VISIBLE);
					msgCountText.setText(String.valueOf(activityBean.getMsgCount()));
				}
			}
		}
	}
	
	public final String getActivityId(){
		// Returns null when no bean is set.
		String activityId = null;
		if(activityBean !=null){
			activityId = activityBean.getActivityId();
		}
		return activityId;
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Loading is driven by drawing. A participate-fragment host must report isEnabled, and the
		// test activities require the parent view's isFirstLoad. Every branch also requires
		// scrollStopped to be false. Since onDraw can run many times, each qualifying redraw
		// cancels the running task and starts a new one.
		if(fragment instanceof ActivityMyParticipateFragment && ((ActivityMyParticipateFragment) fragment).isEnabled() && !scrollStopped){
			String nameInfo = "getActivityName:"+getActivityName();
			String positionInfo = "getPosition:"+position;
			restartTask();
		}else if(activity !=null && activity instanceof TestJumpAnyActivity && ((TestActivityDbMainView)parentView).isFirstLoad() && !scrollStopped){
			String nameInfo = "getActivityName:"+getActivityName();
			String scrollInfo = "getIsStopScroll:"+((TestActivityDbMainView)parentView).isFirstLoad();
			restartTask();
		}else if(activity !=null && activity instanceof TestMainActivity && ((TestActivityDbMainView)parentView).isFirstLoad()  && !scrollStopped){
			String nameInfo = "getActivityName:"+getActivityName();
			String positionInfo = "getPosition:"+position;
			restartTask();
		}
		// The normal drawing still happens after any task restart.
		super.onDraw(canvas);
	}
}
