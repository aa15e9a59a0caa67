/*
 * Builds the login form as a LinearLayout placed inside one of three host fragments, checks the
 * typed account and password, and saves what the server sends back. initViews inflates the layout
 * and attaches listener objects that hold this view. submitLogin validates the input and starts
 * the request on its own thread. Package-level static helpers take the view as an argument so
 * those listener and runnable classes can call back into it: saveUserInfo, saveJoinedActivities
 * and saveOtherActivities write the login result into the app's local stores and refresh the other
 * screens. Every popup shares one dialog field, and isSubmitting stops submitLogin from starting a
 * second request while one is pending. initViews must run before anything touches the edit fields
 * or buttons, because they stay null until then.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.bean.CurrentUserBean;
import com.kh.webike.android.entity.LoginInfo;
import com.kh.webike.android.fragment.ActivityMyParticipateFragment;
import com.kh.webike.android.fragment.ChannelMain2Fragment;
import com.kh.webike.android.fragment.ConfigurationMainFragment;
import com.kh.webike.android.service.AlarmService;
import com.kh.webike.android.util.AlarmUtils;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DateUtil;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.util.ServiceUtils;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserLoginFragmentView extends LinearLayout{
	Activity activity = null;
	/**
	 * Host fragment. Its runtime type decides where the navigation helpers go and which screens
	 * saveUserInfo refreshes.
	 */
	Fragment fragment = null;
	/**
	 * Set to the most recently built view in the constructor and returned by getInstance. Nothing
	 * in this class clears it, so it can outlive the fragment that created it.
	 */
	private static UserLoginFragmentView instance = null;
	/**
	 * One slot shared by every alert this view shows. Each show method first checks isShowing, so
	 * while one alert is open any new alert request is skipped, not queued.
	 */
	AlertDialog dialog = null; 
	private View rootView = null;
	
	private LinearLayout headLayout = null;
	private Top_LinearLayout headView = null;
	private ImageButton headLeftImgBtn = null;
	private TextView headTitleTv = null;
	
	private EditTextLinearLayout userNameLayout = null; //用户名输入框
	EditText userNameEdit = null; //用户名编辑区
	private EditTextLinearLayout passwordLayout = null; //用户密码输入框
	EditText passwordEdit = null; //用户密码编辑区
	/**
	 * Right-hand button of the password box. Its label text also serves as the show/hide state
	 * that togglePasswordVisibility reads.
	 */
	Button showPwdBtn = null;
	private Button forgotPwdBtn = null; //忘记密码按钮
	private Button loginBtn = null; //登录按钮
	private TextView registerBtn = null; //注册按钮
	private RelativeLayout otherLoginLayout = null; 
	private ImageView otherLoginImg = null; //用其它账号登录按钮
	
	SitApplication app = null;
	
	/**
	 * Trimmed copy of the account field, captured when submitLogin runs.
	 */
	String email = null; //保存账号（邮箱或手机号）
	/**
	 * Trimmed copy of the password field, so leading and trailing spaces are never part of the
	 * checked or sent value.
	 */
	String password = null; //保存密码
	
	/**
	 * Set by submitLogin just before the request thread starts and cleared only by
	 * resetSubmitting. While it is true, further login taps send nothing.
	 */
	boolean isSubmitting = false; //是否正在提交中
	
	Map resultMap = null;
	/**
	 * Field initialisers run after super() and before the constructor body, so the handler already
	 * holds this view while activity and app are still null.
	 */
	UserLoginHandler handler = new UserLoginHandler(this);
	
	/**
	 * 构造方法，将Activity传递给View
	 * @param activity
	 */
	public UserLoginFragmentView(Activity activity, Fragment fragment){
		super(activity);
		this.activity = activity;
		this.fragment = fragment;
		this.app = (SitApplication)this.activity.getApplication();
		instance = this;
	}
	
	/**
	 * 保存已参加的活动（状态为"1"）
	 */
	static void saveJoinedActivities(UserLoginFragmentView view, List list){
		// The user id is read once for all lookups in the loop.
		String userId = AppUtils.getUserId(view.activity);
		for(int i = 0; i < list.size(); i++){
			if(!view.app.getBannerManager().existsWithType(((ActivityBean)list.get(i)).getActivityId(), userId, 3)){
				ActivityBean bean = new ActivityBean();
				ActivityBean source = (ActivityBean)list.get(i);
				// A field is copied only when the server value is non-empty, so a blank value
				// never overwrites a stored one. The watch-protect flag is always copied.
				if(!TextUtils.isEmpty(source.getActivityId())){
					bean.setActivityId(source.getActivityId());
				}
				if(!TextUtils.isEmpty(source.getActivityName())){
					bean.setActivityName(source.getActivityName());
				}
				if(!TextUtils.isEmpty(source.getActivityDesc())){
					bean.setActivityDesc(source.getActivityDesc());
				}
				if(!TextUtils.isEmpty(source.getType())){
					bean.setType(source.getType());
				}
				if(!TextUtils.isEmpty(source.getStatus())){
					bean.setStatus(source.getStatus());
				}
				if(!TextUtils.isEmpty(source.getPopenTime())){
					bean.setPopenTime(source.getPopenTime());
				}
				if(!TextUtils.isEmpty(source.getPcloseTime())){
					bean.setPcloseTime(source.getPcloseTime());
				}
				if(!TextUtils.isEmpty(source.getParticipantLimit())){
					bean.setParticipantLimit(source.getParticipantLimit());
				}
				if(!TextUtils.isEmpty(source.getOnlineUsers())){
					bean.setOnlineUsers(source.getOnlineUsers());
				}
				if(!TextUtils.isEmpty(source.getChannelToUser())){
					bean.setChannelToUser(source.getChannelToUser());
				}
				if(!TextUtils.isEmpty(source.getChannelIdValue())){
					bean.setChannelId(source.getChannelIdValue());
				}
				if(!TextUtils.isEmpty(source.getJoinType())){
					bean.setJoinType(source.getJoinType());
				}
				if(!TextUtils.isEmpty(source.getAllowSearch())){
					bean.setAllowSearch(source.getAllowSearch());
				}
				if(!TextUtils.isEmpty(source.getOnlineAudiences())){
					bean.setOnlineAudiences(source.getOnlineAudiences());
				}
				if(!TextUtils.isEmpty(source.getMaxAudiences())){
					bean.setMaxAudiences(source.getMaxAudiences());
				}
				if(!TextUtils.isEmpty(source.getActivityType())){
					bean.setActivityType(source.getActivityType());
				}
				if(!TextUtils.isEmpty(source.getStartingPoint())){
					bean.setStartingPoint(source.getStartingPoint());
				}
				if(!TextUtils.isEmpty(source.getDestination())){
					bean.setDestination(source.getDestination());
				}
				if(!TextUtils.isEmpty(source.getPlan())){
					bean.setPlan(source.getPlan());
				}
				if(!TextUtils.isEmpty(source.getPlanTrackType())){
					bean.setPlanTrackType(source.getPlanTrackType());
				}
				if(!TextUtils.isEmpty(source.getShowTrack())){
					bean.setShowTrack(source.getShowTrack());
				}
				if(!TextUtils.isEmpty(source.getAudiencePassword())){
					bean.setAudiencePassword(source.getAudiencePassword());
				}
				if(!TextUtils.isEmpty(ActivityBean.zeroValue())){
					ActivityBean.zeroValue();
					bean.resetReserved();
				}
				if(!TextUtils.isEmpty(source.getRegion())){
					bean.setRegion(source.getRegion());
				}
				if(!TextUtils.isEmpty(source.getOwnerUpPos())){
					bean.setOwnerUpPos(source.getOwnerUpPos());
				}
				if(!TextUtils.isEmpty(source.getChannelToUserName())){
					bean.setChannelToUserName(source.getChannelToUserName());
				}
				if(!TextUtils.isEmpty(source.getChannelToUserTime())){
					bean.setChannelToUserTime(source.getChannelToUserTime());
				}
				if(!TextUtils.isEmpty(source.getChannelName())){
					bean.setChannelName(source.getChannelName());
				}
				if(!TextUtils.isEmpty(source.getGroupName())){
					bean.setGroupName(source.getGroupName());
				}
				if(!TextUtils.isEmpty(source.getEditTime())){
					bean.setEditTime(source.getEditTime());
				}
				// Local type "1" is written unconditionally, so a row that saveOtherActivities
				// stored as "2" is promoted to "1" here.
				bean.setLocalType("1");
				bean.setLocalUserId(AppUtils.getUserId(view.activity));
				if(!TextUtils.isEmpty(source.getClubId())){
					bean.setClubId(source.getClubId());
				}
				bean.setWatchProtect(source.getWatchProtect());
				view.app.getBannerManager().insert(bean);
			}else{
				// Existing row: the stored bean is loaded, and only server fields that are
				// non-empty are written over it, so values the server omits keep what was saved.
				ActivityBean bean = view.app.getBannerManager().findByActivityAndUser(((ActivityBean)list.get(i)).getActivityId(), userId);
				ActivityBean source = (ActivityBean)list.get(i);
				if(!TextUtils.isEmpty(source.getActivityId())){
					bean.setActivityId(source.getActivityId());
				}
				if(!TextUtils.isEmpty(source.getActivityName())){
					bean.setActivityName(source.getActivityName());
				}
				if(!TextUtils.isEmpty(source.getActivityDesc())){
					bean.setActivityDesc(source.getActivityDesc());
				}
				if(!TextUtils.isEmpty(source.getType())){
					bean.setType(source.getType());
				}
				if(!TextUtils.isEmpty(source.getStatus())){
					bean.setStatus(source.getStatus());
				}
				if(!TextUtils.isEmpty(source.getPopenTime())){
					bean.setPopenTime(source.getPopenTime());
				}
				if(!TextUtils.isEmpty(source.getPcloseTime())){
					bean.setPcloseTime(source.getPcloseTime());
				}
				if(!TextUtils.isEmpty(source.getParticipantLimit())){
					bean.setParticipantLimit(source.getParticipantLimit());
				}
				if(!TextUtils.isEmpty(source.getOnlineUsers())){
					bean.setOnlineUsers(source.getOnlineUsers());
				}
				if(!TextUtils.isEmpty(source.getChannelToUser())){
					bean.setChannelToUser(source.getChannelToUser());
				}
				if(!TextUtils.isEmpty(source.getChannelIdValue())){
					bean.setChannelId(source.getChannelIdValue());
				}
				if(!TextUtils.isEmpty(source.getJoinType())){
					bean.setJoinType(source.getJoinType());
				}
				if(!TextUtils.isEmpty(source.getAllowSearch())){
					bean.setAllowSearch(source.getAllowSearch());
				}
				if(!TextUtils.isEmpty(source.getOnlineAudiences())){
					bean.setOnlineAudiences(source.getOnlineAudiences());
				}
				if(!TextUtils.isEmpty(source.getMaxAudiences())){
					bean.setMaxAudiences(source.getMaxAudiences());
				}
				if(!TextUtils.isEmpty(source.getActivityType())){
					bean.setActivityType(source.getActivityType());
				}
				if(!TextUtils.isEmpty(source.getStartingPoint())){
					bean.setStartingPoint(source.getStartingPoint());
				}
				if(!TextUtils.isEmpty(source.getDestination())){
					bean.setDestination(source.getDestination());
				}
				if(!TextUtils.isEmpty(source.getPlan())){
					bean.setPlan(source.getPlan());
				}
				if(!TextUtils.isEmpty(source.getPlanTrackType())){
					bean.setPlanTrackType(source.getPlanTrackType());
				}
				if(!TextUtils.isEmpty(source.getShowTrack())){
					bean.setShowTrack(source.getShowTrack());
				}
				if(!TextUtils.isEmpty(source.getAudiencePassword())){
					bean.setAudiencePassword(source.getAudiencePassword());
				}
				if(!TextUtils.isEmpty(ActivityBean.zeroValue())){
					ActivityBean.zeroValue();
					bean.resetReserved();
				}
				if(!TextUtils.isEmpty(source.getRegion())){
					bean.setRegion(source.getRegion());
				}
				if(!TextUtils.isEmpty(source.getOwnerUpPos())){
					bean.setOwnerUpPos(source.getOwnerUpPos());
				}
				if(!TextUtils.isEmpty(source.getChannelToUserName())){
					bean.setChannelToUserName(source.getChannelToUserName());
				}
				if(!TextUtils.isEmpty(source.getChannelToUserTime())){
					bean.setChannelToUserTime(source.getChannelToUserTime());
				}
				if(!TextUtils.isEmpty(source.getChannelName())){
					bean.setChannelName(source.getChannelName());
				}
				if(!TextUtils.isEmpty(source.getGroupName())){
					bean.setGroupName(source.getGroupName());
				}
				if(!TextUtils.isEmpty(source.getEditTime())){
					bean.setEditTime(source.getEditTime());
				}
				bean.setLocalType("1");
				bean.setLocalUserId(AppUtils.getUserId(view.activity));
				if(!TextUtils.isEmpty(source.getClubId())){
					bean.setClubId(source.getClubId());
				}
				// Updated, not inserted, so the stored row's identity is kept.
				bean.setWatchProtect(source.getWatchProtect());
				view.app.getBannerManager().update(bean);
			}
		}
	}
	
	/**
	 * 保存登录返回的用户信息，并刷新相关界面
	 */
	static void saveUserInfo(UserLoginFragmentView view, Map map){
		CurrentUserBean user = view.app.getRouteManager().getLatestUser();
		if(user != null){
			// Example: stored user "42" and response userid 42 (an Integer) give "42" after
			// String.valueOf, so the strings are equal and the existing row is kept and updated.
			// Any other id wipes users, banners and channels so data from two accounts never
			// mixes.
			if(!user.getUserId().equals(String.valueOf(map.get("userid")))){
				view.app.getRouteManager().deleteAllUsers();
				view.app.getBannerManager().deleteAll();
				view.app.getChannelDao().deleteAll();
				user = new CurrentUserBean();
			}
		}else{
			// With no stored user there is nothing to compare, so the same full wipe runs before a
			// new bean is filled.
			view.app.getRouteManager().deleteAllUsers();
			view.app.getBannerManager().deleteAll();
			view.app.getChannelDao().deleteAll();
			user = new CurrentUserBean();
		}
		if(map.get("userid") != null && !TextUtils.isEmpty(String.valueOf(map.get("userid")))){
			user.setUserId(String.valueOf(map.get("userid")));
			view.app.setUserId(String.valueOf(map.get("userid")));
		}
		if(map.get("sessionid") != null && !TextUtils.isEmpty(String.valueOf(map.get("sessionid")))){
			user.setSessionId(String.valueOf(map.get("sessionid")));
			view.app.setUserToken(String.valueOf(map.get("sessionid")));
		}
		if(map.get("usertype") != null && !TextUtils.isEmpty(String.valueOf(map.get("usertype")))){
			user.setUserType(String.valueOf(map.get("usertype")));
		}
		if(map.get("email") != null && !TextUtils.isEmpty(String.valueOf(map.get("email")))){
			user.setEmail(String.valueOf(map.get("email")));
		}
		// The name value fills the user name, nickname and signature, and is also handed to the
		// app through setUserEmail.
		if(map.get("name") != null && !TextUtils.isEmpty(String.valueOf(map.get("name")))){
			user.setUserName(String.valueOf(map.get("name")));
			user.setNickname(String.valueOf(map.get("name")));
			user.setSignature(String.valueOf(map.get("name")));
			view.app.setUserEmail(String.valueOf(map.get("name")));
		}
		// Marks the user as logged in and stamps the current local time in the given pattern.
		user.setIsLogin(1);
		user.setLastLoginTime(DateUtil.nowInPattern("yyyy-MM-dd HH:mm:ss"));
		// Update or insert is chosen by the bean's id: a non-negative id updates and a negative id
		// inserts. A newly created bean takes whichever path its default id selects.
		if(user.getId() >= 0){
			view.app.getRouteManager().updateUser(user);
		}else{
			view.app.getRouteManager().insertUser(user);
		}
		
		// Whatever host started the login, the same three screens are refreshed where their static
		// instance exists: the configuration screen's user info, and both activity lists reloaded
		// with their visible counts reset. A host of any other type refreshes nothing.
		if(view.fragment instanceof ConfigurationMainFragment){
			((ConfigurationMainFragment)view.fragment).refreshUserInfo();
			if(ActivityMyParticipateFragment.getInstance() != null){
				ActivityMyParticipateFragment.getInstance().insertActivity(null, false, -1);
				ActivityMyParticipateFragment.getInstance().resetVisibleCount();
			}
			if(ChannelMain2Fragment.getInstance() != null){
				ChannelMain2Fragment.getInstance().addOrUpdateActivity(null, false, -1);
				ChannelMain2Fragment.getInstance().resetVisibleCount();
			}
		}else if(view.fragment instanceof ActivityMyParticipateFragment){
			if(ConfigurationMainFragment.getInstance() != null){
				ConfigurationMainFragment.getInstance().refreshUserInfo();
			}
			if(ActivityMyParticipateFragment.getInstance() != null){
				ActivityMyParticipateFragment.getInstance().insertActivity(null, false, -1);
				ActivityMyParticipateFragment.getInstance().resetVisibleCount();
			}
			if(ChannelMain2Fragment.getInstance() != null){
				ChannelMain2Fragment.getInstance().addOrUpdateActivity(null, false, -1);
				ChannelMain2Fragment.getInstance().resetVisibleCount();
			}
		}else if(view.fragment instanceof ChannelMain2Fragment){
			if(ConfigurationMainFragment.getInstance() != null){
				ConfigurationMainFragment.getInstance().refreshUserInfo();
			}
			if(ActivityMyParticipateFragment.getInstance() != null){
				ActivityMyParticipateFragment.getInstance().insertActivity(null, false, -1);
				ActivityMyParticipateFragment.getInstance().resetVisibleCount();
			}
			if(ChannelMain2Fragment.getInstance() != null){
				ChannelMain2Fragment.getInstance().addOrUpdateActivity(null, false, -1);
				ChannelMain2Fragment.getInstance().resetVisibleCount();
			}
		}
		
		//后台定时服务未运行时启动
		if(!ServiceUtils.isAlarmServiceRunning(view.activity)){
			AlarmUtils.scheduleService(view.activity, SystemClock.elapsedRealtime(), 900, AlarmService.class,
					"com.kh.webike.android.service.AlarmService");
		}
	}
	
	/**
	 * 保存其它活动（已参加的保持状态"1"，其余为"2"）
	 */
	static void saveOtherActivities(UserLoginFragmentView view, List list){
		String userId = AppUtils.getUserId(view.activity);
		for(int i = 0; i < list.size(); i++){
			if(!view.app.getBannerManager().existsWithType(((ActivityBean)list.get(i)).getActivityId(), userId, 3)){
				ActivityBean bean = new ActivityBean();
				ActivityBean source = (ActivityBean)list.get(i);
				if(!TextUtils.isEmpty(source.getActivityId())){
					bean.setActivityId(source.getActivityId());
				}
				if(!TextUtils.isEmpty(source.getActivityName())){
					bean.setActivityName(source.getActivityName());
				}
				if(!TextUtils.isEmpty(source.getActivityDesc())){
					bean.setActivityDesc(source.getActivityDesc());
				}
				if(!TextUtils.isEmpty(source.getType())){
					bean.setType(source.getType());
				}
				if(!TextUtils.isEmpty(source.getStatus())){
					bean.setStatus(source.getStatus());
				}
				if(!TextUtils.isEmpty(source.getPopenTime())){
					bean.setPopenTime(source.getPopenTime());
				}
				if(!TextUtils.isEmpty(source.getPcloseTime())){
					bean.setPcloseTime(source.getPcloseTime());
				}
				if(!TextUtils.isEmpty(source.getParticipantLimit())){
					bean.setParticipantLimit(source.getParticipantLimit());
				}
				if(!TextUtils.isEmpty(source.getOnlineUsers())){
					bean.setOnlineUsers(source.getOnlineUsers());
				}
				if(!TextUtils.isEmpty(source.getChannelToUser())){
					bean.setChannelToUser(source.getChannelToUser());
				}
				if(!TextUtils.isEmpty(source.getChannelIdValue())){
					bean.setChannelId(source.getChannelIdValue());
				}
				if(!TextUtils.isEmpty(source.getJoinType())){
					bean.setJoinType(source.getJoinType());
				}
				if(!TextUtils.isEmpty(source.getAllowSearch())){
					bean.setAllowSearch(source.getAllowSearch());
				}
				if(!TextUtils.isEmpty(source.getOnlineAudiences())){
					bean.setOnlineAudiences(source.getOnlineAudiences());
				}
				if(!TextUtils.isEmpty(source.getMaxAudiences())){
					bean.setMaxAudiences(source.getMaxAudiences());
				}
				if(!TextUtils.isEmpty(source.getActivityType())){
					bean.setActivityType(source.getActivityType());
				}
				if(!TextUtils.isEmpty(source.getStartingPoint())){
					bean.setStartingPoint(source.getStartingPoint());
				}
				if(!TextUtils.isEmpty(source.getDestination())){
					bean.setDestination(source.getDestination());
				}
				if(!TextUtils.isEmpty(source.getPlan())){
					bean.setPlan(source.getPlan());
				}
				if(!TextUtils.isEmpty(source.getPlanTrackType())){
					bean.setPlanTrackType(source.getPlanTrackType());
				}
				if(!TextUtils.isEmpty(source.getShowTrack())){
					bean.setShowTrack(source.getShowTrack());
				}
				if(!TextUtils.isEmpty(source.getAudiencePassword())){
					bean.setAudiencePassword(source.getAudiencePassword());
				}
				if(!TextUtils.isEmpty(ActivityBean.zeroValue())){
					ActivityBean.zeroValue();
					bean.resetReserved();
				}
				if(!TextUtils.isEmpty(source.getRegion())){
					bean.setRegion(source.getRegion());
				}
				if(!TextUtils.isEmpty(source.getOwnerUpPos())){
					bean.setOwnerUpPos(source.getOwnerUpPos());
				}
				if(!TextUtils.isEmpty(source.getChannelToUserName())){
					bean.setChannelToUserName(source.getChannelToUserName());
				}
				if(!TextUtils.isEmpty(source.getChannelToUserTime())){
					bean.setChannelToUserTime(source.getChannelToUserTime());
				}
				if(!TextUtils.isEmpty(source.getChannelName())){
					bean.setChannelName(source.getChannelName());
				}
				if(!TextUtils.isEmpty(source.getGroupName())){
					bean.setGroupName(source.getGroupName());
				}
				if(!TextUtils.isEmpty(source.getEditTime())){
					bean.setEditTime(source.getEditTime());
				}
				// New rows from this list always start with local type "2".
				bean.setLocalType("2");
				bean.setLocalUserId(AppUtils.getUserId(view.activity));
				if(!TextUtils.isEmpty(source.getClubId())){
					bean.setClubId(source.getClubId());
				}
				bean.setWatchProtect(source.getWatchProtect());
				view.app.getBannerManager().insert(bean);
			}else{
				ActivityBean bean = view.app.getBannerManager().findByActivityAndUser(((ActivityBean)list.get(i)).getActivityId(), userId);
				ActivityBean source = (ActivityBean)list.get(i);
				if(!TextUtils.isEmpty(source.getActivityId())){
					bean.setActivityId(source.getActivityId());
				}
				if(!TextUtils.isEmpty(source.getActivityName())){
					bean.setActivityName(source.getActivityName());
				}
				if(!TextUtils.isEmpty(source.getActivityDesc())){
					bean.setActivityDesc(source.getActivityDesc());
				}
				if(!TextUtils.isEmpty(source.getType())){
					bean.setType(source.getType());
				}
				if(!TextUtils.isEmpty(source.getStatus())){
					bean.setStatus(source.getStatus());
				}
				if(!TextUtils.isEmpty(source.getPopenTime())){
					bean.setPopenTime(source.getPopenTime());
				}
				if(!TextUtils.isEmpty(source.getPcloseTime())){
					bean.setPcloseTime(source.getPcloseTime());
				}
				if(!TextUtils.isEmpty(source.getParticipantLimit())){
					bean.setParticipantLimit(source.getParticipantLimit());
				}
				if(!TextUtils.isEmpty(source.getOnlineUsers())){
					bean.setOnlineUsers(source.getOnlineUsers());
				}
				if(!TextUtils.isEmpty(source.getChannelToUser())){
					bean.setChannelToUser(source.getChannelToUser());
				}
				if(!TextUtils.isEmpty(source.getChannelIdValue())){
					bean.setChannelId(source.getChannelIdValue());
				}
				if(!TextUtils.isEmpty(source.getJoinType())){
					bean.setJoinType(source.getJoinType());
				}
				if(!TextUtils.isEmpty(source.getAllowSearch())){
					bean.setAllowSearch(source.getAllowSearch());
				}
				if(!TextUtils.isEmpty(source.getOnlineAudiences())){
					bean.setOnlineAudiences(source.getOnlineAudiences());
				}
				if(!TextUtils.isEmpty(source.getMaxAudiences())){
					bean.setMaxAudiences(source.getMaxAudiences());
				}
				if(!TextUtils.isEmpty(source.getActivityType())){
					bean.setActivityType(source.getActivityType());
				}
				if(!TextUtils.isEmpty(source.getStartingPoint())){
					bean.setStartingPoint(source.getStartingPoint());
				}
				if(!TextUtils.isEmpty(source.getDestination())){
					bean.setDestination(source.getDestination());
				}
				if(!TextUtils.isEmpty(source.getPlan())){
					bean.setPlan(source.getPlan());
				}
				if(!TextUtils.isEmpty(source.getPlanTrackType())){
					bean.setPlanTrackType(source.getPlanTrackType());
				}
				if(!TextUtils.isEmpty(source.getShowTrack())){
					bean.setShowTrack(source.getShowTrack());
				}
				if(!TextUtils.isEmpty(source.getAudiencePassword())){
					bean.setAudiencePassword(source.getAudiencePassword());
				}
				if(!TextUtils.isEmpty(ActivityBean.zeroValue())){
					ActivityBean.zeroValue();
					bean.resetReserved();
				}
				if(!TextUtils.isEmpty(source.getRegion())){
					bean.setRegion(source.getRegion());
				}
				if(!TextUtils.isEmpty(source.getOwnerUpPos())){
					bean.setOwnerUpPos(source.getOwnerUpPos());
				}
				if(!TextUtils.isEmpty(source.getChannelToUserName())){
					bean.setChannelToUserName(source.getChannelToUserName());
				}
				if(!TextUtils.isEmpty(source.getChannelToUserTime())){
					bean.setChannelToUserTime(source.getChannelToUserTime());
				}
				if(!TextUtils.isEmpty(source.getChannelName())){
					bean.setChannelName(source.getChannelName());
				}
				if(!TextUtils.isEmpty(source.getGroupName())){
					bean.setGroupName(source.getGroupName());
				}
				if(!TextUtils.isEmpty(source.getEditTime())){
					bean.setEditTime(source.getEditTime());
				}
				// An existing row keeps "1" if it already has it; an empty or any other value
				// becomes "2". Example: a row saved as "1" by saveJoinedActivities stays "1",
				// while a row holding "" or "3" becomes "2". The isEmpty test comes first so
				// equals is never called on null.
				if(TextUtils.isEmpty(bean.getLocalType()) || !bean.getLocalType().equals("1")){
					bean.setLocalType("2");
				}
				bean.setLocalUserId(AppUtils.getUserId(view.activity));
				if(!TextUtils.isEmpty(source.getClubId())){
					bean.setClubId(source.getClubId());
				}
				bean.setWatchProtect(source.getWatchProtect());
				view.app.getBannerManager().update(bean);
			}
		}
	}
	
	/**
	 * 显示登录成功对话框
	 */
	static void showLoginSuccessDialog(UserLoginFragmentView view){
		if(view.dialog == null || !view.dialog.isShowing()){
			UserLoginRetryClickListener successListener = new UserLoginRetryClickListener(view);
			view.dialog = DialogUtils.buildDialog(view.activity, view.activity.getString(R.string.login),
					view.activity.getString(R.string.loginSuccess), true, view.activity.getString(R.string.confirm), null,
					successListener, null).create();
			view.dialog.setOnCancelListener(new UserLoginRetryCancelListener(view));
			view.dialog.show();
		}
	}
	
	public static UserLoginFragmentView getInstance(){
		return instance;
	}
	
	/**
	 * Each start*Task helper runs its runnable on a new plain Thread, off the UI thread. Calling a
	 * helper twice starts two threads.
	 */
	static void startSyncTask(UserLoginFragmentView view){
		new Thread(new UserLoginSyncDataRunnable(view)).start();
	}
	
	static void startProfileTask(UserLoginFragmentView view){
		new Thread(new UserLoginUnsentMessageRunnable(view)).start();
	}
	
	/**
	 * 跳入登录界面
	 */
	final void navigateToLogin(){
		if(fragment instanceof ConfigurationMainFragment){
			FragmentNavigator.showThirdLogin(activity, fragment, null, true);
		}else if(fragment instanceof ActivityMyParticipateFragment){
			if(ConfigurationMainFragment.getInstance() != null){
				FragmentNavigator.showThirdLogin(activity, fragment, null, true);
			}
		}else if(fragment instanceof ChannelMain2Fragment){
			if(ConfigurationMainFragment.getInstance() != null){
				FragmentNavigator.showThirdLogin(activity, fragment, null, true);
			}
		}
	}
	
	static void startActivitiesTask(UserLoginFragmentView view){
		new Thread(new UserLoginFetchRemoteChannelTask(view)).start();
	}
	
	/**
	 * 显示密码长度错误
	 */
	final void showPasswordLengthError(){
		if(dialog == null || !dialog.isShowing()){
			UserLoginClearTextClickListener clearTextListener = new UserLoginClearTextClickListener(this);
			AlertDialog.Builder builder = DialogUtils.buildDialog(activity, activity.getString(R.string.login),
					activity.getString(R.string.alert_password_length), true, activity.getString(R.string.confirm), null,
					clearTextListener, null);
			dialog = builder.create();
			dialog.setOnCancelListener(new UserLoginClearInputCancelListener(this));
			dialog.show();
		}
	}
	
	static void startChannelsTask(UserLoginFragmentView view){
		new Thread(new UserLoginFetchChannelTask(view)).start();
	}
	
	/**
	 *	隐藏输入法对话框 
	 */
	final void hideSoftInputs(){
		DensityUtil.hideKeyboard(activity, userNameEdit);
		DensityUtil.hideKeyboard(activity, passwordEdit);
	}
	
	/**
	 * The only place in this class that clears isSubmitting. Until a caller runs it after the
	 * request ends, submitLogin accepts no new request.
	 */
	static void resetSubmitting(UserLoginFragmentView view){
		view.isSubmitting = false;
	}
	
	/**
	 * 显示登录失败对话框
	 */
	static void showLoginFailedDialog(UserLoginFragmentView view){
		if(view.dialog == null || !view.dialog.isShowing()){
			view.dialog = DialogUtils.buildDialog(view.activity, view.activity.getString(R.string.alert_login_failed), null, true,
					view.activity.getString(R.string.confirm), null, null, null).create();
			view.dialog.show();
		}
	}
	
	/**
	 * Follows the same host gating as navigateToLogin: always from the configuration host, and
	 * from a list host only while a ConfigurationMainFragment instance exists.
	 */
	static void showRegister(UserLoginFragmentView view){
		if(view.fragment instanceof ConfigurationMainFragment){
			FragmentNavigator.showRegister(view.activity, view.fragment);
		}else if(view.fragment instanceof ActivityMyParticipateFragment){
			if(ConfigurationMainFragment.getInstance() != null){
				FragmentNavigator.showRegister(view.activity, view.fragment);
			}
		}else if(view.fragment instanceof ChannelMain2Fragment && ConfigurationMainFragment.getInstance() != null){
			FragmentNavigator.showRegister(view.activity, view.fragment);
		}
	}
	
	/**
	 * 校验输入并提交登录
	 */
	static void submitLogin(UserLoginFragmentView view){
		view.email = view.userNameEdit.getText().toString().trim();
		view.password = view.passwordEdit.getText().toString().trim();
		// An account counts as an email when it is word characters, optionally followed by dot- or
		// hyphen-joined segments, then @, alphanumeric labels joined by - or ., and a final
		// alphabetic label. For example, "a.b@mail-x.com" matches, and "a@b" fails because it
		// lacks the final dot part.
		Matcher emailMatcher = Pattern.compile("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$")
				.matcher(view.userNameEdit.getText().toString().trim());
		// Accepts 11 digits: prefix 13x, 15x other than 154, or 180 and 185 to 189, then eight
		// more digits. "18512345678" matches and "15412345678" fails. Both patterns run on the
		// trimmed text.
		Matcher phoneMatcher = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$")
				.matcher(view.userNameEdit.getText().toString().trim());
		// An empty account takes priority over every other check, including the password.
		if(TextUtils.isEmpty(view.email)){
			if(view.dialog == null || !view.dialog.isShowing()){
				UserLoginClearKeyClickListener emptyListener = new UserLoginClearKeyClickListener(view);
				view.dialog = DialogUtils.buildDialog(view.activity, view.activity.getString(R.string.login),
						view.activity.getString(R.string.alert_regist_email_empty), true, view.activity.getString(R.string.confirm),
						null, emptyListener, null).create();
				view.dialog.setOnCancelListener(new UserLoginClearKeyCancelListener(view));
				view.dialog.show();
			}
		}else if(!TextUtils.isEmpty(view.password) && view.password.length() >= 6){
			// The account is rejected only if it matches neither the phone pattern nor the email
			// pattern.
			if(!phoneMatcher.matches() && !emailMatcher.matches()){
				if(view.dialog == null || !view.dialog.isShowing()){
					UserLoginClearKeyDialogClickListener invalidListener = new UserLoginClearKeyDialogClickListener(view);
					view.dialog = DialogUtils.buildDialog(view.activity, view.activity.getString(R.string.login),
							view.activity.getString(R.string.alert_regist_email_invalid), true,
							view.activity.getString(R.string.confirm), null, invalidListener, null).create();
					view.dialog.setOnCancelListener(new UserLoginClearKeyDialogCancelListener(view));
					view.dialog.show();
				}
			}else if(!view.isSubmitting){
				LoginInfo loginInfo = new LoginInfo();
				loginInfo.setAccount(view.email);
				loginInfo.setPassword(view.password);
				view.hideSoftInputs();
				// The flag is set before the thread starts, so a second tap made during the
				// request cannot slip past the guard.
				view.isSubmitting = true;
				// The progress dialog opened here is closed in refreshView once the app reports a
				// login.
				DialogUtils.showProgressDialog(view.activity, true);
				new Thread(new UserLoginRequestRunnable(view)).start();
			}
		}else{
			view.showPasswordLengthError();
		}
	}
	
	/**
	 * Uses the same host gating as showRegister, but opens the reset-password screen instead.
	 */
	static void showForgotPassword(UserLoginFragmentView view){
		if(view.fragment instanceof ConfigurationMainFragment){
			FragmentNavigator.showResetPassword(view.activity, view.fragment);
		}else if(view.fragment instanceof ActivityMyParticipateFragment){
			if(ConfigurationMainFragment.getInstance() != null){
				FragmentNavigator.showResetPassword(view.activity, view.fragment);
			}
		}else if(view.fragment instanceof ChannelMain2Fragment && ConfigurationMainFragment.getInstance() != null){
			FragmentNavigator.showResetPassword(view.activity, view.fragment);
		}
	}
	
	/**
	 * 切换密码的显示与隐藏
	 */
	static void togglePasswordVisibility(UserLoginFragmentView view){
		if(view.showPwdBtn.getText().equals(view.activity.getString(R.string.show))){
			view.showPwdBtn.setText(view.activity.getString(R.string.hide));
			view.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}else{
			view.showPwdBtn.setText(view.activity.getString(R.string.show));
			view.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}
	
	public final Activity getActivity(){
		return this.activity;
	}
	
	public final Fragment getFragment(){
		return this.fragment;
	}
	
	/**
	 * 初始化界面UI
	 */
	public final void initViews(){
		rootView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.user_login_fragment_layout, this);
		//头部按钮
		this.headView = new Top_LinearLayout(activity);
		this.headView.initViews();
		
		this.headLayout = (LinearLayout)rootView.findViewById(R.id.headLayout);
		AppUtils.setViewSize(activity, headLayout, -1, 100);
		this.headLayout.addView(headView);
		// Title and close button come from the header view built just above, so its initViews must
		// run before these getters.
		this.headTitleTv = this.headView.getTitleText();
		this.headLeftImgBtn = this.headView.getLeftImgBtn();
		headTitleTv.setText(activity.getString(R.string.login));
		
		//输入用户的邮箱或手机号
		userNameLayout = (EditTextLinearLayout)rootView.findViewById(R.id.etUserName);
		AppUtils.setViewSize(activity, userNameLayout, 614, 84);
		userNameLayout.getLeftImg().setImageResource(R.drawable.mail_small);
		// The account box hides its right button, while the password box reuses its right button
		// as the show/hide toggle.
		userNameLayout.getRightBtn().setVisibility(View.GONE);
		userNameEdit = userNameLayout.getEditText();
		userNameEdit.setHint(activity.getString(R.string.emailOrPhone));
		
		//密码输入框
		passwordLayout = (EditTextLinearLayout)rootView.findViewById(R.id.etUserPassword);
		AppUtils.setViewSize(activity, passwordLayout, 614, 84);
		passwordLayout.getLeftImg().setImageResource(R.drawable.lock_small);
		passwordEdit = passwordLayout.getEditText();
		showPwdBtn = passwordLayout.getRightBtn();
		passwordEdit.setHint(activity.getString(R.string.pwdInstruction));
		//密码默认隐藏
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		showPwdBtn.setText(activity.getString(R.string.show));
		
		forgotPwdBtn = (Button)rootView.findViewById(R.id.forgotPwdBtn);
		loginBtn = (Button)rootView.findViewById(R.id.loginBtn);
		
		//注册按钮
		registerBtn = (TextView)rootView.findViewById(R.id.registerBtn);
		
		//使用其它账号登录
		otherLoginLayout = (RelativeLayout)rootView.findViewById(R.id.otherUserLoginLayout);
		otherLoginLayout.setVisibility(View.VISIBLE);
		otherLoginImg = (ImageView)rootView.findViewById(R.id.otherUserLoginImg);
		AppUtils.setRelativeViewSize(activity, otherLoginImg, 436, 82);
		//设置按钮点击事件
		otherLoginLayout.setOnClickListener(new UserLoginSubmitClickListener(this));
		//注册按钮
		registerBtn.setOnClickListener(new UserLoginSettingsClickListener(this));
		//登录按钮
		loginBtn.setOnClickListener(new UserLoginLoginClickListener(this));
		// The password field also gets an editor-action listener, so keyboard actions in that
		// field are handled by this view's listener too.
		passwordEdit.setOnEditorActionListener(new UserLoginEditorActionListener(this));
		//忘记密码
		forgotPwdBtn.setOnClickListener(new UserLoginAccountClickListener(this));
		//显示密码
		showPwdBtn.setOnClickListener(new UserLoginPasswordClickListener(this));
		//关闭按钮
		this.headLeftImgBtn.setOnClickListener(new UserLoginCloseClickListener(this));
		
		((LinearLayout)rootView.findViewById(R.id.userLoginMain)).setOnClickListener(new UserLoginResetClickListener(this));
		
		// Prefills the account from the route manager's stored logged-out email. This runs after
		// all listeners are attached.
		userNameEdit.setText(this.app.getRouteManager().getLoggedOutEmail());
	}

	/**
	 * 刷新界面
	 */
	public final void refreshView(){
		if(AppUtils.isLoggedIn(activity)){
			DialogUtils.dismissProgressDialog();
			if(dialog != null && dialog.isShowing()){
				dialog.dismiss();
				// Nulled so later show checks see a free slot instead of a dismissed dialog.
				dialog = null;
			}
			
			if(fragment instanceof ConfigurationMainFragment){
				FragmentNavigator.resetConfiguration(activity, fragment);
			}
		}else{
			navigateToLogin();
		}
	}
}
