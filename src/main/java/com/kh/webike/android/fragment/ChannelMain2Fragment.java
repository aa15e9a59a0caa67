/*
 * Shows a paged list of activities as one tab of MainFragmentActivity's ViewPager, which treats
 * page index 3 as this page. Each item is an ActivityAllFromChannelView2 added to resultLayout.
 * Keyword searches, page loads and syncs run on their own threads through runnables that hold this
 * fragment. Loading starts once the user is logged in and the page becomes visible for the first
 * time. The static instance lets other code reach the live fragment. fragmentType records which
 * sub-view is open over the list, and it decides what onResume checks, what the back key does and
 * where activity results go.
 */
package com.kh.webike.android.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.kh.webike.android.BaseFragment;
import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.channel.ChannelDetail;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.util.ToastUtil;
import com.kh.webike.android.view.ActionCallback;
import com.kh.webike.android.view.ActivityAllFromChannelView2;
import com.kh.webike.android.view.ActivityDescriptionFragmentView;
import com.kh.webike.android.view.ActivityMyDetailFragmentView;
import com.kh.webike.android.view.ActivityNewFragmentView;
import com.kh.webike.android.view.ActivityPlanFragmentView;
import com.kh.webike.android.view.ActivityPlanTrackMapView;
import com.kh.webike.android.view.ChannelLoginTypeFragmentView;
import com.kh.webike.android.view.ChannelLoginTypeModifyFragmentView;
import com.kh.webike.android.view.OnLineUserDetailFragmentView;
import com.kh.webike.android.view.OnPullRefreshListener;
import com.kh.webike.android.view.PullToRefreshView;
import com.kh.webike.android.view.TimePickerFragmentView;

import java.util.Iterator;
import java.util.List;

/**
 * onPullRefresh and onUpdate are the OnPullRefreshListener callbacks; onCreateView registers this
 * fragment as both the header and the footer listener of pullRefreshView.
 */
public class ChannelMain2Fragment extends BaseFragment implements ActionCallback, OnPullRefreshListener {

    static int currentState = -1;
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null before creation and
     * after destruction.
     */
    static ChannelMain2Fragment instance = null;

    /**
     * Static, so one handler is shared by every instance of this fragment.
     */
    static Handler uiHandler = new ScrollCheckHandler();

    FragmentActivity activity = null;
    private AlertDialog loginDialog = null;

    SitApplication app = null;
    /**
     * 0 means the list itself is showing; other values name the sub-view now open. onCreate resets
     * it to 0.
     */
    private int fragmentType = 0;

    String memberId = null;
    String memberKey = null;
    ChannelDetail channelRepository = null;
    String keyword = null;
    /**
     * Page size passed to keyword searches, both on the first visit and on pull-to-refresh.
     */
    int pageSize = 100;
    /**
     * When false, onUpdate skips loading and shows the no-content toast instead.
     */
    boolean canLoadMore = true;

    String searchText = "";

    List activityList = null;
    /**
     * Page passed to loadPage; onPullRefresh resets it to 0.
     */
    int pageIndex = 0;
    private int itemsPerPage = 100;
    /**
     * Row count from the banner manager for the current user. It stays 0 until the first logged-in
     * visit, and checkLoginState runs the keyword search only while it is 0 or less.
     */
    private int totalCount = 0;
    int pageCount = 0;
    List pendingList = null;
    List cachedList = null;

    /**
     * Holds the no-content toast so it appears only once; onPullRefresh sets it back to null so it
     * can show again.
     */
    private Toast toast = null;

    private View rootView = null;
    private LinearLayout headLayout = null;

    private RelativeLayout headLeftLayout = null;
    private TextView headLeftText = null;
    private View headLeftLine = null;
    private RelativeLayout headRightLayout = null;
    private TextView headRightText = null;
    private View headRightLine = null;
    private LinearLayout middleLayoutX = null;
    private RelativeLayout middleLayout = null;
    private LinearLayout middleLayout1 = null;
    private LinearLayout middleLayout2 = null;
    private RelativeLayout newChannelLayout = null;
    private ImageView createActivityImage = null;
    PullToRefreshView pullRefreshView = null;
    ScrollView scrollView = null;
    LinearLayout resultLayout = null;

    /**
     * Raised each time the page becomes visible. checkLoginState does the full load only when it
     * equals 1, so only the first visit after a reset loads data.
     */
    private int visibleCount = 0;

