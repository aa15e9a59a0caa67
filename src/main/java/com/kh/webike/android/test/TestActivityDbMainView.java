/*
 * A LinearLayout that shows locally stored activities as ActivityAllFromChannelView rows under a
 * header with a refresh image button. A constructor stores the host activity, an optional fragment
 * and the application. setup then inflates the layout into this view, wires the button and, for a
 * logged-in user, starts an ActivityLoadTask. addActivityViews fills middleLayout with the rows,
 * and closeView brings back the host's main area.
 */
package com.kh.webike.android.test;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.view.ActivityAllFromChannelView;
import com.kh.webike.android.view.Top_LinearLayout;

import java.util.List;

public class TestActivityDbMainView extends LinearLayout
{
    SitApplication app = null;
    Activity activity;
    Fragment fragment;

    private View rootView = null;

    private Top_LinearLayout headerView = null;
    private LinearLayout headLayout = null;
    private ImageButton refreshButton = null;
    private TextView titleView = null;

    LinearLayout middleLayout = null;

    /**
     * Each constructor overwrites it, so it always refers to the most recently built view.
     */
    private static TestActivityDbMainView instance = null;
    
    public TestActivityDbMainView(Activity activity)
    {
        super(activity);
        this.activity = activity;
        this.app = (SitApplication) activity.getApplication();
        instance = this;
    }
    
    public TestActivityDbMainView(Activity activity, Fragment fragment)
    {
        super(activity);
        this.activity = activity;
        this.fragment = fragment;
        this.app = (SitApplication) activity.getApplication();
        instance = this;
    }

    // Adds one row per activity; rows with a non-zero top flag go first
    static void addActivityViews(TestActivityDbMainView view, List list)
    {
        ActivityAllFromChannelView itemView = null;
        for (int i = 0; i < list.size(); i++)
        {
            // Both host types build the same row view from the bean at index i.
            if (view.activity instanceof TestJumpAnyActivity)
            {
                itemView = new ActivityAllFromChannelView(view.activity, view, (ActivityBean) list.get(i));
            }
            else if (view.activity instanceof TestMainActivity)
            {
                itemView = new ActivityAllFromChannelView(view.activity, view, (ActivityBean) list.get(i));
            }
            itemView.setPosition(i);
            itemView.inflateView();
            // Zero-count rows are appended in list order, while all others are inserted at index
            // 0, so they end up on top in reverse order. For counts A:0, B:2, C:0, D:5 the layout
            // becomes D, B, A, C.
            if (((ActivityBean) list.get(i)).getMsgCount() == 0)
            {
                view.middleLayout.addView(itemView);
            }
            else
            {
                view.middleLayout.addView(itemView, 0);
            }
        }
    }

    // Shows the host's main layout again and clears the jump container
    static void closeView(TestActivityDbMainView view)
    {
        // Only a TestJumpAnyActivity host, or a TestMainActivity host holding a
        // TestJumpAnyFragment, is affected; for any other host this does nothing.
        if (view.activity instanceof TestJumpAnyActivity)
        {
            ((TestJumpAnyActivity) view.activity).getMiddleRelative().setVisibility(View.VISIBLE);
            ((TestJumpAnyActivity) view.activity).getMiddleLinearLayout().removeAllViews();
            ((TestJumpAnyActivity) view.activity).getMiddleLinearLayout().setVisibility(View.GONE);
        }
        else if (view.activity instanceof TestMainActivity && view.fragment instanceof TestJumpAnyFragment)
        {
            ((TestJumpAnyFragment) view.fragment).getMiddleRelative().setVisibility(View.VISIBLE);
            ((TestJumpAnyFragment) view.fragment).getMiddleLinearLayout().removeAllViews();
            ((TestJumpAnyFragment) view.fragment).getMiddleLinearLayout().setVisibility(View.GONE);
        }
    }

    public final void setup()
    {
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.test_activity_db_main_view, this);

        headLayout = (LinearLayout)rootView.findViewById(R.id.headLayout);
        // FILL_PARENT makes the header span the full width; 100 is passed as its height.
        AppUtils.setViewSize(activity, headLayout, LayoutParams.FILL_PARENT, 100);

        headerView = new Top_LinearLayout(activity);
        headerView.setLayoutMode(0);
        headerView.initViews();
        headLayout.addView(headerView);
          
        titleView = headerView.getTitleText();     
        refreshButton = headerView.getLeftImgBtn();
              
        titleView.setText("本地activity数据");
        
        middleLayout = (LinearLayout)rootView.findViewById(R.id.middleLayout);
        
        refreshButton.setOnClickListener(new ActivityDbMainViewClickListener(this));
        
        // Data is loaded only for a logged-in user; otherwise no load task starts.
        if (AppUtils.isLoggedIn(activity))
        {
            // The body runs at most once, because it sets loadTask to null. Any earlier task is
            // cancelled with cancel(true) before a new one replaces it.
            while(loadTask != null)
            {
                loadTask.cancel(true);
                loadTask = null;
            }
            
            loadTask = new ActivityLoadTask(this);
            loadTask.execute();
        }
    }

    /**
     * Holds the task started by the latest setup call.
     */
    private ActivityLoadTask loadTask = null;
    
    private boolean firstLoad = true;
    
    public final boolean isFirstLoad()
    {
        return firstLoad;
    }   
}
