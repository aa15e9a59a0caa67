/*
 * Shows the user's joined activities as a list of ActivityAllFromChannelView rows inside a
 * pull-to-refresh scroll view, with a two-tab header and a system-message entry above it. Pages
 * and search results are fetched on new background threads. The package-private methods such as
 * addActivityViews, insertActivity, updateItemView and markNoMore edit the row layout and the
 * paging state. The static instance field is set in onCreate and cleared in onDestroy, so other
 * classes can reach the live fragment. The currentType field records which sub-view fills the
 * middle area (0 is the plain list), and handleBack, onResume and onActivityResult all dispatch on
 * it.
 */
package com.kh.webike.android.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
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
import com.kh.webike.android.util.AnimationHelper;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.util.ToastUtil;
import com.kh.webike.android.view.ActionCallback;
import com.kh.webike.android.view.ActivityAllFromChannelView;
import com.kh.webike.android.view.ActivityDetailFragmentView2;
import com.kh.webike.android.view.ActivityDetailPlanFragmentView;
import com.kh.webike.android.view.ActivityJoinApplyFragmentView;
import com.kh.webike.android.view.ActivityJoinMainFramgentView;
import com.kh.webike.android.view.ActivityJoinPwdFragmentView;
import com.kh.webike.android.view.ActivitySearchFragmentView;
import com.kh.webike.android.view.ActivitySendCommentFragmentView;
import com.kh.webike.android.view.ActivitySendTalkFragmentView;
import com.kh.webike.android.view.ActivitySystemMsgFragmentView;
import com.kh.webike.android.view.OnLineUserDetailFragmentView;
import com.kh.webike.android.view.OnPullRefreshListener;
import com.kh.webike.android.view.PullToRefreshView;

import java.util.List;

/**
 * Both pull directions report to this object: onPullRefresh clears the list and reloads from page
 * 0, while onUpdate loads the current pageIndex or shows the end-of-list toast.
 */
public class ActivityMyParticipateFragment extends BaseFragment implements ActionCallback, OnPullRefreshListener
{
  // 本Fragment的唯一实例
  static ActivityMyParticipateFragment instance = null;
  
  static int defaultType = -1;
  
  /**
   * The handler is static and is created once with the class, so every instance of this fragment
   * shares it.
   */
  static Handler handler = new ScrollCheckHandler2();
  // 当前Activity实例引用
  FragmentActivity activity = null;
  // 当前Application实例引用
  SitApplication app = null;
  // 提示用户登录Dialog实例引用
  private AlertDialog dialog = null;
  // 广播接收者实例引用
  private BroadcastReceiver receiver = null;
  // 根布局View实例引用
  private View rootView = null;
  /**
   * These views form a header with two tabs. Each tab has a clickable layout, a text and an
   * underline view, and updateHeadTabs swaps the colours and the underline between the left and
   * right tab.
   */
  private LinearLayout headLayout = null;
  private RelativeLayout headLeftLayout = null;
  private TextView headLeftText = null;
  private View headLeftLine = null;
  private RelativeLayout headRightLayout = null;
  private TextView headRightText = null;
  private View headRightLine = null;
  
  /**
   * These divider lines around the system-message entry are hidden as soon as the view is built.
   */
  private View systemMessageHeadLine = null;
  private View systemMessageBottomLine = null;
  
  ScrollView scrollView = null;
  /**
   * Each child is cast to ActivityAllFromChannelView by updateItemView, so only rows of that type
   * may be added here.
   */
  LinearLayout searchResultLayout = null;
  private LinearLayout joinActivityBtnLayout = null;
  private ImageView joinActivityBtnImg = null;
  // 可以上拉下拉刷新的控件
  PullToRefreshView refreshView = null;
  
  List activityList = null;
  // 提示用户活动已全部加载完毕的提示toast
  private Toast toast = null;
  // 读取用户id、access_token的变量
  String userId = null, userName = null;
  
  ChannelDetail channelInfo = null;
  
  String lastKeyword = null;
  // 每次请求要加载的活动个数
  int pageSize = 100;
  
  /**
   * This flag starts true and only markNoMore clears it; while it is false, onUpdate shows the
   * toast instead of loading a page.
   */
  boolean hasMore = true;
  
  String keyword = "";
  // 加载活动列表要传递的页码
  int pageIndex = 0;
  // 一次加载活动列表，每页应该加载多少个
  private int pageCount = 100;
  private int totalCount = 0;
  /**
   * This is integer division of totalCount by pageCount, so a partial last page is dropped: 250
   * activities with pageCount 100 give 2, and 99 give 0.
   */
  int pageTotal = 0;
  
  /**
   * onPullRefresh resets both of these lists to null before it starts a new load.
   */
  List activityBeans = null;
  List pendingBeans = null;
  // 当前显示的界面类型
  int currentType = 0;
  