    ChannelMain2Handler refreshListener = new ChannelMain2Handler(this);
    private boolean refreshEnabled = true;

    /**
     * Starts at 0, so the first back press on the list always shows the exit toast rather than
     * finishing.
     */
    private long lastBackPressTime = 0;

    public static ChannelMain2Fragment getInstance(){
        return instance;
    }

    /**
     * Changing this changes the resume checks in onResume, the action in handleBackKey and the
     * target of onActivityResult.
     */
    public final void setFragmentType(int type){
        fragmentType = type;
    }

    /**
     * A null bean is ignored. isUpdate chooses between replacing an existing item and inserting a
     * new one. A position of -1 means "append" when adding and "keep the current slot" when
     * updating.
     */
    public final void addOrUpdateActivity(ActivityBean bean, boolean isUpdate, int position){
        if (bean != null) {
            if (!isUpdate){
                addActivityView(bean, position);
            }else{
                updateActivityView(bean, position);
            }
        }
    }

    // Replaces the view of the given activity; with position -1 the new view keeps the old one's place.
    private void updateActivityView(ActivityBean bean, int position){
        // Items are matched by activity id, so a bean without an id cannot be located.
        if (bean == null || TextUtils.isEmpty(bean.getActivityId())){
            return;
        }

        if (resultLayout.getChildCount() <= 0){
            return;
        }

        ActivityAllFromChannelView2 activityView = null;
        final String activityId = bean.getActivityId();

        // Every child of resultLayout is cast to ActivityAllFromChannelView2, so only such views
        // may be added to it. The id is matched against getActivityId().
        for (int i = 0; i < resultLayout.getChildCount(); i++) {
            ActivityAllFromChannelView2 childView = (ActivityAllFromChannelView2) resultLayout.getChildAt(i);
            if (activityId.equals(childView.getActivityId())) {
                activityView = childView;
                break;
            }
        }

        // Without a matching child there is nothing to replace.
        if (activityView == null) {
            return;
        }

        // The old view is removed first, so position counts indexes after the removal. For
        // example, with children A,B,C, updating B at position 0 removes B to give A,C and then
        // inserts at 0 to give B',A,C.
        if (position != -1) {
            resultLayout.removeView(activityView);

            activityView = new ActivityAllFromChannelView2(activity, this, bean);
            activityView.initViews();
            resultLayout.addView(activityView, position);

            // The insert shifts the other children, so every child is renumbered to keep its
            // stored position equal to its index.
            for (int i = 0; i < resultLayout.getChildCount(); i++) {
                ActivityAllFromChannelView2 view = (ActivityAllFromChannelView2) resultLayout.getChildAt(i);
                view.setPosition(i);
            }
        }else{
            // The index is read before removal so the replacement goes back into the same slot; no
            // other child moves, so no renumbering is needed.
            final int currentPosition = resultLayout.indexOfChild(activityView);

            resultLayout.removeView(activityView);

            activityView = new ActivityAllFromChannelView2(activity, this, bean);
            activityView.initViews();
            resultLayout.addView(activityView, currentPosition);
        }
    }

    /**
     * Builds a new item view. It is inserted at position, or appended when position is -1; the
     * setPosition of existing children is left unchanged.
     */
    final void addActivityView(ActivityBean bean, int position){
        if (bean != null) {
            ActivityAllFromChannelView2 activityView = new ActivityAllFromChannelView2(activity, this, bean);
            activityView.initViews();

            if (position != -1){
                resultLayout.addView(activityView, position);
            }else {

                resultLayout.addView(activityView);
            }
        }
    }

