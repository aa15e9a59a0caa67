/*
 * A screen view that lists the user's recorded tracks under a summary header of track count, sport
 * types used, total distance, total hours and user name and picture. initViews inflates the layout
 * and calls startLoading, which shows a progress dialog and runs MotionRecordsLoadTask on a new
 * thread. showTrackSummary then rebuilds the rows and header from trackBeans. The constructor
 * registers a broadcast receiver for the export service, so release must be called when the screen
 * goes away. Each new instance replaces the static one returned by getInstance, and delete results
 * arrive through onResult, which slides the matching row out.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.bean.TrackTimeBean;
import com.kh.webike.android.bean.CurrentUserBean;
import com.kh.webike.android.channel.ResultCallback;
import com.kh.webike.android.fragment.ConfigurationMainFragment;
import com.kh.webike.android.service.OutTrackBeanServer;
import com.kh.webike.android.util.AnimationHelper;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.util.BitmapUtils;
import com.kh.webike.android.util.NumberUtil;
import com.kh.webike.android.util.ServiceUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MotionRecordsMainFragmentView extends LinearLayout implements ResultCallback, ActionCallback, OnPullRefreshListener {

    /**
     * Holds the most recently constructed view; the constructor overwrites it and release does not
     * clear it.
     */
    private static MotionRecordsMainFragmentView sInstance = null;
    Activity activity = null;
    Fragment fragment = null;
    SitApplication app = null;
    AlertDialog alertDialog = null;
    private View rootView = null;
    private LinearLayout headLayout = null;
    private Top_LinearLayout topLayout = null;
    private ImageButton backButton = null;
    private TextView titleView = null;
    PullToRefreshView refreshView = null;
    private RelativeLayout headRecordsLayout = null;
    ImageView userLogoImg = null;
    TextView userNameTv = null;
    private LinearLayout sportTypeLayout = null;
    ImageView qcImg = null;
    ImageView tbImg = null;
    ImageView zjImg = null;
    ImageView pbImg = null;
    ImageView qtImg = null;
    private ImageView countImg = null;
    TextView countContentTv = null;
    private ImageView timeImg = null;
    TextView timeContentTv = null;
    TextView distanceContentTv = null;
    LinearLayout itemMainLayout = null;
    boolean loaded = false;
    List beanList = null;
    List trackBeans = null;
    private MotionRecordsExportReceiver outTrackReceiver = null;
    /**
     * Built with this view, so it works on this instance's fields.
     */
    MotionRecordsMainHandler eventHelper = new MotionRecordsMainHandler(this);
    AnimationHelper listAnimator = AnimationHelper.getInstance();
    String trackCount = null;
    /**
     * Keyed by "qc", "tb", "zj", "pb" and "qt", matching the five sport type images; recreated
     * with all-false values on every non-empty summary pass.
     */
    Map sportTypeFlags = null;
    String totalDistance = null;
    String totalHours = null;

    public MotionRecordsMainFragmentView(Activity activity, Fragment fragment) {
        super(activity);
        this.activity = activity;
        this.fragment = fragment;
        this.app = (SitApplication) this.activity.getApplication();
        MotionRecordsMainFragmentView.sInstance = this;
        // Registers for the action named after the export service's class, so the receiver must
        // later be unregistered in release.
        if(outTrackReceiver == null) {
            this.outTrackReceiver = new MotionRecordsExportReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.kh.webike.android.service.OutTrackBeanServer");
            this.activity.registerReceiver(this.outTrackReceiver, filter);
        }
    }

    /**
     * Rebuilds the record list and the summary header (track count, sport types,
     * total distance, total hours and user info) from the loaded track beans.
     */
    static void showTrackSummary(MotionRecordsMainFragmentView view) {
        // With a null or empty list nothing in the list or header is touched, and only the
        // progress dialog check below still runs.
        if(view.trackBeans != null && view.trackBeans.size() > 0) {
            double distance = 0.0;
            view.sportTypeFlags = new HashMap<>();
            view.sportTypeFlags.put("qc", false);
            view.sportTypeFlags.put("tb", false);
            view.sportTypeFlags.put("zj", false);
            view.sportTypeFlags.put("pb", false);
            view.sportTypeFlags.put("qt", false);
            // Old rows are removed first, so reloading replaces the list instead of appending to
            // it.
            view.itemMainLayout.removeAllViews();
            int seconds = 0;
            for(int index = 0; index < view.trackBeans.size(); index++) {
                TrackTimeBean bean = (TrackTimeBean)view.trackBeans.get(index);
                // Null entries and entries whose id is -1 get no row and add nothing to the
                // totals.
                if(bean != null && bean.getTrackTimeId() != -1) {
                    if(!TextUtils.isEmpty(bean.getStartTime())) {
                        // The start-time value is summed as whole seconds; a non-numeric string
                        // makes Integer.parseInt throw NumberFormatException and stops the rebuild
                        // partway.
                        seconds += Integer.parseInt(bean.getStartTime());
                    }
                    if(!TextUtils.isEmpty(bean.getStartAddress())) {
                        // The start-address value is read as a number and divided by 1000 before
                        // it is added, so a value of 2500 contributes about 2.5.
                        distance += NumberUtil.round(1, NumberUtil.round(1, bean.getStartAddress()) / 1000.0);
                    }
                    // The start-longitude value is matched as a sport type code; "1", "2", "3",
                    // "4" and "99" set one flag each, and any other value sets none.
                    if(!TextUtils.isEmpty(bean.getStartLongitude())) {
                        if(bean.getStartLongitude().equals("1")) {
                            view.sportTypeFlags.put("qc", true);
                        } else if(bean.getStartLongitude().equals("2")) {
                            view.sportTypeFlags.put("tb", true);
                        } else if(bean.getStartLongitude().equals("3")) {
                            view.sportTypeFlags.put("zj", true);
                        } else if(bean.getStartLongitude().equals("4")) {
                            view.sportTypeFlags.put("pb", true);
                        } else if(bean.getStartLongitude().equals("99")) {
                            view.sportTypeFlags.put("qt", true);
                        }
                    }
                    MotionRecordsStartTimeListViewNew itemView = new MotionRecordsStartTimeListViewNew(view.activity, bean, view);
                    itemView.initView();
                    itemView.setAnimationListener(view.listAnimator);
                    // The position is the row's child index in itemMainLayout.
                    itemView.setPosition(view.itemMainLayout.getChildCount());
                    view.itemMainLayout.addView(itemView);
                }
            }
            // The (int) cast truncates, so per-track amounts that add up to 6.9 show as 6.
            view.totalDistance = String.valueOf((int)distance);
            // Integer division drops partial hours: 7199 seconds gives 1.
            view.totalHours = String.valueOf(seconds / 3600);
            // Uses the full list size, so the count also includes entries that were skipped above.
            view.trackCount = String.valueOf(view.trackBeans.size());
            if(!TextUtils.isEmpty(view.trackCount)) {
                String countText = view.trackCount + view.activity.getString(R.string.sum_track_count_unit);
                SpannableString countSpan = new SpannableString(countText);
                // The span ends one character short of the end, so only the number is enlarged and
                // the last character of the unit string keeps its normal size; with "12" plus a
                // one-character unit, the length is 3 and the span covers indices 0 to 2.
                countSpan.setSpan(new AbsoluteSizeSpan(24, true), 0, countSpan.length() - 1, 33);
                int color = view.activity.getResources().getColor(R.color.new_sit_green_text);
                countSpan.setSpan(new ForegroundColorSpan(color), 0, countSpan.length() - 1, 33);
                view.countContentTv.setText(countSpan);
                view.countContentTv.setMovementMethod(LinkMovementMethod.getInstance());
            }
            if(view.sportTypeFlags != null) {
                // Flags only turn images to the highlight background here; an image for a type not
                // present is left as it was.
                if((Boolean)view.sportTypeFlags.get("qc")) {
                    view.qcImg.setBackgroundResource(R.drawable.sum_track_sporttype_bg_highlight);
                }
                if((Boolean)view.sportTypeFlags.get("tb")) {
                    view.tbImg.setBackgroundResource(R.drawable.sum_track_sporttype_bg_highlight);
                }
                if((Boolean)view.sportTypeFlags.get("zj")) {
                    view.zjImg.setBackgroundResource(R.drawable.sum_track_sporttype_bg_highlight);
                }
                if((Boolean)view.sportTypeFlags.get("pb")) {
                    view.pbImg.setBackgroundResource(R.drawable.sum_track_sporttype_bg_highlight);
                }
                if((Boolean)view.sportTypeFlags.get("qt")) {
                    view.qtImg.setBackgroundResource(R.drawable.sum_track_sporttype_bg_highlight);
                }
            }
            if(!TextUtils.isEmpty(view.totalDistance)) {
                view.distanceContentTv.setText(view.totalDistance);
            } else {
                view.distanceContentTv.setText("0");
            }
            if(!TextUtils.isEmpty(view.totalHours)) {
                String hoursText = view.totalHours + view.activity.getString(R.string.hour);
                SpannableString hoursSpan = new SpannableString(hoursText);
                // Here the span stops two characters before the end, leaving the last two
                // characters of the hour string unstyled; with "3" plus a two-character unit, only
                // "3" is enlarged and colored.
                hoursSpan.setSpan(new AbsoluteSizeSpan(24, true), 0, hoursSpan.length() - 2, 33);
                int color = view.activity.getResources().getColor(R.color.new_sit_green_text);
                hoursSpan.setSpan(new ForegroundColorSpan(color), 0, hoursSpan.length() - 2, 33);
                view.timeContentTv.setText(hoursSpan);
                view.timeContentTv.setMovementMethod(LinkMovementMethod.getInstance());
            }
            if(AppUtils.isLoggedIn(view.activity)) {
                // The name comes from the latest stored user record for the logged-in id, with the
                // generic label used when no record is found.
                CurrentUserBean user = view.app.getRouteManager().getLatestUserByUserId(AppUtils.getUserId(view.activity));
                if(user != null) {
                    view.userNameTv.setText(user.getUserName());
                } else {
                    view.userNameTv.setText(view.activity.getString(R.string.my));
                }
                // The avatar is read from a per-user file named by the user id under the app's
                // files directory, in a "user" folder.
                String logoPath = view.activity.getFilesDir().getAbsolutePath() + File.separator + "user" + File.separator
                        + AppUtils.getUserId(view.activity) + "_b.dat";
                File file = new File(logoPath);
                if(file.exists()) {
                    try {
                        // Decodes, scales to 124 units on each side (scaled for the device), then
                        // crops to a circle; any failure falls back to the default picture.
                        Bitmap bitmap = BitmapUtils.toCircle(BitmapUtils.scaleToSize(BitmapUtils.decodeScaledFile(view.activity,
                                file), DensityUtil.scaleToDevice(view.activity, 124),
                                DensityUtil.scaleToDevice(view.activity, 124)));
                        view.userLogoImg.setImageBitmap(bitmap);
                    } catch(Exception e) {
                        e.printStackTrace();
                        view.userLogoImg.setImageResource(R.drawable.sum_track_user_logo_default);
                    }
                } else {
                    view.userLogoImg.setImageResource(R.drawable.sum_track_user_logo_default);
                }
            } else {
                view.userLogoImg.setImageResource(R.drawable.sum_track_user_logo_default);
                view.userNameTv.setText(view.activity.getString(R.string.my));
            }
        }
        // The progress dialog stays up while an export-all run is active, and is closed only once
        // no such run is going.
        if(!view.isTrackServiceRunning()) {
            DialogUtils.dismissProgressDialog();
        }
    }

    /**
     * Starts the export service with "outputAll" set to true, unless an export-all run is already
     * going, so repeated calls do not start another run.
     */
    static void startExportService(MotionRecordsMainFragmentView view) {
        if(!view.isTrackServiceRunning()) {
            Intent intent = new Intent(view.activity, OutTrackBeanServer.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("outputAll", true);
            intent.putExtras(bundle);
            view.activity.startService(intent);
        }
    }

    public static MotionRecordsMainFragmentView getInstance() {
        return MotionRecordsMainFragmentView.sInstance;
    }

    static void showDeleteErrorDialog(MotionRecordsMainFragmentView view) {
        // Builds a new dialog only when none is showing, so repeated delete failures show a single
        // dialog.
        if(view.alertDialog == null || !view.alertDialog.isShowing()) {
            view.alertDialog = DialogUtils.buildDialog(view.activity, view.activity.getString(R.string.alert_delete_error), null, true,
                    view.activity.getString(R.string.confirm), null, null, null).create();
            view.alertDialog.show();
        }
    }

    /**
     * Returns true only when the export service shows up among up to 200 running services, its
     * static instance exists, and that instance reports output-all mode; any other case returns
     * false.
     */
    final boolean isTrackServiceRunning() {
        boolean isExport = false;

        if(!ServiceUtils.containsServiceClass(
                ((ActivityManager)this.activity.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(200), "com.kh.webike.android.service.OutTrackBeanServer")) {
            isExport = false;
        } else {
            if(OutTrackBeanServer.getInstance() == null) {
                isExport = false;
            } else {
                isExport = OutTrackBeanServer.getInstance().isOutputAll();
            }
        }
        return isExport;
    }

    /**
     * Each call starts a new thread, so overlapping calls can run more than one load at once.
     */
    final void startLoading() {
        DialogUtils.showProgressDialog(this.activity, true);
        new Thread(new MotionRecordsLoadTask(this)).start();
    }

    public final Activity getActivity() {
        return this.activity;
    }

    /**
     * Reloads the records, then posts MotionRecordsPauseTask to run on the UI thread 400 ms later.
     */
    @Override
    public final void onPullRefresh(PullToRefreshView pullToRefreshView) {
        startLoading();
        this.refreshView.postDelayed(new MotionRecordsPauseTask(this), 400L);
    }

    @Override
    public final void onResult(Map resultMap) {
        MotionRecordsStartTimeListViewNew itemView = null;
        int position = -1;

        // Acts only on results whose "requestName" is "MotionRecordsStartTimeListViewNew"; for
        // such results the "delete" entry must be present, or the equals call throws
        // NullPointerException.
        if((resultMap != null && !TextUtils.isEmpty((CharSequence)resultMap.get("requestName")))
                && ((String)resultMap.get("requestName")).equals("MotionRecordsStartTimeListViewNew")
                && ((String)resultMap.get("delete")).equals("true")) {
            if(this.itemMainLayout.getChildCount() > 0) {
                // The position is the row's child index set in showTrackSummary, so it finds the
                // row that sent the result; an out-of-range index makes getChildAt return null,
                // and the null check skips it.
                position = Integer.parseInt((String)resultMap.get("position"));
                itemView = (MotionRecordsStartTimeListViewNew)this.itemMainLayout.getChildAt(position);
                // Only rows still visible are animated, so a repeated delete result for a row
                // already slid out does nothing.
                if(itemView != null && itemView.getVisibility() == View.VISIBLE) {
                    listAnimator.slideOut(itemView, 1000L);
                }
            }
        }
    }

    public final Fragment getFragment() {
        return this.fragment;
    }

    /**
     * Must run before showTrackSummary, since it fills in the view fields that method writes to.
     */
    public final void initViews() {
        // Inflating with this as root attaches the layout to this view and returns this view, so
        // rootView is this view itself.
        this.rootView = ((LayoutInflater)this.activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.motionrecords_main_fragment_view_layout, this);
        this.topLayout = new Top_LinearLayout(this.activity);
        this.topLayout.setTopMode(3);
        this.topLayout.initViews();
        this.headLayout = (LinearLayout)this.rootView.findViewById(R.id.headLayout);
        AppUtils.setViewSize(this.activity, this.headLayout, -1, 100);
        this.headLayout.addView(this.topLayout);
        this.backButton = this.topLayout.getLeftImgBtn();
        this.titleView = this.topLayout.getTitleText();
        this.titleView.setText(this.activity.getString(R.string.motionRecords));
        this.refreshView = (PullToRefreshView)this.rootView.findViewById(R.id.motionRecordsPullView);
        this.refreshView.setOnFooterRefreshListener(this);
        this.refreshView.setOnHeaderRefreshListener(this);
        // Both pull directions are turned off, so the pull gesture does not trigger onPullRefresh
        // by itself.
        this.refreshView.setPullUpEnabled(false);
        this.refreshView.setPullDownEnabled(false);
        this.headRecordsLayout = (RelativeLayout)this.rootView.findViewById(R.id.recordsHeadLayout);
        this.userLogoImg = (ImageView)this.rootView.findViewById(R.id.firstSumTrackUserLogoImg);
        this.userNameTv = (TextView)this.rootView.findViewById(R.id.firstSumTrackUserNameTv);
        this.sportTypeLayout = (LinearLayout)this.rootView.findViewById(R.id.firstSumTrackSportTypeLayout);
        this.qcImg = (ImageView)this.rootView.findViewById(R.id.firstSumTrackSportTypeQCImg);
        this.tbImg = (ImageView)this.rootView.findViewById(R.id.firstSumTrackSportTypeTBImg);
        this.zjImg = (ImageView)this.rootView.findViewById(R.id.firstSumTrackSportTypeZJImg);
        this.pbImg = (ImageView)this.rootView.findViewById(R.id.firstSumTrackSportTypePBImg);
        this.qtImg = (ImageView)this.rootView.findViewById(R.id.firstSumTrackSportTypeQTImg);
        this.countImg = (ImageView)this.rootView.findViewById(R.id.firstSumTrackCountImg);
        this.countContentTv = (TextView)this.rootView.findViewById(R.id.firstSumTrackCountContentTv);
        this.timeImg = (ImageView)this.rootView.findViewById(R.id.firstSumTrackTimeImg);
        this.timeContentTv = (TextView)this.rootView.findViewById(R.id.firstSumTrackTimeContentTv);
        this.distanceContentTv = (TextView)this.rootView.findViewById(R.id.firstSumTrackDistanceContentTv);
        this.itemMainLayout = (LinearLayout)this.rootView.findViewById(R.id.recordsItemMainLayout);
        AppUtils.setViewSize(this.activity, this.headRecordsLayout, -1, 250);
        AppUtils.setViewMargins(this.activity, this.headRecordsLayout, -1, 30, -1);
        AppUtils.setRelativeViewSize(this.activity, this.userLogoImg, 124, 124);
        AppUtils.setRelativeViewSize(this.activity, this.userNameTv, 290, -1);
        AppUtils.setRelativeViewSize(this.activity, this.sportTypeLayout, 290, 50);
        AppUtils.setViewSize(this.activity, this.qcImg, 42, 42);
        AppUtils.setViewSize(this.activity, this.tbImg, 42, 42);
        AppUtils.setViewSize(this.activity, this.zjImg, 42, 42);
        AppUtils.setViewSize(this.activity, this.pbImg, 42, 42);
        AppUtils.setViewSize(this.activity, this.qtImg, 42, 42);
        AppUtils.setRelativeViewSize(this.activity, this.countImg, 44, 44);
        AppUtils.setRelativeViewSize(this.activity, this.countContentTv, 160, -1);
        AppUtils.setRelativeViewSize(this.activity, this.timeImg, 44, 44);
        AppUtils.setRelativeViewSize(this.activity, this.timeContentTv, 160, -1);
        // The back button gets MotionRecordsRefreshClickListener, which is built with this view.
        this.backButton.setOnClickListener(new MotionRecordsRefreshClickListener(this));
        // Loading starts last, so every view field is already assigned when the loaded data is
        // shown.
        startLoading();
    }

    public final void release() {
        // Unregisters once and then nulls the field, because unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        if(this.outTrackReceiver != null) {
            this.activity.unregisterReceiver(this.outTrackReceiver);
            this.outTrackReceiver = null;
        }
        if(this.alertDialog != null && this.alertDialog.isShowing()) {
            this.alertDialog.dismiss();
            this.alertDialog = null;
        }
        // Closed unconditionally, so a progress dialog left open by a load or export does not
        // outlive the screen.
        DialogUtils.dismissProgressDialog();
        // Only when the host fragment is a ConfigurationMainFragment does the navigator reset it.
        if(this.fragment instanceof ConfigurationMainFragment) {
            FragmentNavigator.resetConfiguration(this.activity, this.fragment);
        }
    }

    @Override
    public final void onUpdate() {
        // Posting through refreshView runs MotionRecordsResumeTask on the UI thread 400 ms later.
        this.refreshView.postDelayed(new MotionRecordsResumeTask(this), 400L);
    }
}