  /**
   * The root and the three numbered layouts form the area where sub-views are swapped in. The
   * numbered ones start hidden, and showSystemMessage puts its view into the first one.
   */
  private LinearLayout middleLayoutRoot = null;
  
  private LinearLayout middleLayout = null;
  
  private LinearLayout middleLayoutFirst = null;
  
  private LinearLayout middleLayoutSecond = null;
  
  private LinearLayout middleLayoutThird = null;
  
  /**
   * The notify dot's visibility comes from updateNotifyDot, and a click on the whole layout goes
   * to a RetryClickListener.
   */
  private RelativeLayout systemMessageLayout = null;
  private ImageView systemMessageImg = null;
  private ImageView systemMessageArrow = null;
  private ImageView systemMessageNotifyDot = null;
  
  // 本Fragment显示的次数，首次加载时为1
  private int userVisibleCount = 0;
  // 通过Fragment参数传递过来的Bundle
  private Bundle arguments = null;
  
  MyParticipateHandler callback = new MyParticipateHandler(this);
  
  /**
   * The value starts at 0, so the first back press on the list is always far more than two seconds
   * after it and only shows the toast.
   */
  private long lastBackPressTime = 0;
  
  /**
   * The value is written by setRefreshEnabled and is only returned through isEnabled.
   */
  private boolean enabled = true;
  
  /**
   * Returns null before any instance has run onCreate and again after onDestroy.
   */
  public static ActivityMyParticipateFragment getInstance()
  {
    return instance;
  }
  
  /**
   * Shows the progress dialog on the calling thread and then starts a new thread for the page.
   * Each call makes its own thread, and onPause dismisses the dialog.
   */
  private void loadPage(int currentPage, int pageCount)
  {
    DialogUtils.showProgressDialog(activity, false);
    new Thread(new LoadSortedActivitiesRunnable(this, currentPage, pageCount)).start();
  }
  
  /**
   * Finds the row whose activity id matches the bean and swaps in a freshly inflated row. The bean
   * must have a non-empty id and the list must have at least one row, or nothing happens.
   */
  final void updateItemView(ActivityBean ac, int position)
  {
    if (ac != null && !TextUtils.isEmpty(ac.getActivityId()) && searchResultLayout.getChildCount() > 0)
    {
      ActivityAllFromChannelView viewItem = null;
      String id = ac.getActivityId();
      
      // The loop stops at the first child whose id matches, and that child is the one replaced
      // below. If no child matches, nothing is replaced.
      for (int i = 0; i < searchResultLayout.getChildCount(); i++)
      {
        viewItem = (ActivityAllFromChannelView)searchResultLayout.getChildAt(i);
        if (id.equals(viewItem.getActivityId()))
        {
          break;
        }
      }
      // When the loop ends without a break, viewItem holds the last child, so testing its id again
      // tells a match from no match.
      if (!id.equals(viewItem.getActivityId()))
      {
        return;
      }
      // A position of -1 means "replace in place": the new view takes the old view's place in
      // the layout and the other views are not renumbered.
      if (position == -1)
      {
        // The index is read before removal, so the new row lands in the exact slot the old one
        // held.
        int oldPostion = searchResultLayout.indexOfChild(viewItem);
        searchResultLayout.removeView(viewItem);
        
        ActivityAllFromChannelView view = new ActivityAllFromChannelView(activity, this, ac);
        view.inflateView();
        searchResultLayout.addView(view, oldPostion);
        return;
      }
      
      // Here position counts rows after the old one is removed. With rows A,B,C, updating B at
      // position 0 gives B,A,C, and position must not exceed the remaining row count.
      searchResultLayout.removeView(viewItem);
      
      ActivityAllFromChannelView view = new ActivityAllFromChannelView(activity, this, ac);
      view.inflateView();
      searchResultLayout.addView(view, position);
      
      // The insert shifts the rows after it, so every row gets its current index again, and in the
      // example above B,A,C become 0,1,2.
      for (int i = 0; i < searchResultLayout.getChildCount(); i++)
      {
        viewItem = (ActivityAllFromChannelView)searchResultLayout.getChildAt(i);
        viewItem.setPosition(i);
      }
    }
  }
  
  // 把新活动加到列表末尾
  final void appendActivityView(ActivityBean ac)
  {
    // A position of -1 makes addActivityView call addView without an index, which appends the row.
    addActivityView(ac, -1);
  }
  
  /**
   * Returns at once; the search runs on its own new thread with the given keyword and page size.
   */
  final void requestList(String keyword, int pageSize)
  {
    new Thread(new ActivitySearchTask(this, keyword, pageSize)).start();
  }
  