    /**
     * Appends one view per element, in list order; each element is cast to ActivityBean. A null or
     * empty list adds nothing.
     */
    void addActivities(List list){
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ActivityBean bean = (ActivityBean) list.get(i);
                ActivityAllFromChannelView2 activityView = new ActivityAllFromChannelView2(activity, this, bean);
                activityView.initViews();
                resultLayout.addView(activityView);
            }
        }
    }

    /**
     * Starts a new thread for each call and returns at once; ChannelSearchRunnable receives this
     * fragment, the keyword and the page size.
     */
    final void loadActivitiesByKeyword(String keyword, int itemsPerPage){
        ChannelSearchRunnable searchRunnable = new ChannelSearchRunnable(this, keyword, itemsPerPage);
        Thread thread = new Thread(searchRunnable);
        thread.start();
    }

    /**
     * The parameters shadow the fields of the same name; the values passed in are handed to
     * ChannelActivityLoadRunnable on a new thread.
     */
    private void loadPage(int pageIndex, int itemsPerPage){
        ChannelActivityLoadRunnable activityLoadRunnable = new ChannelActivityLoadRunnable(this, pageIndex, itemsPerPage);
        Thread thread = new Thread(activityLoadRunnable);
        thread.start();
    }

    /**
     * Runs ChannelActivitySyncRunnable on a separate thread, off the UI thread.
     */
    void startLoadTask(){
        new Thread(new ChannelActivitySyncRunnable(this)).start();
    }

    /**
     * Switches to pager index 4 and refreshes its user info only when a ConfigurationMainFragment
     * instance exists; otherwise it does nothing.
     */
    void openConfigurationPage(){
        if (ConfigurationMainFragment.getInstance() != null) {
            ((MainFragmentActivity) activity).getViewPager().setCurrentItem(4);
            ConfigurationMainFragment.getInstance().refreshUserInfo();
        }
    }

    void selectChannelPage(){
        ((MainFragmentActivity) activity).getViewPager().setCurrentItem(3);
    }

    /**
     * Switches to pager index 2 and, if the participate fragment exists, resets it through
     * FragmentNavigator and turns off its refresh flag.
     */
    void selectParticipatePage(){
        ((MainFragmentActivity) activity).getViewPager().setCurrentItem(2);
        if (ActivityMyParticipateFragment.getInstance() != null) {
            FragmentNavigator.resetMyParticipate((MainFragmentActivity) activity, ActivityMyParticipateFragment.getInstance());
            ActivityMyParticipateFragment.getInstance().setRefreshEnabled(false);
        }
    }

    void createNewActivity(){
        FragmentNavigator.showNewActivity(activity, this, null, "0", "0", false);
    }

    /**
     * On the first visible visit, a logged-in user has the id and token cached, a keyword search
     * started if nothing has been counted yet, the row count and page count refreshed, and the
     * current page loaded; a logged-out user gets the login dialog. On later calls, the dialog
     * appears only if pager index 3 is current and the user is logged out.
     */
    private void checkLoginState(){
        if (visibleCount == 1) {
            if (AppUtils.isLoggedIn(activity)) {
                memberId = AppUtils.getUserId(activity);
                memberKey = AppUtils.getUserToken(activity);

                if (totalCount <= 0){
                    loadActivitiesByKeyword("", pageSize);
                }

                totalCount = app.getBannerManager().countByLocalType(AppUtils.getUserId(activity));
                // Integer division, so a partial last page is not counted: 250 rows with 100 per
                // page gives pageCount 2.
                pageCount = totalCount / itemsPerPage;

                loadPage(pageIndex, itemsPerPage);
            }else{
                showLoginDialog();
            }
        }else {
            if (activity instanceof MainFragmentActivity) {
                if (((MainFragmentActivity) activity).getViewPager().getCurrentItem() == 3 && !AppUtils.isLoggedIn(activity)){
                    showLoginDialog();
                }
            }
        }
    }

    private void showLoginDialog(){
        // A dialog already on screen blocks a second one; onPause dismisses the dialog and nulls
        // the field, so the next call builds a fresh one.
        if (loginDialog == null || !loginDialog.isShowing()) {
            ChannelMain2DialogClickListener clickListener = new ChannelMain2DialogClickListener(this);
            loginDialog = DialogUtils.buildDialog(activity, null, activity.getString(R.string.noLoginCannotOperation), true, activity.getString(R.string.confirm), null, clickListener, null).create();
            loginDialog.setOnCancelListener(new ChannelMain2DialogCancelListener(this));
            loginDialog.show();
        }
    }

	/**
	 * Only types 10 and 21 forward the result, to their sub-view singletons, which must exist at
	 * that point. Every other type just calls super.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (fragmentType == 1){
            ;
        } else if (fragmentType == 3){
            ;
        } else if (fragmentType == 10){
            ActivityNewFragmentView.getInstance().onActivityResult(requestCode, resultCode, data);
        } else if (fragmentType == 21 ){
            ActivityMyDetailFragmentView.getInstance().onActivityResult(requestCode, resultCode, data);
        }

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

        // activity and app are set here, before onCreateView and checkLoginState use them.
        activity = getActivity();
        fragmentType = 0;
		app = (SitApplication) activity.getApplication();
        instance = this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.channel_main_2_fragment_layout, container, false);

        headLayout = (LinearLayout) rootView.findViewById(R.id.headLayout);
        AppUtils.setViewSize(activity, headLayout, -1, 100);
        headLeftLayout = (RelativeLayout) rootView.findViewById(R.id.headLeftLayout);
        headLeftText = (TextView) rootView.findViewById(R.id.headLeftTv);
        headLeftLine = (View) rootView.findViewById(R.id.headLeftLineView);
        headRightLayout = (RelativeLayout) rootView.findViewById(R.id.headRightLayout);
        headRightText = (TextView) rootView.findViewById(R.id.headRightTv);
        headRightLine = (View) rootView.findViewById(R.id.headRightLineView);
        middleLayoutX = (LinearLayout) rootView.findViewById(R.id.middleLayoutX);
        middleLayout = (RelativeLayout) rootView.findViewById(R.id.middleLayout);
        middleLayout1 = (LinearLayout) rootView.findViewById(R.id.middleLayout1);
        middleLayout2 = (LinearLayout) rootView.findViewById(R.id.middleLayout2);
        // Both middle layouts start hidden; other code reaches them through the getMiddleLayout1
        // and getMiddleLayout2 getters.
        middleLayout1.setVisibility(View.GONE);
        middleLayout2.setVisibility(View.GONE);
        newChannelLayout  = (RelativeLayout) rootView.findViewById(R.id.newChannelLayout);
        AppUtils.setRelativeViewSize(activity, newChannelLayout, -1, 102);
        createActivityImage = (ImageView) rootView.findViewById(R.id.createNewActivityImg);
        AppUtils.setViewSize(activity, createActivityImage, 52, 52);
        scrollView = (ScrollView) rootView.findViewById(R.id.myScrollView);
        resultLayout  = (LinearLayout) rootView.findViewById(R.id.searchResultLayout);
        pullRefreshView = (PullToRefreshView) rootView.findViewById(R.id.activity_direct_pull_refresh_view);
        pullRefreshView.setOnFooterRefreshListener(this);
        pullRefreshView.setOnHeaderRefreshListener(this);
        pullRefreshView.setPullDownEnabled(true);
        pullRefreshView.setPullUpEnabled(true);

        scrollView.setOnTouchListener(new ChannelMain2TouchListener(this));

        headRightLayout.setOnClickListener(new ChannelMain2EnableClickListener(this));
        headLeftLayout.setOnClickListener(new ChannelMain2DisableClickListener(this));
        newChannelLayout.setOnClickListener(new ChannelMain2ClickListener(this));

        // Runs after every view lookup, so the fields used by loading and by the dialog are
        // already set when it fires.
        checkLoginState();

        return rootView;
	}

    @Override
    public void onDestroy() {
        // Cleared before super so getInstance never hands out a destroyed fragment.
        instance = null;
        super.onDestroy();
    }

    @Override
	public void onPause() {
        
        // Dismisses any dialogs so none outlives the visible page; loginDialog is nulled so
        // showLoginDialog builds a new one next time.
        DialogUtils.dismissProgressDialog();

        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
            loginDialog = null;
        }

		super.onPause();
	}

	@Override
	public void onResume() {

		super.onResume();
		
		// Re-fetched when missing, because the casts below rely on a non-null activity.
		if (activity == null) {
			activity = getActivity();
		}

        if (activity instanceof MainFragmentActivity) {

            List list = ((MainFragmentActivity) activity).getFragments();
            // valid only when fragments exist and every one of them has a tag
            boolean isValid = false;

            if (list != null && list.size() > 0){
                isValid = true;
                for (Iterator iterator = list.iterator(); iterator.hasNext(); ){
                    Fragment fragment = (Fragment) iterator.next();
                    if (fragment.getTag() == null){
                        isValid = false;
                        break;
                    }
                }
            }

            // A missing or untagged fragment set sends the user back to the boot screen.
            if (!isValid){
                FragmentNavigator.openBootScreen(activity);
            }

            // On this page, the tab bar shows only for the plain list (type 0) and is hidden while
            // any sub-view is open.
            if (((MainFragmentActivity) activity).getViewPager().getCurrentItem() == 3) {
                if(fragmentType == 0) {
                    AppUtils.showTabBar(activity);
                }else{
                    AppUtils.hideTabBar(activity);
                }
            }
        }
        AppUtils.setAppString(activity, "ChannelMain2Fragment");

        ((MainFragmentActivity) activity).setCurrentFragment(this);

        // For each sub-view type, that view's singleton must exist, and for most types its
        // activity and fragment, and sometimes its bean or hasActivity(), must be present too;
        // otherwise the boot screen opens. Types 1, 3, 5, 22 and 26 are not checked. Any other
        // nonzero type, for example 20, falls to the final branch and also opens the boot screen.
        if (((MainFragmentActivity) activity).getViewPager().getCurrentItem() == 3) {
            if (fragmentType == 1) {
                ;
            } else if (fragmentType == 2) {
                if (ChannelLoginTypeFragmentView.getInstance() == null) {
                    FragmentNavigator.openBootScreen(activity);
                } else if (ChannelLoginTypeFragmentView.getInstance().getActivity() == null ||
                        ChannelLoginTypeFragmentView.getInstance().getFragment() == null ||
                        !ChannelLoginTypeFragmentView.getInstance().hasActivity()) {
                    FragmentNavigator.openBootScreen(activity);
                }

            } else if (fragmentType == 3) {

            } else if (fragmentType == 4) {
                if (ChannelLoginTypeFragmentView.getInstance() == null) {
                    FragmentNavigator.openBootScreen(activity);
                } else if (ChannelLoginTypeFragmentView.getInstance().getActivity() == null ||
                        ChannelLoginTypeFragmentView.getInstance().getFragment() == null ||
                        !ChannelLoginTypeFragmentView.getInstance().hasActivity()) {
                    FragmentNavigator.openBootScreen(activity);
                }
            } else if (fragmentType == 5) {
                ;

            } else if (fragmentType == 7) {
                if (TimePickerFragmentView.getInstance() == null) {
                    FragmentNavigator.openBootScreen(activity);
                }

            } else if (fragmentType == 10) {
                if (ActivityNewFragmentView.getInstance() == null) {
                    FragmentNavigator.openBootScreen(activity);
                } else if (ActivityNewFragmentView.getInstance().getActivity() == null ||
                        ActivityNewFragmentView.getInstance().getFragment() == null) {
                    FragmentNavigator.openBootScreen(activity);
                }

            } else if (fragmentType == 11) {
                if (ActivityPlanFragmentView.getInstance() == null) {
                    FragmentNavigator.openBootScreen(activity);
                } else if (ActivityPlanFragmentView.getInstance().getActivity() == null ||
                        ActivityPlanFragmentView.getInstance().getFragment() == null ||
                        ActivityPlanFragmentView.getInstance().getActivityBean() == null) {
                    FragmentNavigator.openBootScreen(activity);
                }

            } else if (fragmentType == 12) {
                if (TimePickerFragmentView.getInstance() == null) {
                    FragmentNavigator.openBootScreen(activity);
                }

            } else if (fragmentType == 13) {
                if (ChannelLoginTypeFragmentView.getInstance() == null) {
                    FragmentNavigator.openBootScreen(activity);
                } else if (ChannelLoginTypeFragmentView.getInstance().getActivity() == null ||
                        ChannelLoginTypeFragmentView.getInstance().getFragment() == null ||
                        !ChannelLoginTypeFragmentView.getInstance().hasActivity()) {
                    FragmentNavigator.openBootScreen(activity);
                }

            } else if (fragmentType == 14) {

                if (ActivityPlanTrackMapView.getInstance() == null) {
                    FragmentNavigator.openBootScreen(activity);
                }

            } else if (fragmentType == 15) {
                if (ActivityDescriptionFragmentView.getInstance() == null) {
                    FragmentNavigator.openBootScreen(activity);
                } else if (ActivityDescriptionFragmentView.getInstance().getActivity() == null ||
                        ActivityDescriptionFragmentView.getInstance().getFragment() == null ||
                        ActivityDescriptionFragmentView.getInstance().getActivityBean() == null) {
                    FragmentNavigator.openBootScreen(activity);
                }
            } else if (fragmentType == 21) {
                if (ActivityMyDetailFragmentView.getInstance() == null) {
                    FragmentNavigator.openBootScreen(activity);
                } else if (ActivityMyDetailFragmentView.getInstance().getActivity() == null ||
                        ActivityMyDetailFragmentView.getInstance().getFragment() == null) {
                    FragmentNavigator.openBootScreen(activity);
                }
            } else if (fragmentType == 22) {
                ;

            } else if (fragmentType == 23) {
                if (ActivityPlanFragmentView.getInstance() == null) {
                    FragmentNavigator.openBootScreen(activity);
                } else if (ActivityPlanFragmentView.getInstance().getActivity() == null ||
                        ActivityPlanFragmentView.getInstance().getFragment() == null ||
                        ActivityPlanFragmentView.getInstance().getActivityBean() == null) {
                    FragmentNavigator.openBootScreen(activity);
                }

            } else if (fragmentType == 24) {
                if (TimePickerFragmentView.getInstance() == null) {
                    FragmentNavigator.openBootScreen(activity);
                }

            } else if (fragmentType == 25) {
                if (ChannelLoginTypeFragmentView.getInstance() == null) {
                    FragmentNavigator.openBootScreen(activity);
                } else if (ChannelLoginTypeFragmentView.getInstance().getActivity() == null ||
                        ChannelLoginTypeFragmentView.getInstance().getFragment() == null  ||
                        !ChannelLoginTypeFragmentView.getInstance().hasActivity()) {
                    FragmentNavigator.openBootScreen(activity);
                }
            } else if (fragmentType == 250) {
                if (ChannelLoginTypeModifyFragmentView.getInstance() == null) {
                    FragmentNavigator.openBootScreen(activity);
                } else if (ChannelLoginTypeModifyFragmentView.getInstance().getActivity() == null ||
                        ChannelLoginTypeModifyFragmentView.getInstance().getFragment() == null ) {
                    FragmentNavigator.openBootScreen(activity);
                }
            } else if (fragmentType == 26) {
                ;

            } else if (fragmentType == 27) {
                if (OnLineUserDetailFragmentView.getLastInstance() == null) {
                    FragmentNavigator.openBootScreen(activity);
                } else if (OnLineUserDetailFragmentView.getLastInstance().getActivity() == null ||
                        OnLineUserDetailFragmentView.getLastInstance().getFragment() == null) {
                    FragmentNavigator.openBootScreen(activity);
                }
            } else if (fragmentType == 28) {
                if (ActivityDescriptionFragmentView.getInstance() == null) {
                    FragmentNavigator.openBootScreen(activity);
                } else if (ActivityDescriptionFragmentView.getInstance().getActivity() == null ||
                        ActivityDescriptionFragmentView.getInstance().getFragment() == null ||
                        ActivityDescriptionFragmentView.getInstance().getActivityBean() == null) {
                    FragmentNavigator.openBootScreen(activity);
                }

            } else {
                if (fragmentType != 0){
                    FragmentNavigator.openBootScreen(activity);
                }
            }
        }
	}

    public final int getFragmentType(){
        return fragmentType;
    }

    public final LinearLayout getMiddleLayoutX(){
        return middleLayoutX;
    }
    public final LinearLayout getMiddleLayout1(){
        return middleLayout1;
    }

    public final LinearLayout getMiddleLayout2(){
        return middleLayout2;
    }

	@Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {

        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Each sub-view type hands the back key to its own singleton's close or save method, with no
     * null check here. Types 1, 3, 5, 20, 22 and 26, and any type not listed, do nothing.
     */
    public final void handleBackKey(){
        if (fragmentType == 1) {
            ;
        } else if (fragmentType == 2) {
            ChannelLoginTypeFragmentView.getInstance().saveAndReturn(true);

        } else if (fragmentType == 3) {
            ;

        } else if (fragmentType == 4) {
            ChannelLoginTypeFragmentView.getInstance().saveAndReturn(true);

        } else if (fragmentType == 250) {
            ChannelLoginTypeModifyFragmentView.getInstance().saveAndClose();

        } else if (fragmentType == 5) {
            ;

        } else if (fragmentType == 7) {
            TimePickerFragmentView.getInstance().confirm(true);

        } else if (fragmentType == 10) {
            ActivityNewFragmentView.getInstance().closeAndRefresh();

        } else if (fragmentType == 11) {
            ActivityPlanFragmentView.getInstance().closePage(true);

        } else if (fragmentType == 12) {
            TimePickerFragmentView.getInstance().confirm(true);

        } else if (fragmentType == 13) {
            ChannelLoginTypeFragmentView.getInstance().saveAndReturn(true);

        } else if (fragmentType == 14) {
            ActivityPlanTrackMapView.getInstance().closePage();

        } else if (fragmentType == 15) {
            ActivityDescriptionFragmentView.getInstance().submitDescription(true);

        } else if (fragmentType == 20) {
            ;

        } else if (fragmentType == 21) {
            ActivityMyDetailFragmentView.getInstance().closeView();

        } else if (fragmentType == 22) {
            ;

        } else if (fragmentType == 23) {
            ActivityPlanFragmentView.getInstance().closePage(true);

        } else if (fragmentType == 24) {
            TimePickerFragmentView.getInstance().confirm(true);

        } else if (fragmentType == 25) {
            ChannelLoginTypeFragmentView.getInstance().saveAndReturn(true);

        } else if (fragmentType == 26) {
            ;

        } else if (fragmentType == 27) {
            OnLineUserDetailFragmentView.getLastInstance().navigateBack();

        } else if (fragmentType == 28) {
            ActivityDescriptionFragmentView.getInstance().submitDescription(true);

        } else if (fragmentType == 0) {
            // For example, with lastBackPressTime 10000, a press at 11500 gives 1500, which is
            // under 2000, so all activities finish. A press at 13000 gives 3000, so the toast
            // shows and 13000 is stored.
            long currentTimeStamp = System.currentTimeMillis();
            // a second back press within 2 seconds exits the app

            if (currentTimeStamp - lastBackPressTime < 2000){
                AppUtils.finishAllActivities(activity);

            }else{
                ToastUtil.showToast(activity, activity.getString(R.string.alert_again_according_exit), -2);
                lastBackPressTime = currentTimeStamp;
            }
        }
    }

    public final boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public final void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    /**
     * Redraws every list item once scrolling has stopped, so the visible items start loading their
     * logos in onDraw.
     */
    final void fillBackground(){
        for (int i = 0; i < resultLayout.getChildCount(); i++) {
            resultLayout.getChildAt(i).invalidate();
        }
    }

    /**
     * Exactly one tab is highlighted: the selected side gets white text and a visible underline,
     * and the other gets the accent colour and no underline.
     */
    public final void updateHeadTabs(boolean isRight){
        if (!isRight) {
            headLeftText.setTextColor(activity.getResources().getColor(R.color.sit_white));
            headLeftLine.setVisibility(View.VISIBLE);
            headRightText.setTextColor(activity.getResources().getColor(R.color.new_sit_3cf5ad));
            headRightLine.setVisibility(View.GONE);
        } else {
            headLeftText.setTextColor(activity.getResources().getColor(R.color.new_sit_3cf5ad));
            headLeftLine.setVisibility(View.GONE);
            headRightText.setTextColor(activity.getResources().getColor(R.color.sit_white));
            headRightLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Only the change to visible counts; hiding the page leaves visibleCount and the loaded
        // list as they are.
        if (isVisibleToUser){
            visibleCount++;

            checkLoginState();
        }
    }

    /**
     * After a reset, the next time the page becomes visible the count is 1, which triggers the
     * full load in checkLoginState again.
     */
    public final void resetVisibleCount(){
        visibleCount = 0;
    }

    @Override
    public final void onPullRefresh(PullToRefreshView view) {
        // Clears the shown items and the cached list first, so the new search and page load
        // rebuild the list from empty.
        resultLayout.removeAllViews();
        cachedList = null;
        loadActivitiesByKeyword("", pageSize);

        pendingList = null;
        // pageIndex is reset before loadPage so paging starts again from the first page.
        // totalCount is read again, the same count of local type "1" rows as on the first visit.
        pageIndex = 0;
        totalCount = app.getBannerManager().countByLocalType(AppUtils.getUserId(activity));
        pageCount = totalCount / itemsPerPage;

        loadPage(pageIndex, itemsPerPage);

        // Re-arms the one-time no-content toast for the new result set.
        toast = null;

        // Schedules ChannelMain2StartRunnable on the refresh view 400 ms later.
        pullRefreshView.postDelayed(new ChannelMain2StartRunnable(this), 400);
    }

    @Override
    public final void onUpdate() {
        if (canLoadMore) {
            loadPage(pageIndex, itemsPerPage);
        } else {
            if (toast == null) {
                toast = Toast.makeText(activity, activity.getString(R.string.alert_not_content), Toast.LENGTH_SHORT);
                toast.show();
            }
        }

        // Posted in both branches, so ChannelMain2StopRunnable runs 400 ms later whether or not a
        // page load started.
        pullRefreshView.postDelayed(new ChannelMain2StopRunnable(this), 400);
    }
}
