/*
 * Shows the clubs for a third-party login, either as a picker whose row clicks lead on to
 * third-party login or as a plain list under the user information screen, depending on the parent
 * view. After the constructor, initView inflates the layout, wires the header and pull-to-refresh,
 * and starts a loader thread. loadData then either fetches clubs on a background thread or redraws
 * from local storage. Fetched clubs pass through saveClubs, which replaces the whole store and
 * redraws, so the store behind app.getShareManager() is the state shared between loading and
 * display. The most recently built view is kept in a static field for getInstance.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.bean.GroupInfoBean;
import com.kh.webike.android.bean.ItemListBean;
import com.kh.webike.android.fragment.ActivityMyParticipateFragment;
import com.kh.webike.android.fragment.ChannelMain2Fragment;
import com.kh.webike.android.fragment.ConfigurationMainFragment;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.FragmentNavigator;

import java.util.List;
import java.util.Map;

public class UserLoginThirdClubFragmentView extends LinearLayout implements ActionCallback, OnPullRefreshListener {

    //上下文环境
    Activity activity = null;

    //上下文环境
    Fragment fragment = null;

    //单实例
    private static UserLoginThirdClubFragmentView instance = null;

    //父view
    private View parentView = null;

    SitApplication app = null;

    //主界面
    private View rootView = null;

    //标题头
    private LinearLayout headLayout = null;

    private Top_LinearLayout topLayout = null;

    private ImageButton backButton = null;

    private TextView titleView = null;

    PullToRefreshView pullToRefreshView = null;

    private ListView clubListView = null;

    private ClubListAdapter clubListAdapter = null;

    List clubList = null;

    ItemListBean clubInfo = null;

    Map clubMap = null;

    /**
     * Written onto every club that saveClubs stores; loadData also compares it with the stored
     * first tpvalue to choose between fetching and redrawing.
     */
    String accessToken = null;

    /**
     * Written into the avatar field of every club that saveClubs stores.
     */
    String userId = null;

    ClubMessageHandler clickHandler = new ClubMessageHandler(this);

    public UserLoginThirdClubFragmentView(Activity activity, Fragment fragment, View view) {

        super(activity);

        this.activity = activity;

        this.fragment = fragment;

        this.parentView = view;

        // Cast to SitApplication because the share manager that holds the stored clubs is reached
        // through it.
        app = (SitApplication) this.activity.getApplication();

        instance = this;

    }

    /**
     * Opens third-party login with the chosen club only in three cases: under
     * ConfigurationMainFragment directly, or under ActivityMyParticipateFragment or
     * ChannelMain2Fragment while a ConfigurationMainFragment instance exists. A null club or any
     * other fragment does nothing.
     */
    static void selectClub(UserLoginThirdClubFragmentView view, GroupInfoBean club) {
        if (club != null) {
            if (view.fragment instanceof ConfigurationMainFragment) {
                FragmentNavigator.showThirdLogin(view.activity, view.fragment, club, true);
            } else if (view.fragment instanceof ActivityMyParticipateFragment) {
                if (ConfigurationMainFragment.getInstance() != null) {
                    FragmentNavigator.showThirdLogin(view.activity, view.fragment, club, true);
                }
            } else if (view.fragment instanceof ChannelMain2Fragment && ConfigurationMainFragment.getInstance() != null) {
                FragmentNavigator.showThirdLogin(view.activity, view.fragment, club, true);
            }
        }
    }

    static void saveClubs(UserLoginThirdClubFragmentView view, List list) {
        //清空已保存的俱乐部
        while (view.app.getShareManager().count() > 0) {
            view.app.getShareManager().deleteAll();
        }
        new GroupInfoBean();
        for (int i = 0; i < list.size(); i++) {
            GroupInfoBean club = (GroupInfoBean) list.get(i);
            // Each saved club gets the current userId as its avatar and the accessToken as its
            // description, replacing whatever those fields held on arrival.
            club.setAvatar(view.userId);
            club.setDescription(view.accessToken);
            view.app.getShareManager().insert(club);
        }
        // With an empty list nothing is stored, and refreshClubList then shows an empty list.
        view.refreshClubList();
    }

    public static UserLoginThirdClubFragmentView getInstance() {
        return instance;
    }

    /**
     * Reads every club back from the store instead of using a passed-in list, so the screen shows
     * exactly what was persisted. Needs initView to have run first, because clubListView is
     * assigned there.
     */
    final void refreshClubList() {
        clubList = app.getShareManager().findAll();

        // An empty list gets a new adapter too, so old rows are cleared.
        if (clubList != null) {
            clubListAdapter = new ClubListAdapter(activity, this.clubList);

            clubListView.setAdapter(clubListAdapter);
        }
    }

    final void loadClubs() {
        // Every call starts a new thread, so two quick calls run two loads at the same time.
        Thread thread = new Thread(new UserLoginThirdClubLoadRunnable(this));

        thread.start();
    }

    public final Activity getActivity() {
        return activity;
    }

    @Override
    public final void onPullRefresh(PullToRefreshView view) {
        // Hands the start task to the pull view's message queue, so it runs on the UI thread 400
        // ms later.
        pullToRefreshView.postDelayed(new ClubLoadStartTask(this), 400L);
    }

    public final Fragment getFragment() {
        return fragment;
    }

    public final void initView() {
        // Must run before loadData, refreshClubList or any pull callback, because it assigns
        // clubListView and pullToRefreshView, which those use.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.user_login_third_club_fragment_layout, this);

        topLayout = new Top_LinearLayout(activity);
        topLayout.initViews();

        headLayout = (LinearLayout)rootView.findViewById(R.id.headLayout);
        AppUtils.setViewSize(activity, headLayout, -1, 100);
        headLayout.addView(topLayout);

        titleView = topLayout.getTitleText();
        backButton = topLayout.getLeftImgBtn();

        pullToRefreshView = (PullToRefreshView)rootView.findViewById(R.id.clubPullView);
        // This view is both header and footer listener, so pulling down and pulling up reach the
        // same callbacks.
        pullToRefreshView.setOnFooterRefreshListener(this);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setPullUpEnabled(true);
        pullToRefreshView.setPullDownEnabled(true);
        clubListView = (ListView)rootView.findViewById(R.id.clubListView);
        clubListView.setDividerHeight(1);

        backButton.setOnClickListener(new UserLoginThirdClubCloseClickListener(this));

        // Only the login parent gets an item click listener. Under the user information parent the
        // rows carry the info title and clicks are not handled here.
        if (parentView instanceof UserLoginThirdFragmentView) {
            titleView.setText(activity.getString(R.string.choose_club));

            clubListView.setOnItemClickListener(new UserLoginThirdClubItemClickListener(this));
        } else if (parentView instanceof UserInformationThridFragmentView) {
            titleView.setText(activity.getString(R.string.third_club_info));
        }

        //加载信息内容
        Thread thread = new Thread(new ToolParamLoadTask(this));
        thread.start();

    }

    /**
     * Three outcomes: with no stored first tpvalue the clubs are fetched; with a non-empty
     * accessToken that differs from that stored value they are fetched again; otherwise, a null
     * accessToken included, the list is redrawn from the store. Example: stored value A with
     * accessToken B calls loadClubs, and accessToken A calls refreshClubList.
     */
    public final void loadData() {
        if (TextUtils.isEmpty(app.getShareManager().findFirstTpvalue())) {
            loadClubs();
        } else {
            if (this.accessToken != null && !TextUtils.isEmpty(this.accessToken)) {
                if (!this.accessToken.equals(app.getShareManager().findFirstTpvalue()))
                    //重新加载数据
                    loadClubs();
                else
                    // 刷新列表显示
                    refreshClubList();
            } else {
                // 刷新列表显示
                refreshClubList();
            }
        }
    }

    /**
     * From the login parent it returns to third-party login with no club (null), under the same
     * fragment conditions as selectClub. From the info parent it returns to the third-party user
     * information screen, but only under ConfigurationMainFragment; any other combination does
     * nothing.
     */
    public final void onBackClick() {
        if (parentView instanceof UserLoginThirdFragmentView) {
            if (fragment instanceof ConfigurationMainFragment) {
                FragmentNavigator.showThirdLogin(activity, fragment, null, true);
            } else if (fragment instanceof ActivityMyParticipateFragment) {
                if (ConfigurationMainFragment.getInstance() != null) {
                    FragmentNavigator.showThirdLogin(activity, fragment, null, true);
                }
            } else if (fragment instanceof ChannelMain2Fragment) {
                if (ConfigurationMainFragment.getInstance() != null) {
                    FragmentNavigator.showThirdLogin(activity, fragment, null, true);
                }
            }
        } else if (parentView instanceof UserInformationThridFragmentView) {
            if (fragment instanceof ConfigurationMainFragment) {
                FragmentNavigator.showThirdUserInformation(activity, fragment, true);
            }
        }
    }

    @Override
    public final void onUpdate() {
        // Schedules the stop task on the UI thread 400 ms later, the same delay used to start a
        // load.
        pullToRefreshView.postDelayed(new ClubLoadStopTask(this), 400L);
    }

}