  // 加入新活动到列表
  final void addActivityView(ActivityBean ac, int position)
  {
    // A null bean is ignored, and any position other than -1 is passed straight to addView as an
    // index.
    if (ac != null)
    {
      ActivityAllFromChannelView view = new ActivityAllFromChannelView(activity, this, ac);
      view.inflateView();
      if (position != -1)
      {
        searchResultLayout.addView(view, position);
      } else {
        searchResultLayout.addView(view);
      }
    }
  }
  
  // 把活动列表逐个加入界面，置顶的活动放在最前面
  final void addActivityViews(List list)
  {
    // Rows whose message count is nonzero are inserted at index 0, ahead of all existing rows, so
    // later ones end up before earlier ones. For [A(0), B(2), C(0), D(5)] the order becomes
    // D,B,A,C, while setPosition keeps the list index i, not the final slot.
    if (list != null && list.size() > 0)
    {
      for (int i = 0; i < list.size(); i++)
      {
        ActivityAllFromChannelView view = new ActivityAllFromChannelView(activity, this, (ActivityBean)list.get(i));
        view.setPosition(i);
        view.inflateView();
        if (((ActivityBean)list.get(i)).getMsgCount() == 0)
        {
          searchResultLayout.addView(view);
        } else {
          searchResultLayout.addView(view, 0);
        }
      }
    }
  }
  
  final void startRefreshTask()
  {
    // Returns at once; the sync runs on a new thread.
    new Thread(new SyncActivitiesRunnable(this)).start();
  }
  
  final void markNoMore()
  {
    hasMore = false;
  }
  
  // 显示用户在未登录情况下点击登录才可以操作的按钮的提示
  private void showLoginDialog()
  {
    // A new dialog is built only when none is showing, so repeated calls never stack login
    // prompts. onPause also nulls the field, which forces a rebuild next time.
    if (dialog == null || !dialog.isShowing())
    {
      DismissClickListener negative = new DismissClickListener(this);
      
      dialog = DialogUtils.buildDialog(activity, null, activity.getString(R.string.noLoginCannotOperation), true, activity.getString(R.string.confirm), null, negative, null).create();
      
      dialog.setOnCancelListener(new CancelDialogListener(this));
      
      dialog.show();
    }
  }
  
  final void updateNotifyDot()
  {
    // The dot is visible only when the message manager holds at least one message and also reports
    // a pending notice; in every other case it is gone.
    if (app.getMessageManager().count() > 0)
    {
      if (app.getMessageManager().hasPendingNotice())
      {
        systemMessageNotifyDot.setVisibility(View.VISIBLE);
      } else {
        systemMessageNotifyDot.setVisibility(View.GONE);
      }
    } else {
      systemMessageNotifyDot.setVisibility(View.GONE);
    }
  }
  
  /**
   * Moves the pager to item 4 and refreshes that page's user info, but only when the configuration
   * fragment instance exists; otherwise nothing changes.
   */
  final void showConfigurationPage()
  {
    if (ConfigurationMainFragment.getInstance() != null)
    {
      ((MainFragmentActivity)activity).getViewPager().setCurrentItem(4);
      ConfigurationMainFragment.getInstance().refreshUserInfo();
    }
  }
  
  /**
   * Moves the pager to item 3 in every case, but resets the channel page and enables its refresh
   * only when that fragment instance exists.
   */
  final void showChannelPage()
  {
    ((MainFragmentActivity)activity).getViewPager().setCurrentItem(3);
    if (ChannelMain2Fragment.getInstance() != null)
    {
      FragmentNavigator.resetChannel(activity, ChannelMain2Fragment.getInstance());
      ChannelMain2Fragment.getInstance().setRefreshEnabled(true);
    }
  }
  
  /**
   * Item 2 is this fragment's own page, the same index that onResume and setUserVisibleHint
   * compare against.
   */
  final void showParticipatePage()
  {
    ((MainFragmentActivity)activity).getViewPager().setCurrentItem(2);
  }
  
  final void openActivityList()
  {
    FragmentNavigator.resetMyParticipate(activity, this);
  }
  
  // 设置当前界面需要显示的类型
  public final void setViewType(int type)
  {
    // Only stores the value. handleBack, onResume and onActivityResult act on it at their next
    // call, and 0 means the plain list.
    currentType = type;
  }
  
  public final void showDetail(ActivityBean bean, boolean isTop)
  {
    // The bean must be non-null, because its id is read here; the constants 1 and false are passed
    // through unchanged.
    FragmentNavigator.showActivityDetail(activity, this, bean.getActivityId(), 1, isTop, false);
  }
  
