/*
 * Renders one activity list row from an ActivityBean. bindViews inflates the row layout and sizes
 * its children. It then fills in the name, the description and a type icon, and computes a status
 * block from the open and close times. When the host is ActivityMyParticipateFragment it also
 * shows an unread message count. Logo work goes through separate threads started by
 * startLogoThread (ChannelAvatarTask) and loadLogo (ChannelImageCacheRunnable). showCachedLogo
 * sets the image from BitmapCache under a key built from the activity id, and setDefaultImage
 * chooses a placeholder by activity type. bindViews has to run first, because the other methods
 * use logoImage and the bound views.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.fragment.ActivityMainFragment;
import com.kh.webike.android.fragment.ActivityMyParticipateFragment;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.BitmapCache;
import com.kh.webike.android.util.DateUtil;
import com.kh.webike.android.util.FragmentNavigator;

public class ActivityAllFromChannelAdapterView extends LinearLayout {
	Activity activity = null;
	Fragment fragment = null;
	ActivityBean activityBean = null;
	private View  rootView = null;
	private RelativeLayout mainLayout = null;
	ImageView logoImage = null;
	private RelativeLayout contentLayout = null;
	private TextView timeText = null;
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
	private LinearLayout msgCountLayout = null;
	private TextView msgCountText = null;
	/**
	 * Cache instance supplied by the caller and kept for this row.
	 */
	BitmapCache imageLoader = null;
	/**
	 * Created together with each row, with the row itself passed in.
	 */
	ChannelAvatarHandler clickListener = new ChannelAvatarHandler(this);
	
	public ActivityAllFromChannelAdapterView(Activity activity, Fragment fragment, ActivityBean userInfo, BitmapCache imageLoader) {
		super(activity);
		this.activity = activity;
		this.fragment = fragment;
		this.activityBean = userInfo;
		this.imageLoader = imageLoader;
	}
	
	static void startLogoThread(ActivityAllFromChannelAdapterView view) {
		// Each call starts a separate plain thread with a new ChannelAvatarTask, so repeated calls
		// run in parallel.
		new Thread(new ChannelAvatarTask(view)).start();
	}
	
	/**
	 * 从缓存中取活动图片并显示
	 */
	static void showCachedLogo(ActivityAllFromChannelAdapterView view) {
		// The key is the activity id followed by a fixed suffix; an id "42" gives
		// "42cutW144H144Round". If the cache has no bitmap for that key, the current image stays
		// unchanged.
		Bitmap bitmap = BitmapCache.getBitmap(view.activityBean.getActivityId() + "cutW144H144Round");
		if(bitmap != null){
			view.logoImage.setImageBitmap(bitmap);
		}
	}
	
	static void openActivityDetail(ActivityAllFromChannelAdapterView view) {
		// Both branches open the same detail with mode 21. The second branch applies only when the
		// participate fragment's current type is 20, and any other host ignores the call.
		if(view.fragment instanceof ActivityMainFragment){
			FragmentNavigator.showActivityDetail(view.activity, view.fragment, view.activityBean.getActivityId(), 21, false, false);
		}else if(view.fragment instanceof ActivityMyParticipateFragment && ((ActivityMyParticipateFragment) view.fragment).getCurrentType() == 20){
			FragmentNavigator.showActivityDetail(view.activity, view.fragment, view.activityBean.getActivityId(), 21, false, false);
		}
	}
	
	public final void bindViews(){
		LayoutInflater flater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With this view as root, the layout attaches to the row and inflate returns the row
		// itself.
		rootView = flater.inflate(R.layout.activity_all_from_channel_item, this);
		mainLayout = (RelativeLayout)rootView.findViewById(R.id.activityAllFromChannelItemMainLayout);
		logoImage = (ImageView)rootView.findViewById(R.id.activityLogoBigImg);
		contentLayout = (RelativeLayout)rootView.findViewById(R.id.activityContentLayout);
		timeText = (TextView)rootView.findViewById(R.id.activityTimeTv);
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
		msgCountLayout = (LinearLayout)rootView.findViewById(R.id.activityMsgCountLayout);
		msgCountText = (TextView)rootView.findViewById(R.id.activityMsgCountTv);
		
		AppUtils.setViewSize(activity, timeImage, 38, 34);
		AppUtils.setRelativeViewSize(activity, timeLayout, 260, -1);
		AppUtils.setViewSize(activity, userCountImage, 38, 34);
		AppUtils.setRelativeViewSize(activity, userCountLayout, 260, -1);
		AppUtils.setViewSize(activity, typeImage, 48, 42);
		AppUtils.setRelativeViewSize(activity, typeLayout, 260, -1);
		AppUtils.setRelativeViewSize(activity, nameText, 260, -1);
		AppUtils.setRelativeViewSize(activity, timeText, 120, -1);
		AppUtils.setRelativeViewSize(activity, msgCountLayout, 58, 48);
		AppUtils.setViewSize(activity, msgCountText, 40, -1);
		
		AppUtils.setRelativeViewSize(activity, contentLayout, -1, 164);
		AppUtils.setRelativeViewSize(activity, logoImage, 144, 144);
		AppUtils.setViewSize(activity, mainLayout, -1, 204);		
		// The whole main layout is the click target, and its listener holds this row.
		mainLayout.setOnClickListener(new AllFromChannelClickListener(this));
		
		//活动名称
		nameText.setText(activityBean.getActivityName());
		//活动简介
		descText.setText(activityBean.getActivityDesc());
		
		//活动类型 icon
		if(TextUtils.isEmpty(activityBean.getActivityType())){
			// An empty or null type clears both the icon and the label. Because of this check, the
			// equals calls below never run on a null type.
			typeImage.setImageResource(android.R.color.transparent);	
			typeText.setText("");
		}else{
			// Types "1", "2", "3", "4" and "99" each map to a gray icon and a label. Any other
			// value, for example "5", reaches the final branch and is blanked just like an empty
			// type.
			if(activityBean.getActivityType().equals("1")){
				typeImage.setImageResource(R.drawable.activity_type_qc_gray);	
				typeText.setText(activity.getString(R.string.activity_type_01));
			}else if(activityBean.getActivityType().equals("2")){
				typeImage.setImageResource(R.drawable.activity_type_tb_gray);	
				typeText.setText(activity.getString(R.string.activity_type_02));
			}else if(activityBean.getActivityType().equals("3")){
				typeImage.setImageResource(R.drawable.activity_type_zj_gray);	
				typeText.setText(activity.getString(R.string.activity_type_03));
			}else if(activityBean.getActivityType().equals("4")){
				typeImage.setImageResource(R.drawable.activity_type_pb_gray);	
				typeText.setText(activity.getString(R.string.activity_type_04));
			}else if(activityBean.getActivityType().equals("99")){
				typeImage.setImageResource(R.drawable.activity_type_qt_gray);			
				typeText.setText(activity.getString(R.string.activity_type_99));
			}else{
				typeImage.setImageResource(android.R.color.transparent);	
				typeText.setText("");
			}
		}
		
		//活动状态（正在预热，直播中，已结束）
		long popenTime = DateUtil.parseToMillis(activityBean.getPopenTime(),"yyyy-MM-dd HH:mm:ss");
		// Both bounds are parsed with the same pattern used for the current time, so all three
		// values are compared at the same precision.
		long pcloseTime = DateUtil.parseToMillis(activityBean.getPcloseTime(),"yyyy-MM-dd HH:mm:ss");
		String nowTimeStr = DateUtil.nowInPattern("yyyy-MM-dd HH:mm:ss");
		// Formatting now and parsing it back drops the sub-second part, so 12:00:00.750 becomes
		// 12:00:00.000 before the comparisons.
		long nowTime = DateUtil.parseToMillis(nowTimeStr,"yyyy-MM-dd HH:mm:ss");
		// The comparisons are strict, so a row counts as live only while now lies strictly between
		// open and close. A now exactly equal to either bound matches none of the first three
		// branches and reaches the final else.
		if(nowTime > popenTime && nowTime < pcloseTime){
			//直播中
			timeText.setText( activity.getString(R.string.directing));
			// Live rows show the online audience count and hide the departure time.
			userCountLayout.setVisibility(View.VISIBLE);
			timeLayout.setVisibility(View.GONE);
			//在线人数
			userCountText.setText(activityBean.getOnlineAudiences());
		}else if(nowTime < popenTime){
			//正在预热
			timeText.setText( activity.getString(R.string.preShowing_ing));
			userCountLayout.setVisibility(View.GONE);
			timeLayout.setVisibility(View.VISIBLE);
			//出发时间
			String time = DateUtil.toLocalTime(activityBean.getPopenTime());
			// The text must be exactly 19 characters long in "yyyy-MM-dd HH:mm:ss" form.
			// Characters 5–6 become the month and 8–9 the day, giving "MM.dd " plus the depart
			// label. Any other length, or an empty value, blanks the text.
			if(!TextUtils.isEmpty(time)){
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
				
		}else if(nowTime > pcloseTime){
			//已结束
			timeText.setText( activity.getString(R.string.has_ended));
			// Ended rows show the maximum audience count instead of the online count.
			userCountLayout.setVisibility(View.VISIBLE);
			timeLayout.setVisibility(View.GONE);
			//最高在线人数
			userCountText.setText(activityBean.getMaxAudiences());
		}else{
			// This is the boundary case. The status text is left empty and the online count is
			// shown, while timeLayout keeps whatever visibility the layout gave it.
			timeText.setText("");
			userCountLayout.setVisibility(View.VISIBLE);
			//在线人数
			userCountText.setText(activityBean.getOnlineAudiences());
		}
		
		//我参与的活动 显示未读消息数
		if(fragment instanceof ActivityMyParticipateFragment){
			// A count of zero or below hides the badge, and a count of 3 shows "3". For other
			// hosts the badge keeps its layout visibility.
			if(activityBean.getMsgCount()<=0){
				msgCountLayout.setVisibility(View.GONE);
			}else{
				msgCountLayout.setVisibility(View.VISIBLE);
				msgCountText.setText(String.valueOf(activityBean.getMsgCount()));
			}
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append("Activityid:").append(activityBean.getActivityId()).append("\n");
		sb.append("activityname:").append(activityBean.getActivityName()).append("\n");
		sb.append("Activitytype:").append(activityBean.getActivityType()).append("\n");
		sb.append("onlineaudiences:").append(activityBean.getOnlineAudiences()).append("\n");
		sb.append("Activitydesc:").append(activityBean.getActivityDesc()).append("\n");
		sb.append("Popentime:").append(activityBean.getPopenTime()).append("\n");
		sb.append("Pclosetime:").append(activityBean.getPcloseTime()).append("\n");
	}
	
	public final void loadLogo(){
		// Like startLogoThread, each call starts a new thread, here running
		// ChannelImageCacheRunnable.
		new Thread(new ChannelImageCacheRunnable(this)).start();
	}
	
	/**
	 * 默认的图片
	 */
	public final void setDefaultImage(){
		// Uses the same type mapping as the icon in bindViews. Empty and unrecognised types both
		// get the generic placeholder.
		if(TextUtils.isEmpty(activityBean.getActivityType())){
			logoImage.setImageResource(R.drawable.activity_direct_listview_item_default_all);
		}else{
			if(activityBean.getActivityType().equals("1")){
				logoImage.setImageResource(R.drawable.activity_direct_listview_item_default_qc);		
			}else if(activityBean.getActivityType().equals("2")){
				logoImage.setImageResource(R.drawable.activity_direct_listview_item_default_tb);
			}else if(activityBean.getActivityType().equals("3")){
				logoImage.setImageResource(R.drawable.activity_direct_listview_item_default_zj);	
			}else if(activityBean.getActivityType().equals("4")){
				logoImage.setImageResource(R.drawable.activity_direct_listview_item_default_pb);
			}else if(activityBean.getActivityType().equals("99")){
				logoImage.setImageResource(R.drawable.activity_direct_listview_item_default_qt);
			}else{
				logoImage.setImageResource(R.drawable.activity_direct_listview_item_default_all);
			}
		}
	}
}
