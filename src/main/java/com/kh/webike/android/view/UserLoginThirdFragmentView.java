/*
 * Drives a third-party login form built as a LinearLayout: initView inflates the layout, prefills
 * the club and account from the last logged-out user, and wires its buttons and fields to listener
 * objects that each receive this view. When the user logs in, checkAndLogin trims the typed
 * account and password and resolves a club into the group field. It then calls startLogin, which
 * shows a progress dialog and runs the login task on a new thread. saveLoginUser stores the
 * returned user map, and the two save methods merge downloaded activity lists into the local
 * banner table. All alerts share one alertDialog slot, so each show method does nothing while any
 * dialog is already showing. The static instance always points at the most recently constructed
 * view, and initView must run before any method that touches the edit fields, which stay null
 * until then.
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
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.bean.CurrentUserBean;
import com.kh.webike.android.bean.GroupInfoBean;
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
import com.kh.webike.android.util.ToastUtil;

import java.util.List;
import java.util.Map;

public class UserLoginThirdFragmentView extends LinearLayout{
    /**
     * Set by every constructor call, so getInstance returns the newest view, or null before any
     * view has been built.
     */
    private static UserLoginThirdFragmentView instance;
    /** Activity物件 **/
    Activity activity = null;
    /** Fragment物件 **/
    Fragment fragment = null;

    /**
     * Cast from the activity's application in the constructor; it supplies the route, banner,
     * channel and share managers that the saves and lookups below go through.
     */
    SitApplication app = null;
    /**用來顯示提示的dialog*/
    AlertDialog alertDialog = null;

    /**
     * Receives the inflated layout in initView; the layout children below are found through it, so
     * they remain null until initView has run.
     */
    private View rootView = null;
    private LinearLayout headLayout = null;
    private Top_LinearLayout topLayout = null;
    private ImageButton topRightButton = null;
    private TextView titleView = null;

    private ImageView otherLoginImage = null;

    /**
     * Each EditTextLinearLayout supplies a left icon, an edit field and a right button; initView
     * copies the field and button into the neighbouring fields.
     */
    private EditTextLinearLayout groupLayout = null;
    /**
     * Made non-editable by initView; it holds only the club name, which checkAndLogin reads when
     * no usable group was passed in.
     */
    EditText groupEdit = null;
    private Button groupChooseButton = null;

    private EditTextLinearLayout usernameLayout = null;
    EditText usernameEdit = null;

    private EditTextLinearLayout passwordLayout = null;
    EditText passwordEdit = null;
    /**
     * Its label doubles as the visibility state that togglePasswordVisibility reads.
     */
    Button passwordToggleButton = null;

    private Button loginButton = null;
    private Button returnButton = null;

    /** 使用者輸入的帳號 **/
    String username = null;
    /** 使用者輸入的密碼 **/
    String password = null;

    /** 選擇的club的GroupInfoBean **/
    GroupInfoBean group = null;

    Map loginData = null;

    /**
     * Field initializers run before the constructor body, so the handler is created while
     * activity, fragment, group and app are still null; anything it reads from this view at that
     * moment sees null.
     */
    ThirdLoginHandler handler = new ThirdLoginHandler(this);

    /**
     * Only records its arguments and inflates nothing, so the caller must invoke initView before
     * the view is shown or used. The passed activity also serves as the layout's Context.
     */
    public UserLoginThirdFragmentView(Activity activity, Fragment fragment, GroupInfoBean group) {
        super(activity);
        this.activity = activity;
        this.fragment = fragment;
        this.group = group;
        this.app = (SitApplication)activity.getApplication();
        instance = this;
    }

    /**
     * 將活動清單寫入資料庫，參加類型設為"1"
     */
    final void saveParticipatedActivities(List list) {
        // Read once for the existence checks; the per-row setLocalUserId call below reads the user
        // id again instead of reusing this value.
        String userId = AppUtils.getUserId(activity);
        // An empty list writes nothing; every element must be an ActivityBean, since each access
        // casts it.
        for (int i = 0; i < list.size(); i++) {
            // This lookup chooses between insert and update: with no stored row for this activity
            // id, this user and type 3, a fresh bean is built; otherwise the stored row is loaded
            // and overwritten.
            if (!app.getBannerManager().existsWithType(((ActivityBean) list.get(i)).getActivityId(), userId, 3)) {
                ActivityBean bean = new ActivityBean();
                ActivityBean source = (ActivityBean) list.get(i);
                // Every field is copied only when the incoming value is non-empty, so a blank or
                // null server value never replaces anything; on a fresh bean such a field keeps
                // its default.
                if (!TextUtils.isEmpty(source.getActivityId())) {
                    bean.setActivityId(source.getActivityId());
                }
                if (!TextUtils.isEmpty(source.getActivityName())) {
                    bean.setActivityName(source.getActivityName());
                }
                if (!TextUtils.isEmpty(source.getActivityDesc())) {
                    bean.setActivityDesc(source.getActivityDesc());
                }
                if (!TextUtils.isEmpty(source.getType())) {
                    bean.setType(source.getType());
                }
                if (!TextUtils.isEmpty(source.getStatus())) {
                    bean.setStatus(source.getStatus());
                }
                if (!TextUtils.isEmpty(source.getPopenTime())) {
                    bean.setPopenTime(source.getPopenTime());
                }
                if (!TextUtils.isEmpty(source.getPcloseTime())) {
                    bean.setPcloseTime(source.getPcloseTime());
                }
                if (!TextUtils.isEmpty(source.getParticipantLimit())) {
                    bean.setParticipantLimit(source.getParticipantLimit());
                }
                if (!TextUtils.isEmpty(source.getOnlineUsers())) {
                    bean.setOnlineUsers(source.getOnlineUsers());
                }
                if (!TextUtils.isEmpty(source.getChannelToUser())) {
                    bean.setChannelToUser(source.getChannelToUser());
                }
                if (!TextUtils.isEmpty(source.getChannelIdValue())) {
                    bean.setChannelId(source.getChannelIdValue());
                }
                if (!TextUtils.isEmpty(source.getJoinType())) {
                    bean.setJoinType(source.getJoinType());
                }
                if (!TextUtils.isEmpty(source.getAllowSearch())) {
                    bean.setAllowSearch(source.getAllowSearch());
                }
                if (!TextUtils.isEmpty(source.getOnlineAudiences())) {
                    bean.setOnlineAudiences(source.getOnlineAudiences());
                }
                if (!TextUtils.isEmpty(source.getMaxAudiences())) {
                    bean.setMaxAudiences(source.getMaxAudiences());
                }
                if (!TextUtils.isEmpty(source.getActivityType())) {
                    bean.setActivityType(source.getActivityType());
                }
                if (!TextUtils.isEmpty(source.getStartingPoint())) {
                    bean.setStartingPoint(source.getStartingPoint());
                }
                if (!TextUtils.isEmpty(source.getDestination())) {
                    bean.setDestination(source.getDestination());
                }
                if (!TextUtils.isEmpty(source.getPlan())) {
                    bean.setPlan(source.getPlan());
                }
                if (!TextUtils.isEmpty(source.getPlanTrackType())) {
                    bean.setPlanTrackType(source.getPlanTrackType());
                }
                if (!TextUtils.isEmpty(source.getShowTrack())) {
                    bean.setShowTrack(source.getShowTrack());
                }
                if (!TextUtils.isEmpty(source.getAudiencePassword())) {
                    bean.setAudiencePassword(source.getAudiencePassword());
                }
                if (!TextUtils.isEmpty(ActivityBean.zeroValue())) {
                    ActivityBean.zeroValue();
                    bean.resetReserved();
                }
                if (!TextUtils.isEmpty(source.getRegion())) {
                    bean.setRegion(source.getRegion());
                }
                if (!TextUtils.isEmpty(source.getOwnerUpPos())) {
                    bean.setOwnerUpPos(source.getOwnerUpPos());
                }
                if (!TextUtils.isEmpty(source.getChannelToUserName())) {
                    bean.setChannelToUserName(source.getChannelToUserName());
                }
                if (!TextUtils.isEmpty(source.getChannelToUserTime())) {
                    bean.setChannelToUserTime(source.getChannelToUserTime());
                }
                if (!TextUtils.isEmpty(source.getChannelName())) {
                    bean.setChannelName(source.getChannelName());
                }
                if (!TextUtils.isEmpty(source.getGroupName())) {
                    bean.setGroupName(source.getGroupName());
                }
                if (!TextUtils.isEmpty(source.getEditTime())) {
                    bean.setEditTime(source.getEditTime());
                }
                // Marks the row as participated; this branch sets the mark without looking at any
                // earlier value.
                bean.setLocalType("1");
                bean.setLocalUserId(AppUtils.getUserId(activity));
                if (!TextUtils.isEmpty(source.getClubId())) {
                    bean.setClubId(source.getClubId());
                }
                // The watch-protect flag is copied without an emptiness check.
                bean.setWatchProtect(source.getWatchProtect());
                // Persists the new row; the update branch below writes the loaded row back
                // instead.
                app.getBannerManager().insert(bean);
            } else {
                // The existence check filtered on type 3, but this fetch matches only activity id
                // and user, so it loads whichever row those two select.
                ActivityBean bean = app.getBannerManager().findByActivityAndUser(((ActivityBean) list.get(i)).getActivityId(), userId);
                ActivityBean source = (ActivityBean) list.get(i);
                // Same non-empty rule as the insert branch: if the stored row holds the name Ride
                // and the server sends an empty name, Ride survives.
                if (!TextUtils.isEmpty(source.getActivityId())) {
                    bean.setActivityId(source.getActivityId());
                }
                if (!TextUtils.isEmpty(source.getActivityName())) {
                    bean.setActivityName(source.getActivityName());
                }
                if (!TextUtils.isEmpty(source.getActivityDesc())) {
                    bean.setActivityDesc(source.getActivityDesc());
                }
                if (!TextUtils.isEmpty(source.getType())) {
                    bean.setType(source.getType());
                }
                if (!TextUtils.isEmpty(source.getStatus())) {
                    bean.setStatus(source.getStatus());
                }
                if (!TextUtils.isEmpty(source.getPopenTime())) {
                    bean.setPopenTime(source.getPopenTime());
                }
                if (!TextUtils.isEmpty(source.getPcloseTime())) {
                    bean.setPcloseTime(source.getPcloseTime());
                }
                if (!TextUtils.isEmpty(source.getParticipantLimit())) {
                    bean.setParticipantLimit(source.getParticipantLimit());
                }
                if (!TextUtils.isEmpty(source.getOnlineUsers())) {
                    bean.setOnlineUsers(source.getOnlineUsers());
                }
                if (!TextUtils.isEmpty(source.getChannelToUser())) {
                    bean.setChannelToUser(source.getChannelToUser());
                }
                if (!TextUtils.isEmpty(source.getChannelIdValue())) {
                    bean.setChannelId(source.getChannelIdValue());
                }
                if (!TextUtils.isEmpty(source.getJoinType())) {
                    bean.setJoinType(source.getJoinType());
                }
                if (!TextUtils.isEmpty(source.getAllowSearch())) {
                    bean.setAllowSearch(source.getAllowSearch());
                }
                if (!TextUtils.isEmpty(source.getOnlineAudiences())) {
                    bean.setOnlineAudiences(source.getOnlineAudiences());
                }
                if (!TextUtils.isEmpty(source.getMaxAudiences())) {
                    bean.setMaxAudiences(source.getMaxAudiences());
                }
                if (!TextUtils.isEmpty(source.getActivityType())) {
                    bean.setActivityType(source.getActivityType());
                }
                if (!TextUtils.isEmpty(source.getStartingPoint())) {
                    bean.setStartingPoint(source.getStartingPoint());
                }
                if (!TextUtils.isEmpty(source.getDestination())) {
                    bean.setDestination(source.getDestination());
                }
                if (!TextUtils.isEmpty(source.getPlan())) {
                    bean.setPlan(source.getPlan());
                }
                if (!TextUtils.isEmpty(source.getPlanTrackType())) {
                    bean.setPlanTrackType(source.getPlanTrackType());
                }
                if (!TextUtils.isEmpty(source.getShowTrack())) {
                    bean.setShowTrack(source.getShowTrack());
                }
                if (!TextUtils.isEmpty(source.getAudiencePassword())) {
                    bean.setAudiencePassword(source.getAudiencePassword());
                }
                if (!TextUtils.isEmpty(ActivityBean.zeroValue())) {
                    ActivityBean.zeroValue();
                    bean.resetReserved();
                }
                if (!TextUtils.isEmpty(source.getRegion())) {
                    bean.setRegion(source.getRegion());
                }
                if (!TextUtils.isEmpty(source.getOwnerUpPos())) {
                    bean.setOwnerUpPos(source.getOwnerUpPos());
                }
                if (!TextUtils.isEmpty(source.getChannelToUserName())) {
                    bean.setChannelToUserName(source.getChannelToUserName());
                }
                if (!TextUtils.isEmpty(source.getChannelToUserTime())) {
                    bean.setChannelToUserTime(source.getChannelToUserTime());
                }
                if (!TextUtils.isEmpty(source.getChannelName())) {
                    bean.setChannelName(source.getChannelName());
                }
                if (!TextUtils.isEmpty(source.getGroupName())) {
                    bean.setGroupName(source.getGroupName());
                }
                if (!TextUtils.isEmpty(source.getEditTime())) {
                    bean.setEditTime(source.getEditTime());
                }
                // Forced to participated even when the stored row was marked collected (2), so
                // participation overrides collection.
                bean.setLocalType("1");
                bean.setLocalUserId(AppUtils.getUserId(activity));
                if (!TextUtils.isEmpty(source.getClubId())) {
                    bean.setClubId(source.getClubId());
                }
                bean.setWatchProtect(source.getWatchProtect());
                // Writes the merged row back for the same user that the existence check used.
                app.getBannerManager().update(bean);
            }
        }
    }

    /**
     * 將登入回傳的使用者資料存入，並刷新相關頁面
     */
    final void saveLoginUser(Map map) {
        // The most recent stored user decides whether the local cache belongs to the account that
        // just logged in.
        CurrentUserBean user = app.getRouteManager().getLatestUser();
        if (user != null) {
            // 換了使用者時，清除舊的資料
            if (!user.getUserId().equals(String.valueOf(map.get("userid")))) {
                // A different account clears users, activity rows and channels before a blank user
                // is filled, so nothing from the previous account carries over; the same account
                // keeps its row and is updated in place.
                app.getRouteManager().deleteAllUsers();
                app.getBannerManager().deleteAll();
                app.getChannelDao().deleteAll();
                user = new CurrentUserBean();
            }
        } else {
            // With no stored user at all, the same wipe runs, so a first login starts from empty
            // tables.
            app.getRouteManager().deleteAllUsers();
            app.getBannerManager().deleteAll();
            app.getChannelDao().deleteAll();
            user = new CurrentUserBean();
        }
        // Both checks are needed: the null test because String.valueOf(null) is the non-empty text
        // null, and the emptiness test for blank values. Keys that fail keep whatever the reused
        // user row already held.
        if (map.get("userid") != null && !TextUtils.isEmpty(String.valueOf(map.get("userid")))) {
            user.setUserId(String.valueOf(map.get("userid")));
            // Mirrored into the application object alongside the stored user, as the session id is
            // just below via setUserToken.
            app.setUserId(String.valueOf(map.get("userid")));
        }
        if (map.get("sessionid") != null && !TextUtils.isEmpty(String.valueOf(map.get("sessionid")))) {
            user.setSessionId(String.valueOf(map.get("sessionid")));
            app.setUserToken(String.valueOf(map.get("sessionid")));
        }
        if (map.get("usertype") != null && !TextUtils.isEmpty(String.valueOf(map.get("usertype")))) {
            user.setUserType(String.valueOf(map.get("usertype")));
        }
        if (map.get("email") != null && !TextUtils.isEmpty(String.valueOf(map.get("email")))) {
            user.setEmail(String.valueOf(map.get("email")));
        }
        if (map.get("name") != null && !TextUtils.isEmpty(String.valueOf(map.get("name")))) {
            // The name goes into user name, nickname and signature, and is also passed to
            // app.setUserEmail; initView later prefills the username field from the signature.
            user.setUserName(String.valueOf(map.get("name")));
            user.setNickname(String.valueOf(map.get("name")));
            user.setSignature(String.valueOf(map.get("name")));
            app.setUserEmail(String.valueOf(map.get("name")));
        }
        // Set unconditionally, so every call marks the user as logged in and stamps the current
        // time, even when the map carried no other fields.
        user.setIsLogin(1);
        user.setLastLoginTime(DateUtil.nowInPattern("yyyy-MM-dd HH:mm:ss"));
        // extradata1 becomes the login mode; initView parses that value with Integer.parseInt as a
        // club id when it prefills the form, so it has to be numeric text.
        if (map.get("extradata1") != null && !TextUtils.isEmpty(String.valueOf(map.get("extradata1")))) {
            user.setLoginMode(String.valueOf(map.get("extradata1")));
        }
        if (map.get("signinidtype") != null && !TextUtils.isEmpty(String.valueOf(map.get("signinidtype")))) {
            user.setSignInIdType(String.valueOf(map.get("signinidtype")));
        }
        // extradata2 is kept as the user's token, separately from the session id stored above.
        if (map.get("extradata2") != null && !TextUtils.isEmpty(String.valueOf(map.get("extradata2")))) {
            user.setToken(String.valueOf(map.get("extradata2")));
        }
        // 已存在的使用者更新，否則新增
        if (user.getId() >= 0) {
            // A zero or positive id updates the existing row, and a negative id inserts; which
            // branch a freshly created CurrentUserBean takes depends on its default id.
            app.getRouteManager().updateUser(user);
        } else {
            app.getRouteManager().insertUser(user);
        }
        // Refreshes the other screens according to the hosting fragment; a host of any other type
        // gets no refresh at all. Only a ConfigurationMainFragment host is refreshed through its
        // own reference; the other screens are reached through their static getInstance and
        // skipped when that returns null.
        if (this.fragment instanceof ConfigurationMainFragment) {
            ((ConfigurationMainFragment) this.fragment).refreshUserInfo();
            // Each list gets the same call with null, false and -1, followed by resetVisibleCount,
            // in all three host branches.
            if (ActivityMyParticipateFragment.getInstance() != null) {
                ActivityMyParticipateFragment.getInstance().insertActivity(null, false, -1);
                ActivityMyParticipateFragment.getInstance().resetVisibleCount();
            }
            if (ChannelMain2Fragment.getInstance() != null) {
                ChannelMain2Fragment.getInstance().addOrUpdateActivity(null, false, -1);
                ChannelMain2Fragment.getInstance().resetVisibleCount();
            }
        } else if (this.fragment instanceof ActivityMyParticipateFragment) {
            // From the activity-list host, the settings screen is refreshed only if its static
            // instance exists.
            if (ConfigurationMainFragment.getInstance() != null) {
                ConfigurationMainFragment.getInstance().refreshUserInfo();
            }
            if (ActivityMyParticipateFragment.getInstance() != null) {
                ActivityMyParticipateFragment.getInstance().insertActivity(null, false, -1);
                ActivityMyParticipateFragment.getInstance().resetVisibleCount();
            }
            if (ChannelMain2Fragment.getInstance() != null) {
                ChannelMain2Fragment.getInstance().addOrUpdateActivity(null, false, -1);
                ChannelMain2Fragment.getInstance().resetVisibleCount();
            }
        } else if (this.fragment instanceof ChannelMain2Fragment) {
            // A channel host is refreshed the same way as the others, through its static instance
            // rather than this.fragment.
            if (ConfigurationMainFragment.getInstance() != null) {
                ConfigurationMainFragment.getInstance().refreshUserInfo();
            }
            if (ActivityMyParticipateFragment.getInstance() != null) {
                ActivityMyParticipateFragment.getInstance().insertActivity(null, false, -1);
                ActivityMyParticipateFragment.getInstance().resetVisibleCount();
            }
            if (ChannelMain2Fragment.getInstance() != null) {
                ChannelMain2Fragment.getInstance().addOrUpdateActivity(null, false, -1);
                ChannelMain2Fragment.getInstance().resetVisibleCount();
            }
        }
        // 沒有在執行時，啟動AlarmService
        if (!ServiceUtils.isAlarmServiceRunning(activity)) {
            // The start time is taken from the elapsed-realtime clock, not wall-clock time.
            AlarmUtils.scheduleService(activity, SystemClock.elapsedRealtime(), 900, AlarmService.class,
                    "com.kh.webike.android.service.AlarmService");
        }
    }

    /**
     * 將活動清單寫入資料庫，參加類型設為"2"（已是"1"的保留）
     */
    final void saveCollectedActivities(List list) {
        // Mirrors saveParticipatedActivities and differs only in the local type written; rows are
        // again matched by activity id, this user and type 3.
        String userId = AppUtils.getUserId(activity);
        for (int i = 0; i < list.size(); i++) {
            // Missing rows are inserted as collected, and existing rows are merged field by field
            // under the same non-empty rule.
            if (!app.getBannerManager().existsWithType(((ActivityBean) list.get(i)).getActivityId(), userId, 3)) {
                ActivityBean bean = new ActivityBean();
                ActivityBean source = (ActivityBean) list.get(i);
                if (!TextUtils.isEmpty(source.getActivityId())) {
                    bean.setActivityId(source.getActivityId());
                }
                if (!TextUtils.isEmpty(source.getActivityName())) {
                    bean.setActivityName(source.getActivityName());
                }
                if (!TextUtils.isEmpty(source.getActivityDesc())) {
                    bean.setActivityDesc(source.getActivityDesc());
                }
                if (!TextUtils.isEmpty(source.getType())) {
                    bean.setType(source.getType());
                }
                if (!TextUtils.isEmpty(source.getStatus())) {
                    bean.setStatus(source.getStatus());
                }
                if (!TextUtils.isEmpty(source.getPopenTime())) {
                    bean.setPopenTime(source.getPopenTime());
                }
                if (!TextUtils.isEmpty(source.getPcloseTime())) {
                    bean.setPcloseTime(source.getPcloseTime());
                }
                if (!TextUtils.isEmpty(source.getParticipantLimit())) {
                    bean.setParticipantLimit(source.getParticipantLimit());
                }
                if (!TextUtils.isEmpty(source.getOnlineUsers())) {
                    bean.setOnlineUsers(source.getOnlineUsers());
                }
                if (!TextUtils.isEmpty(source.getChannelToUser())) {
                    bean.setChannelToUser(source.getChannelToUser());
                }
                if (!TextUtils.isEmpty(source.getChannelIdValue())) {
                    bean.setChannelId(source.getChannelIdValue());
                }
                if (!TextUtils.isEmpty(source.getJoinType())) {
                    bean.setJoinType(source.getJoinType());
                }
                if (!TextUtils.isEmpty(source.getAllowSearch())) {
                    bean.setAllowSearch(source.getAllowSearch());
                }
                if (!TextUtils.isEmpty(source.getOnlineAudiences())) {
                    bean.setOnlineAudiences(source.getOnlineAudiences());
                }
                if (!TextUtils.isEmpty(source.getMaxAudiences())) {
                    bean.setMaxAudiences(source.getMaxAudiences());
                }
                if (!TextUtils.isEmpty(source.getActivityType())) {
                    bean.setActivityType(source.getActivityType());
                }
                if (!TextUtils.isEmpty(source.getStartingPoint())) {
                    bean.setStartingPoint(source.getStartingPoint());
                }
                if (!TextUtils.isEmpty(source.getDestination())) {
                    bean.setDestination(source.getDestination());
                }
                if (!TextUtils.isEmpty(source.getPlan())) {
                    bean.setPlan(source.getPlan());
                }
                if (!TextUtils.isEmpty(source.getPlanTrackType())) {
                    bean.setPlanTrackType(source.getPlanTrackType());
                }
                if (!TextUtils.isEmpty(source.getShowTrack())) {
                    bean.setShowTrack(source.getShowTrack());
                }
                if (!TextUtils.isEmpty(source.getAudiencePassword())) {
                    bean.setAudiencePassword(source.getAudiencePassword());
                }
                if (!TextUtils.isEmpty(ActivityBean.zeroValue())) {
                    ActivityBean.zeroValue();
                    bean.resetReserved();
                }
                if (!TextUtils.isEmpty(source.getRegion())) {
                    bean.setRegion(source.getRegion());
                }
                if (!TextUtils.isEmpty(source.getOwnerUpPos())) {
                    bean.setOwnerUpPos(source.getOwnerUpPos());
                }
                if (!TextUtils.isEmpty(source.getChannelToUserName())) {
                    bean.setChannelToUserName(source.getChannelToUserName());
                }
                if (!TextUtils.isEmpty(source.getChannelToUserTime())) {
                    bean.setChannelToUserTime(source.getChannelToUserTime());
                }
                if (!TextUtils.isEmpty(source.getChannelName())) {
                    bean.setChannelName(source.getChannelName());
                }
                if (!TextUtils.isEmpty(source.getGroupName())) {
                    bean.setGroupName(source.getGroupName());
                }
                if (!TextUtils.isEmpty(source.getEditTime())) {
                    bean.setEditTime(source.getEditTime());
                }
                // New rows are always marked collected (2).
                bean.setLocalType("2");
                bean.setLocalUserId(AppUtils.getUserId(activity));
                if (!TextUtils.isEmpty(source.getClubId())) {
                    bean.setClubId(source.getClubId());
                }
                bean.setWatchProtect(source.getWatchProtect());
                app.getBannerManager().insert(bean);
            } else {
                // Same activity-and-user fetch as the participated save, independent of the type
                // used in the existence check.
                ActivityBean bean = app.getBannerManager().findByActivityAndUser(((ActivityBean) list.get(i)).getActivityId(), userId);
                ActivityBean source = (ActivityBean) list.get(i);
                if (!TextUtils.isEmpty(source.getActivityId())) {
                    bean.setActivityId(source.getActivityId());
                }
                if (!TextUtils.isEmpty(source.getActivityName())) {
                    bean.setActivityName(source.getActivityName());
                }
                if (!TextUtils.isEmpty(source.getActivityDesc())) {
                    bean.setActivityDesc(source.getActivityDesc());
                }
                if (!TextUtils.isEmpty(source.getType())) {
                    bean.setType(source.getType());
                }
                if (!TextUtils.isEmpty(source.getStatus())) {
                    bean.setStatus(source.getStatus());
                }
                if (!TextUtils.isEmpty(source.getPopenTime())) {
                    bean.setPopenTime(source.getPopenTime());
                }
                if (!TextUtils.isEmpty(source.getPcloseTime())) {
                    bean.setPcloseTime(source.getPcloseTime());
                }
                if (!TextUtils.isEmpty(source.getParticipantLimit())) {
                    bean.setParticipantLimit(source.getParticipantLimit());
                }
                if (!TextUtils.isEmpty(source.getOnlineUsers())) {
                    bean.setOnlineUsers(source.getOnlineUsers());
                }
                if (!TextUtils.isEmpty(source.getChannelToUser())) {
                    bean.setChannelToUser(source.getChannelToUser());
                }
                if (!TextUtils.isEmpty(source.getChannelIdValue())) {
                    bean.setChannelId(source.getChannelIdValue());
                }
                if (!TextUtils.isEmpty(source.getJoinType())) {
                    bean.setJoinType(source.getJoinType());
                }
                if (!TextUtils.isEmpty(source.getAllowSearch())) {
                    bean.setAllowSearch(source.getAllowSearch());
                }
                if (!TextUtils.isEmpty(source.getOnlineAudiences())) {
                    bean.setOnlineAudiences(source.getOnlineAudiences());
                }
                if (!TextUtils.isEmpty(source.getMaxAudiences())) {
                    bean.setMaxAudiences(source.getMaxAudiences());
                }
                if (!TextUtils.isEmpty(source.getActivityType())) {
                    bean.setActivityType(source.getActivityType());
                }
                if (!TextUtils.isEmpty(source.getStartingPoint())) {
                    bean.setStartingPoint(source.getStartingPoint());
                }
                if (!TextUtils.isEmpty(source.getDestination())) {
                    bean.setDestination(source.getDestination());
                }
                if (!TextUtils.isEmpty(source.getPlan())) {
                    bean.setPlan(source.getPlan());
                }
                if (!TextUtils.isEmpty(source.getPlanTrackType())) {
                    bean.setPlanTrackType(source.getPlanTrackType());
                }
                if (!TextUtils.isEmpty(source.getShowTrack())) {
                    bean.setShowTrack(source.getShowTrack());
                }
                if (!TextUtils.isEmpty(source.getAudiencePassword())) {
                    bean.setAudiencePassword(source.getAudiencePassword());
                }
                if (!TextUtils.isEmpty(ActivityBean.zeroValue())) {
                    ActivityBean.zeroValue();
                    bean.resetReserved();
                }
                if (!TextUtils.isEmpty(source.getRegion())) {
                    bean.setRegion(source.getRegion());
                }
                if (!TextUtils.isEmpty(source.getOwnerUpPos())) {
                    bean.setOwnerUpPos(source.getOwnerUpPos());
                }
                if (!TextUtils.isEmpty(source.getChannelToUserName())) {
                    bean.setChannelToUserName(source.getChannelToUserName());
                }
                if (!TextUtils.isEmpty(source.getChannelToUserTime())) {
                    bean.setChannelToUserTime(source.getChannelToUserTime());
                }
                if (!TextUtils.isEmpty(source.getChannelName())) {
                    bean.setChannelName(source.getChannelName());
                }
                if (!TextUtils.isEmpty(source.getGroupName())) {
                    bean.setGroupName(source.getGroupName());
                }
                if (!TextUtils.isEmpty(source.getEditTime())) {
                    bean.setEditTime(source.getEditTime());
                }
                // Existing rows keep a participated mark: a stored 1 stays 1, while null, empty, 2
                // or any other value becomes 2. Combined with the unconditional 1 in the
                // participated save, a row present in both lists ends as 1 whichever sync runs
                // last.
                if (TextUtils.isEmpty(bean.getLocalType()) || !bean.getLocalType().equals("1")) {
                    bean.setLocalType("2");
                }
                bean.setLocalUserId(AppUtils.getUserId(activity));
                if (!TextUtils.isEmpty(source.getClubId())) {
                    bean.setClubId(source.getClubId());
                }
                bean.setWatchProtect(source.getWatchProtect());
                app.getBannerManager().update(bean);
            }
        }
    }

    /**
     * 登入成功的提示視窗
     */
    final void showLoginSuccessAlert() {
        // All alerts share one dialog field; while any of them is showing, this returns without
        // showing the success alert, so the earlier dialog stays.
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }

        // The OK listener receives this view so it can call back into it after the user confirms.
        ThirdDialogOkListener positiveListener = new ThirdDialogOkListener(this);
        // The title is the third_login string formatted with the fydc string, the same title used
        // by every alert in this view; the built dialog replaces the field so dismissDialog can
        // close it.
        alertDialog = DialogUtils.buildDialog(activity,
                String.format(activity.getString(R.string.third_login), activity.getString(R.string.fydc)),
                activity.getString(R.string.loginSuccess), true,
                activity.getString(R.string.confirm), null, positiveListener, null).create();
        // Cancelling the dialog, such as with the back key, goes to a separate listener from the
        // OK button.
        alertDialog.setOnCancelListener(new ThirdDialogCancelListener(this));
        alertDialog.show();
    }

    /**
     * Returns the newest constructed view or null; this class never resets the field.
     */
    public static UserLoginThirdFragmentView getInstance() {
        return instance;
    }

    final void startParticipatedSync() {
        // Each sync starts a fresh Thread holding only this view; no reference to it is kept, so a
        // second call runs a second task alongside the first.
        new Thread(new ThirdClubListTask(this)).start();
    }

    final void startCollectedSync() {
        // Runs ThirdMessageListTask with this view on its own new thread.
        new Thread(new ThirdMessageListTask(this)).start();
    }

    final void startChannelSync() {
        // Runs ThirdPendingSyncTask with this view on its own new thread.
        new Thread(new ThirdPendingSyncTask(this)).start();
    }

    /**
     * 密碼為empty的警告視窗
     */
    final void showPasswordEmptyAlert() {
        // Same single-dialog guard as the other alerts.
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }

        ThirdErrorOkListener positiveListener = new ThirdErrorOkListener(this);
        alertDialog = DialogUtils.buildDialog(activity,
                String.format(activity.getString(R.string.third_login), activity.getString(R.string.fydc)),
                activity.getString(R.string.alert_pwd_empty), true,
                activity.getString(R.string.confirm), null, positiveListener, null).create();
        // Uses ThirdLoginCancelListener, a different class from the ThirdLoginDismissListener that
        // the username alert uses.
        alertDialog.setOnCancelListener(new ThirdLoginCancelListener(this));
        alertDialog.show();
    }

    final void startUserInfoTask() {
        // Starts ThirdLogoutTask with this view on a new thread; nothing here waits for it.
        new Thread(new ThirdLogoutTask(this)).start();
    }

    /**
     * 使用者名稱為空的警告視窗
     */
    final void showUsernameNullAlert() {
        // checkAndLogin tests the username first in both of its branches, so an empty username
        // hides any password or club problem until it is filled.
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }

        ThirdLoginOkListener positiveListener = new ThirdLoginOkListener(this);
        alertDialog = DialogUtils.buildDialog(activity,
                String.format(activity.getString(R.string.third_login), activity.getString(R.string.fydc)),
                activity.getString(R.string.alert_username_null), true,
                activity.getString(R.string.confirm), null, positiveListener, null).create();
        alertDialog.setOnCancelListener(new ThirdLoginDismissListener(this));
        alertDialog.show();
    }

    /**
     * 登入失敗的警告視窗
     */
    final void showLoginFailedAlert() {
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }

        // Unlike the other alerts, it passes no OK listener and sets no cancel listener, so this
        // view registers nothing to run when the dialog closes.
        alertDialog = DialogUtils.buildDialog(activity,
                String.format(activity.getString(R.string.third_login), activity.getString(R.string.fydc)),
                activity.getString(R.string.alert_login_failed), true,
                activity.getString(R.string.confirm), null, null, null).create();
        alertDialog.show();
    }

    /**
     * 執行登入的動作
     */
    final void startLogin() {
        //要開dialog
        DialogUtils.showProgressDialog(activity, true);
        //開執行續async會將進入登入的動作
        new Thread(new ThirdLoginTask(this)).start();
    }

    /**
     * 切換到選擇俱樂部的頁面
     */
    final void switchAfterLogin() {
        // Hides the keyboard first. It then opens the club login only when hosted by
        // ConfigurationMainFragment, or by either list fragment while the settings screen's static
        // instance exists; otherwise nothing is shown.
        clearEditTexts();
        if (this.fragment instanceof ConfigurationMainFragment) {
            FragmentNavigator.showThirdClubLogin(activity, this.fragment, this);
        } else if (this.fragment instanceof ActivityMyParticipateFragment) {
            if (ConfigurationMainFragment.getInstance() != null) {
                FragmentNavigator.showThirdClubLogin(activity, this.fragment, this);
            }
        } else if (this.fragment instanceof ChannelMain2Fragment && ConfigurationMainFragment.getInstance() != null) {
            FragmentNavigator.showThirdClubLogin(activity, this.fragment, this);
        }
    }

    /**
     * 把所有dialog關閉
     */
    final void dismissDialog() {
        // The field is cleared only when the dialog was showing; a dialog that already closed
        // stays referenced, which the show guards treat as free because they test isShowing.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    /**
     * 點選返回
     */
    final void onReturnClick() {
        // Closes the progress dialog and any alert before leaving; only a
        // ConfigurationMainFragment host resets its screen, and other hosts only lose the dialogs
        // and keyboard.
        DialogUtils.dismissProgressDialog();
        dismissDialog();
        clearEditTexts();
        if (this.fragment instanceof ConfigurationMainFragment) {
            FragmentNavigator.resetConfiguration(activity, this.fragment);
        }
    }

    /**
     * 把EditTexts清空
     */
    final void clearEditTexts() {
        // Hides the soft keyboard for the username and password fields and leaves their text as
        // typed; both fields must already be set by initView.
        DensityUtil.hideKeyboard(activity, usernameEdit);
        DensityUtil.hideKeyboard(activity, passwordEdit);
    }

    /**
     * 點選登入：檢查帳密及群組後登入
     */
    final void checkAndLogin() {
        // Both values are trimmed before being stored in fields, so a password made only of spaces
        // counts as empty.
        username = usernameEdit.getText().toString().trim();
        password = passwordEdit.getText().toString().trim();
        // A passed-in group with clubId 0 or above is used as is and skips the name lookup; with
        // clubId -1 or no group, the club is resolved from the group field.
        if (group != null && group.getClubId() >= 0) {
            if (TextUtils.isEmpty(username)) {
                showUsernameNullAlert();
            } else if (TextUtils.isEmpty(password)) {
                showPasswordEmptyAlert();
            } else {
                startLogin();
            }
        } else {
            // Read before validation but used only after username and password pass; the field
            // cannot be typed into, so it holds only text that code has put there.
            String groupName = groupEdit.getText().toString().trim();
            if (TextUtils.isEmpty(username)) {
                showUsernameNullAlert();
            } else if (TextUtils.isEmpty(password)) {
                showPasswordEmptyAlert();
            } else {
                // 依輸入的群組名稱找出群組
                if (!TextUtils.isEmpty(groupName)) {
                    // A match replaces the group field, so the login and any later call use the
                    // found club; the return keeps the no-club alert from also showing.
                    group = app.getShareManager().findByName(groupName);
                    if (group != null) {
                        startLogin();
                        return;
                    }
                }
                // Reached when the name is blank or matches no club; if the lookup ran, group is
                // now null. The alert is skipped if another dialog is already showing.
                if (alertDialog == null || !alertDialog.isShowing()) {
                    ThirdLoginRetryListener positiveListener = new ThirdLoginRetryListener(this);
                    alertDialog = DialogUtils.buildDialog(activity,
                            String.format(activity.getString(R.string.third_login), activity.getString(R.string.fydc)),
                            activity.getString(R.string.alert_group_null), true,
                            activity.getString(R.string.confirm), null, positiveListener, null).create();
                    alertDialog.setOnCancelListener(new ThirdLoginCancelRetryListener(this));
                    alertDialog.show();
                }
            }
        }
    }

    /**
     * 切換密碼的明碼/密文顯示
     */
    final void togglePasswordVisibility() {
        // The button's label is the state: a show label means the text is masked, so the field
        // switches to the visible password variation and the label becomes hide; any other label
        // masks the text again.
        if (passwordToggleButton.getText().equals(activity.getString(R.string.show))) {
            passwordToggleButton.setText(activity.getString(R.string.hide));
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            passwordToggleButton.setText(activity.getString(R.string.show));
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    public final Activity getActivity() {
        return activity;
    }
    public final Fragment getFragment() {
        return fragment;
    }

    /**
     * initView函數負責把所有介面上的元件上定位
     */
    public final void initView() {
        // Inflating with this as the root attaches the layout directly to this LinearLayout and
        // returns it, so rootView is this view itself.
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.user_login_third_fragment_layout, this);

        // The tab bar is hidden only inside MainFragmentActivity; other hosts are left as they
        // are.
        if(activity instanceof MainFragmentActivity) {
            AppUtils.hideTabBar(activity);
        }

        // The title bar is built in code and added into headLayout rather than declared in the
        // layout file.
        topLayout = new Top_LinearLayout(activity);
        topLayout.initViews();
        //titlebar區塊的headLayout
        headLayout = (LinearLayout)rootView.findViewById(R.id.headLayout);
        AppUtils.setViewSize(activity, headLayout, -1, 100);
        headLayout.addView(topLayout);
        //titlebar中的標題
        titleView = topLayout.getTitleText();
        // This field holds the title bar's left image button; it is hidden right after, so the
        // listener it gets at the end of this method has no visible target while it stays hidden.
        topRightButton = topLayout.getLeftImgBtn();
        titleView.setText(String.format(activity.getString(R.string.third_login),activity.getString(R.string.fydc)));
        topRightButton.setVisibility(View.GONE);

        otherLoginImage = (ImageView)rootView.findViewById(R.id.otherUserLoginImg);
        AppUtils.setViewSize(activity, otherLoginImage, 436, 82);
        // Like every listener object in this method, it receives this view so it can call back
        // into it.
        otherLoginImage.setOnClickListener(new ThirdOtherLoginClickListener(this));
        //柏金社名稱的Layout
        groupLayout = (EditTextLinearLayout)rootView.findViewById(R.id.etUserGroup);
        AppUtils.setViewSize(activity, groupLayout, 614, 84);
        groupLayout.getLeftImg().setImageResource(R.drawable.group_small);

        groupChooseButton = groupLayout.getRightBtn();

        groupEdit = groupLayout.getEditText();
        // A null key listener blocks typing while the field still takes clicks, so its text comes
        // only from the click listeners or from code.
        groupEdit.setKeyListener(null); // 設為不能編輯
        AppUtils.setRelativeViewSize(activity, groupEdit, -1, 84);
        groupEdit.setHint(activity.getString(R.string.affiliated_club));
        groupChooseButton.setText(activity.getString(R.string.choose)); // 選擇

        //使用者輸入的帳號
        usernameLayout = (EditTextLinearLayout)rootView.findViewById(R.id.etUserName);
        AppUtils.setViewSize(activity, usernameLayout, 614, 84);
        usernameLayout.getLeftImg().setImageResource(R.drawable.nickname_small);
        usernameLayout.getRightBtn().setVisibility(View.GONE);
        usernameEdit = usernameLayout.getEditText();
        usernameEdit.setHint(String.format(activity.getString(R.string.third_login_username), ""));
        //使用者輸入的密碼
        passwordLayout = (EditTextLinearLayout)rootView.findViewById(R.id.etUserPassword);
        AppUtils.setViewSize(activity, passwordLayout, 614, 84);
        passwordLayout.getLeftImg().setImageResource(R.drawable.lock_small);

        passwordEdit = passwordLayout.getEditText();
        // The password row's right button becomes the visibility toggle, while the username row
        // hides its right button instead.
        passwordToggleButton = passwordLayout.getRightBtn();
        passwordEdit.setHint(activity.getString(R.string.password));
        // Starts masked, which matches the show label the toggle button gets next; the mask and
        // the label must change together or the toggle works backwards.
        int pwdInputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        passwordEdit.setInputType(pwdInputType);
        //按鈕：點選後密碼會顯示明碼，再點一次會改密碼為密文
        passwordToggleButton.setText(activity.getString(R.string.show));
        //登入和返回按鈕
        loginButton = (Button) rootView.findViewById(R.id.loginBtn);
        returnButton = (Button) rootView.findViewById(R.id.otherReturnBtn);

        // setOnClick：點選group後選擇群組
        groupEdit.setOnClickListener(new ThirdLoginClickListener(this));
        groupChooseButton.setOnClickListener(new ThirdLoginButtonListener(this));
        // setOnClick：點選返回
        returnButton.setOnClickListener(new ThirdSettingsClickListener(this));
        // setOnClick：點選登入
        loginButton.setOnClickListener(new ThirdSyncClickListener(this));
        // setOnClick：點選密碼後面的按鈕來切換顯示密碼
        passwordToggleButton.setOnClickListener(new ThirdRefreshClickListener(this));
        topRightButton.setOnClickListener(new ThirdFormClickListener(this));
        // 進入登入UI時，把上一個使用者及群組設入
        CurrentUserBean currentU = app.getRouteManager().getLoggedOutUser();
        //判斷是官方還第三方
        if (currentU != null && currentU.getUserType().equals("33")) {
            //設入使用者的名稱
            usernameEdit.setText(currentU.getSignature());
            //設入使用者的群組
            GroupInfoBean clubinfo = app.getShareManager().findById(
                    Integer.parseInt(currentU.getLoginMode()));
            // Prefill runs only for a logged-out user whose user type is 33. The club id comes
            // from Integer.parseInt on the stored login mode, so a null or non-numeric mode throws
            // NumberFormatException before this check; a club that is not found leaves the group
            // field empty.
            if (clubinfo != null) {
                groupEdit.setText(clubinfo.getName());
            }
        }
        //判斷目前的群組裡有沒有資料
        if (group != null && !TextUtils.isEmpty(group.getName())) {
            groupEdit.setText(group.getName());
        }
    }

    /**
     * 切換到對應的tab以及ui
     */
    public final void navigateToTab() {
        // 去掉登入的dialog
        DialogUtils.dismissProgressDialog();
        // Dialogs and keyboard are cleared in every case, even for a host type that matches none
        // of the branches below.
        dismissDialog();
        // 清入帳密
        clearEditTexts();

        // A ConfigurationMainFragment host resets itself. The two list hosts reset the settings
        // screen only when its static instance exists, then move the main pager to page 2 for the
        // activity host or 3 for the channel host; that cast throws ClassCastException if the
        // activity is not a MainFragmentActivity.
        if (this.fragment instanceof ConfigurationMainFragment) {
            FragmentNavigator.resetConfiguration(activity, this.fragment);
        } else if (this.fragment instanceof ActivityMyParticipateFragment) {// 從活動登入後
            if (ConfigurationMainFragment.getInstance() != null) {
                FragmentNavigator.resetConfiguration(activity, ConfigurationMainFragment.getInstance());
            }
            // 切換到我的活動頁面
            ((MainFragmentActivity) activity).getViewPager()
                    .setCurrentItem(2);
        } else if (this.fragment instanceof ChannelMain2Fragment) { // 從影音登入後
            if (ConfigurationMainFragment.getInstance() != null) {
                FragmentNavigator.resetConfiguration(activity, ConfigurationMainFragment.getInstance());
            }
            // 切換到影音頁面
            ((MainFragmentActivity) activity).getViewPager()
                    .setCurrentItem(3);
        }
    }

    /**
     * Zero at first, so the first back press while logged out sees a gap far above 2000 ms and
     * shows the toast instead of exiting.
     */
    private long lastBackPressTime = 0;
    // 按兩下back有結束的功能鍵功能
    public final void onBackPressed() {
        //將dialog清空
        DialogUtils.dismissProgressDialog();

        // When logged in, back closes dialogs and keyboard and resets only a
        // ConfigurationMainFragment host; the double-press timer is neither read nor updated.
        if (AppUtils.isLoggedIn(this.activity)) {

            dismissDialog();
            clearEditTexts();

            if (this.fragment instanceof ConfigurationMainFragment) {
                FragmentNavigator.resetConfiguration(activity, this.fragment);
            }

        } else { // 沒有登入時，在UserLoginFragment的UI
            // 2 秒鐘內按兩次離開
            long currentTime = System.currentTimeMillis();
            // Example: a press at 10000 ms stores that time. A press at 11500 gives 1500, below
            // 2000, and finishes all activities, while a press at 13000 instead gives 3000 and
            // shows the toast again.
            long lastUsedTime = currentTime - lastBackPressTime;
            if (lastUsedTime < 2000) {
                AppUtils.finishAllActivities(activity);
            } else {
                ToastUtil.showToast(activity, activity.getString(R.string.alert_again_according_exit),
                        -2);
                // Updated only on the toast path, so each press more than two seconds after the
                // last one starts a new window.
                lastBackPressTime = currentTime;
            }
        }
    }
}