  public final void insertActivity(ActivityBean ac, boolean isUpdate, int position)
  {
    // When isUpdate is true, a position of -1 keeps the old row's slot; when it is false, -1
    // appends a new row.
    if (ac != null)
    {
      if (!isUpdate)
      {
        addActivityView(ac, position);
      } else {
        updateItemView(ac, position);
      }
    }
  }
  
  @Override
  public final void onPullRefresh(PullToRefreshView view)
  {
    // Rows and pending data are dropped first, and then both a search with an empty keyword and a
    // load of page 0 are started on separate threads.
    searchResultLayout.removeAllViews();
    pendingBeans = null;
    requestList("", pageSize);
    
    activityBeans = null;
    pageIndex = 0;
    totalCount = app.getBannerManager().countByUser(AppUtils.getUserId(activity));
    pageTotal = totalCount / pageCount;
    loadPage(pageIndex, pageCount);
    // onUpdate only shows the end-of-list toast while this field is null, so clearing it lets the
    // toast appear once more after each refresh.
    toast = null;
    refreshView.postDelayed(new HideListRunnable(this), 400);
  }
  
  // 更新顶部标签按钮
  public final void updateHeadTabs(boolean isCurrentSelected)
  {
    // When false, the left tab turns white with its underline showing and the right tab takes the
    // accent colour without one; when true, the two are reversed.
    if (!isCurrentSelected)
    {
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
  
  public final void showSystemMessage()
  {
    FragmentActivity context = this.activity;
    final ActivityMyParticipateFragment fragment = this;
    
    AppUtils.hideTabBar(context);
    
    AnimationHelper helper = AnimationHelper.getInstance();
    
    // Here fragment is this, so the second test always holds; the branch runs only when the host
    // activity is a MainFragmentActivity.
    if (context instanceof MainFragmentActivity && fragment instanceof ActivityMyParticipateFragment)
    {
      View systemMsgView = new ActivitySystemMsgFragmentView(context, fragment);
      ((ActivitySystemMsgFragmentView)systemMsgView).initViews();
      ((ActivityMyParticipateFragment)fragment).currentType = 10;
      ((ActivityMyParticipateFragment)fragment).getMiddleLayoutFirst().removeAllViews();
      ((ActivityMyParticipateFragment)fragment).getMiddleLayoutFirst().addView(systemMsgView);
      ((ActivityMyParticipateFragment)fragment).getMiddleLayoutSecond().setVisibility(View.GONE);
      ((ActivityMyParticipateFragment)fragment).getMiddleLayoutSecond().removeAllViews();
      
      LinearLayout firstLayout = ((ActivityMyParticipateFragment)fragment).getMiddleLayoutFirst();
      LinearLayout rootLayout = ((ActivityMyParticipateFragment)fragment).getMiddleLayoutRoot();
      
      // The system message view is put into the first layout and the second layout is emptied
      // before the switch animation runs between the first layout and the root.
      helper.switchViews(firstLayout, rootLayout, true);
    }
  }
  
  public final void setRefreshEnabled(boolean enable)
  {
    this.enabled = enable;
  }
  
  // 滚动停止后重绘列表项，可见的活动项在onDraw中开始读取图片
  static void onScrollSettled()
  {
    // This method is static, so it reaches the live fragment only through instance. It does
    // nothing before onCreate or after onDestroy, and nothing before onCreateView has built the
    // list.
    if (instance != null && instance.searchResultLayout != null)
    {
      for (int i = 0; i < instance.searchResultLayout.getChildCount(); i++)
      {
        instance.searchResultLayout.getChildAt(i).invalidate();
      }
    }
  }
  
  public final void resetVisibleCount()
  {
    // With the count back at 0, the next visible call to setUserVisibleHint counts as the first
    // one and runs the initial load or the login prompt again.
    this.userVisibleCount = 0;
  }
  
  public final void handleBack()
  {
    if (currentType == 0)
    {
      // 两秒内连续按两次返回键才退出
      long currentTime = System.currentTimeMillis();
      // For example, with the last press at 10000 ms, a press at 11500 ms gives a gap of 1500 and
      // closes all activities. A press at 12500 ms gives a gap of 2500, which only shows the toast
      // and moves the mark to 12500.
      if ((currentTime - lastBackPressTime) < 2000)
      {
        AppUtils.finishAllActivities(activity);
      } else {
        ToastUtil.showToast(activity, activity.getString(R.string.alert_again_according_exit), -2);
        lastBackPressTime = currentTime;
      }
    } else if (currentType == 1) {
      // Most types from 21 up repeat a lower type's handling: 21 as 1, 23 as 3, 25 as 5, 26 as 6,
      // 28 as 8, 29 as 9 and 30 as 100. Types 2 and 4, and any value with no branch, do nothing.
      ActivityDetailFragmentView2.getParticipateInstance().cleanup();
    } else if (currentType == 2) {
      
    } else if (currentType == 3) {
      OnLineUserDetailFragmentView.getMyParticipateInstance().navigateBack();
    } else if (currentType == 4) {
      
    } else if (currentType == 5) {
      ActivityJoinMainFramgentView.getParticipateInstance().returnToList();
    } else if (currentType == 6) {
      ActivityJoinPwdFragmentView.getParticipateInstance().navigateAfterJoin();
    } else if (currentType == 8) {
      ActivityDetailPlanFragmentView.getMyParticipateFragmentView().goBack();
    } else if (currentType == 9) {
      ActivitySendTalkFragmentView.getMyParticipateView().openDetail();
    } else if (currentType == 100) {
      ActivitySendCommentFragmentView.getMyParticipateInstance().navigateAfterLogin();
    } else if (currentType == 20) {
      ActivitySearchFragmentView.getMyParticipateView().closeSearch();
    } else if (currentType == 21) {
      ActivityDetailFragmentView2.getParticipateInstance().cleanup();
    } else if (currentType == 23) {
      OnLineUserDetailFragmentView.getMyParticipateInstance().navigateBack();
    } else if (currentType == 25) {
      ActivityJoinMainFramgentView.getParticipateInstance().returnToList();
    } else if (currentType == 26) {
      ActivityJoinPwdFragmentView.getParticipateInstance().navigateAfterJoin();
    } else if (currentType == 27) {
      ActivityJoinApplyFragmentView.getParticipateInstance().routeAfterJoin();
    } else if (currentType == 28) {
      ActivityDetailPlanFragmentView.getMyParticipateFragmentView().goBack();
    } else if (currentType == 29) {
      ActivitySendTalkFragmentView.getMyParticipateView().openDetail();
    } else if (currentType == 30) {
      ActivitySendCommentFragmentView.getMyParticipateInstance().navigateAfterLogin();
    } else if (currentType == 10) {
      ActivitySystemMsgFragmentView.getInstance().dismissDialog();
    }
  }
  
  public final LinearLayout getHeadLayout()
  {
    return headLayout;
  }
  
  public final LinearLayout getMiddleLayoutRoot()
  {
    return middleLayoutRoot;
  }
  
  public final LinearLayout getMiddleLayoutFirst()
  {
    return middleLayoutFirst;
  }
  
  public final LinearLayout getMiddleLayoutSecond()
  {
    return middleLayoutSecond;
  }
  
  public final LinearLayout getMiddleLayoutThird()
  {
    return middleLayoutThird;
  }
  
  public final int getCurrentType()
  {
    return this.currentType;
  }
  
  public final boolean isEnabled()
  {
    return enabled;
  }
  
  @Override
  public final void onUpdate()
  {
    // This loads the page at pageIndex as it stands, since the index is not advanced here. The 400
    // ms delayed runnable is posted whether or not a page was requested.
    if (hasMore)
    {
      loadPage(pageIndex, pageCount);
    } else {
      if (toast == null)
      {
        toast = Toast.makeText(activity, activity.getString(R.string.alert_not_content), Toast.LENGTH_SHORT);
        toast.show();
      }
    }
    refreshView.postDelayed(new ShowListRunnable(this), 400);
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Results go to the talk view for types 9 and 29 and to the comment view for types 100 and 30.
    // The superclass is called afterwards in every case.
    if (currentType == 9 || currentType == 29)
    {
      ActivitySendTalkFragmentView.getMyParticipateView().handleActivityResult(requestCode, resultCode, data);
    }
    if (currentType == 100 || currentType == 30)
    {
      ActivitySendCommentFragmentView.getMyParticipateInstance().onActivityResult(requestCode, resultCode, data);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
  
  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    activity = getActivity();
    app = (SitApplication)activity.getApplication();
    // Publishes this object for getInstance and onScrollSettled. A later instance of this class
    // replaces it, and onDestroy sets it back to null.
    instance = this;
    // The stored arguments are read only in onCreateView, and only when the fragment has been made
    // visible exactly once.
    arguments = getArguments();
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    rootView = inflater.inflate(R.layout.activity_all_participate_fragment_layout, container, false);
    
    middleLayoutRoot = (LinearLayout)rootView.findViewById(R.id.middleLayoutX);
    middleLayout = (LinearLayout)rootView.findViewById(R.id.middleLayout);
    middleLayoutFirst = (LinearLayout)rootView.findViewById(R.id.middleLayout1);
    // The numbered middle layouts start hidden, so only the list area shows until a sub-view is
    // switched in.
    middleLayoutFirst.setVisibility(View.GONE);
    middleLayoutSecond = (LinearLayout)rootView.findViewById(R.id.middleLayout2);
    middleLayoutSecond.setVisibility(View.GONE);
    middleLayoutThird = (LinearLayout)rootView.findViewById(R.id.middleLayout3);
    middleLayoutThird.setVisibility(View.GONE);
    
    headLayout = (LinearLayout)rootView.findViewById(R.id.headLayout);
    AppUtils.setViewSize(activity, headLayout, -1, 100);
    headLeftLayout = (RelativeLayout)rootView.findViewById(R.id.headLeftLayout);
    headLeftText = (TextView)rootView.findViewById(R.id.headLeftTv);
    headLeftLine = (View)rootView.findViewById(R.id.headLeftLineView);
    headRightLayout = (RelativeLayout)rootView.findViewById(R.id.headRightLayout);
    headRightText = (TextView)rootView.findViewById(R.id.headRightTv);
    headRightLine = (View)rootView.findViewById(R.id.headRightLineView);
    
    joinActivityBtnLayout = (LinearLayout)rootView.findViewById(R.id.joinActivityBtnLayout);
    AppUtils.setViewSize(activity, joinActivityBtnLayout, -1, 102);
    joinActivityBtnImg = (ImageView)rootView.findViewById(R.id.joinActivityBtnImg);
    AppUtils.setViewSize(activity, joinActivityBtnImg, 42, 42);
    
    systemMessageHeadLine = rootView.findViewById(R.id.systemMessageHeadLine);
    AppUtils.hideView(systemMessageHeadLine);
    systemMessageBottomLine = rootView.findViewById(R.id.systemMessageBottomLine);
    AppUtils.hideView(systemMessageBottomLine);
    
    scrollView = (ScrollView)rootView.findViewById(R.id.myScrollView);
    searchResultLayout = (LinearLayout)rootView.findViewById(R.id.searchResultLayout);
    refreshView = (PullToRefreshView)rootView.findViewById(R.id.main_pull_refresh_view);
    // The same object handles both the header and footer refresh, and both pull directions are
    // turned on.
    refreshView.setOnFooterRefreshListener(this);
    refreshView.setOnHeaderRefreshListener(this);
    refreshView.setPullUpEnabled(true);
    refreshView.setPullDownEnabled(true);
    
    systemMessageLayout = (RelativeLayout)rootView.findViewById(R.id.systemMessageLayout);
    AppUtils.setViewSize(activity, systemMessageLayout, -1, 102);
    systemMessageImg = (ImageView)rootView.findViewById(R.id.systemMessageImg);
    AppUtils.setRelativeViewSize(activity, systemMessageImg, 52, 46);
    systemMessageArrow = (ImageView)rootView.findViewById(R.id.systemMessageArrow);
    AppUtils.setRelativeViewSize(activity, systemMessageArrow, 32, 32);
    systemMessageNotifyDot = (ImageView)rootView.findViewById(R.id.systemMessageNotifyDot);
    AppUtils.setRelativeViewSize(activity, systemMessageNotifyDot, 20, 20);
    
    scrollView.setOnTouchListener(new TouchUpListener(this));
    headRightLayout.setOnClickListener(new ParticipateSwitchOnClickListener(this));
    headLeftLayout.setOnClickListener(new ParticipateSwitchOffClickListener(this));
    joinActivityBtnLayout.setOnClickListener(new MyParticipateClickListener(this));
    systemMessageLayout.setOnClickListener(new RetryClickListener(this));
    // The dot state is set each time the view is created, not only when messages arrive.
    updateNotifyDot();
    
    // This branch runs only if setUserVisibleHint has already counted one visible call before the
    // view is built. A "currentActivity" parcelable opens that detail; otherwise any non-null
    // "systemMsg" string opens the system message view, whatever its content.
    if (userVisibleCount == 1)
    {
      if (arguments != null)
      {
        if (arguments.getParcelable("currentActivity") != null)
        {
          ActivityBean ac = arguments.getParcelable("currentActivity");
          showDetail(ac, false);
        } else {
          String mark = arguments.getString("systemMsg");
          if (mark != null)
          {
            showSystemMessage();
          }
        }
      }
    }
    return rootView;
  }
  
  @Override
  public void onDestroy()
  {
    // The receiver, registered on the first onResume, stays registered through pauses and is
    // removed only here.
    instance = null;
    if (receiver != null)
    {
      activity.unregisterReceiver(receiver);
    }
    super.onDestroy();
  }
  
  @Override
  public void onPause()
  {
    // This closes the progress dialog opened by loadPage and the login dialog; the latter is
    // nulled so showLoginDialog builds a fresh one.
    DialogUtils.dismissProgressDialog();
    
    if (dialog != null && dialog.isShowing())
    {
      dialog.dismiss();
      dialog = null;
    }
    super.onPause();
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    
    if (activity == null)
    {
      activity = getActivity();
    }
    final FragmentActivity at = activity;
    // The checks run only while page 2 is current. For each sub-view type, the boot screen opens
    // when the sub-view's static instance or its activity or fragment is null, and for some types
    // also its bean or channel id.
    if (((MainFragmentActivity)at).getViewPager().getCurrentItem() == 2)
    {
      if (currentType == 1)
      {
        if (ActivityDetailFragmentView2.getParticipateInstance() == null)
        {
          FragmentNavigator.openBootScreen(at);
        } else {
          if (ActivityDetailFragmentView2.getParticipateInstance().getActivity() == null || ActivityDetailFragmentView2.getParticipateInstance().getFragment() == null)
          {
            FragmentNavigator.openBootScreen(at);
          }
        }
      } else if (currentType == 2) {
        
      } else if (currentType == 3) {
        if (OnLineUserDetailFragmentView.getMyParticipateInstance() == null)
        {
          FragmentNavigator.openBootScreen(at);
        } else {
          if (OnLineUserDetailFragmentView.getMyParticipateInstance().getActivity() == null || OnLineUserDetailFragmentView.getMyParticipateInstance().getFragment() == null)
          {
            FragmentNavigator.openBootScreen(at);
          }
        }
      } else if (currentType == 4) {
        
      } else if (currentType == 5) {
        if (ActivityJoinMainFramgentView.getParticipateInstance() == null)
        {
          FragmentNavigator.openBootScreen(at);
        } else {
          if (ActivityJoinMainFramgentView.getParticipateInstance().getActivity() == null || ActivityJoinMainFramgentView.getParticipateInstance().getFragment() == null
          || ActivityJoinMainFramgentView.getParticipateInstance().getActivityBean() == null)
          {
            FragmentNavigator.openBootScreen(at);
          }
        }
      } else if (currentType == 6) {
        if (ActivityJoinPwdFragmentView.getParticipateInstance() == null)
        {
          FragmentNavigator.openBootScreen(at);
        } else {
          if (ActivityJoinPwdFragmentView.getParticipateInstance().getActivity() == null || ActivityJoinPwdFragmentView.getParticipateInstance().getFragment() == null
          || ActivityJoinPwdFragmentView.getParticipateInstance().getActivityBean() == null)
          {
            FragmentNavigator.openBootScreen(at);
          }
        }
      } else if (currentType == 8) {
        if (ActivityDetailPlanFragmentView.getMyParticipateFragmentView() == null)
        {
          FragmentNavigator.openBootScreen(at);
        }
      } else if (currentType == 9) {
        if (ActivitySendTalkFragmentView.getMyParticipateView() == null)
        {
          FragmentNavigator.openBootScreen(at);
        } else {
          if (ActivitySendTalkFragmentView.getMyParticipateView().getActivity() == null || ActivitySendTalkFragmentView.getMyParticipateView().getFragment() == null
          || ActivitySendTalkFragmentView.getMyParticipateView().getChannelId() == null)
          {
            FragmentNavigator.openBootScreen(at);
          }
        }
      } else if (currentType == 100) {
        if (ActivitySendCommentFragmentView.getMyParticipateInstance() == null)
        {
          FragmentNavigator.openBootScreen(at);
        }
      } else if (currentType == 20) {
        if (ActivitySearchFragmentView.getMyParticipateView() == null)
        {
          FragmentNavigator.openBootScreen(at);
        } else {
          if (ActivitySearchFragmentView.getMyParticipateView().getActivity() ==  null || ActivitySearchFragmentView.getMyParticipateView().getFragment() == null)
          {
            FragmentNavigator.openBootScreen(at);
          }
        }
      } else if (currentType == 21) {
        if (ActivityDetailFragmentView2.getParticipateInstance() == null)
        {
          FragmentNavigator.openBootScreen(at);
        } else {
          if (ActivityDetailFragmentView2.getParticipateInstance().getActivity() == null || ActivityDetailFragmentView2.getParticipateInstance().getFragment() == null
          || ActivityDetailFragmentView2.getParticipateInstance().getActivityBean() == null)
          {
            FragmentNavigator.openBootScreen(at);
          }
        }
      } else if (currentType == 23) {
        if (OnLineUserDetailFragmentView.getMyParticipateInstance() == null)
        {
          FragmentNavigator.openBootScreen(at);
        }
      } else if (currentType == 25) {
        if (ActivityJoinMainFramgentView.getParticipateInstance() == null)
        {
          FragmentNavigator.openBootScreen(at);
        } else {
          if (ActivityJoinMainFramgentView.getParticipateInstance().getActivity() == null || ActivityJoinMainFramgentView.getParticipateInstance().getFragment() == null
          || ActivityJoinMainFramgentView.getParticipateInstance().getActivityBean() == null)
          {
            FragmentNavigator.openBootScreen(at);
          }
        }
      } else if (currentType == 26) {
        if (ActivityJoinPwdFragmentView.getParticipateInstance() == null)
        {
          FragmentNavigator.openBootScreen(at);
        } else {
          if (ActivityJoinPwdFragmentView.getParticipateInstance().getActivity() == null || ActivityJoinPwdFragmentView.getParticipateInstance().getFragment() == null
          || ActivityJoinPwdFragmentView.getParticipateInstance().getActivityBean() == null)
          {
            FragmentNavigator.openBootScreen(at);
          }
        }
      } else if (currentType == 27) {
        if (ActivityJoinApplyFragmentView.getParticipateInstance() == null)
        {
          FragmentNavigator.openBootScreen(at);
        } else {
          if (ActivityJoinApplyFragmentView.getParticipateInstance().getActivity() == null || ActivityJoinApplyFragmentView.getParticipateInstance().getFragment() == null
          || ActivityJoinApplyFragmentView.getParticipateInstance().getActivityBean() == null)
          {
            FragmentNavigator.openBootScreen(at);
          }
        }
      } else if (currentType == 28) {
        if (ActivityDetailPlanFragmentView.getMyParticipateFragmentView() == null)
        {
          FragmentNavigator.openBootScreen(at);
        }
      } else if (currentType == 29) {
        if (ActivitySendTalkFragmentView.getMyParticipateView() == null)
        {
          FragmentNavigator.openBootScreen(at);
        } else {
          if (ActivitySendTalkFragmentView.getMyParticipateView().getActivity() == null || ActivitySendTalkFragmentView.getMyParticipateView().getFragment() == null
          || ActivitySendTalkFragmentView.getMyParticipateView().getChannelId() == null)
          {
            FragmentNavigator.openBootScreen(at);
          }
        }
      } else if (currentType == 30) {
        if (ActivitySendCommentFragmentView.getMyParticipateInstance() == null)
        {
          FragmentNavigator.openBootScreen(at);
        }
      } else if (currentType == 10) {
        if (ActivitySystemMsgFragmentView.getInstance() == null)
        {
          FragmentNavigator.openBootScreen(at);
        } else {
          if (ActivitySystemMsgFragmentView.getInstance().getActivity() == null || ActivitySystemMsgFragmentView.getInstance().getFragment() == null)
          {
            FragmentNavigator.openBootScreen(at);
          }
        }
      } else if (currentType != 0) {
        FragmentNavigator.openBootScreen(at);
      }
    }
    
    // The receiver is created and registered only once, for the message and finish actions.
    if (receiver == null)
    {
      receiver = new MyParticipateReceiver(this);
      IntentFilter filter = new IntentFilter();
      filter.addAction("com.kh.webike.android.action.MESSAGE");
      filter.addAction("com.kh.webike.android.action.FINISH");
      activity.registerReceiver(receiver, filter);
    }
    AppUtils.setAppString(activity, "ActivityMyParticipateFragment");
    if (activity instanceof MainFragmentActivity)
    {
      ((MainFragmentActivity)activity).setCurrentFragment(this);
      // The tab bar is shown only on the plain list (type 0) while page 2 is current; any sub-view
      // type hides it.
      if (((MainFragmentActivity)activity).getViewPager().getCurrentItem() == 2)
      {
        if (currentType == 0)
        {
          AppUtils.showTabBar(activity);
        } else {
          AppUtils.hideTabBar(activity);
        }
      }
    }
  }
  
  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
  }
  
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser)
  {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser)
    {
      // The count rises on every visible call, and only the first one loads data. If the user is
      // not logged in at that point, the count still becomes 1, so later calls won't load until
      // resetVisibleCount sets it back to 0.
      userVisibleCount++;
      if (userVisibleCount == 1)
      {
        if (AppUtils.isLoggedIn(activity))
        {
          userId = AppUtils.getUserId(activity);
          // userName receives the value returned by getUserToken, not a display name.
          userName = AppUtils.getUserToken(activity);
          
          totalCount = app.getBannerManager().countByUser(AppUtils.getUserId(activity));
          pageTotal = totalCount / pageCount;
          // The search and the first page load start together, each on its own thread, with
          // pageIndex still at its starting value of 0.
          requestList("", pageSize);
          loadPage(pageIndex, pageCount);
          
        } else {
          showLoginDialog();
        }
      } else 
      if (activity instanceof MainFragmentActivity)
      {
        // After the first time, becoming visible only prompts for login again, and only while page
        // 2 is current and the user is logged out.
        if (((MainFragmentActivity)activity).getViewPager().getCurrentItem() == 2)
        {
          if (!AppUtils.isLoggedIn(activity))
          {
            showLoginDialog();
          }
        }
      }
    }
  }
}
