/*
 * Shows a list from ActivityDao2 under a header with a back button. The DAO is opened in onCreate
 * and closed in onDestroy. Each onResume shows the progress bar and runs AllActivityDbLoadRunnable
 * on a new thread with this fragment. queryItem looks up a list row by its activity id, and goBack
 * returns to TestDbMainFragment.
 */
package com.kh.webike.android.test;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.kh.webike.android.BaseFragment;
import com.kh.webike.android.R;
import com.kh.webike.android.bean.UserSettingsBean;
import com.kh.webike.android.database.ActivityDao2;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.view.Top_LinearLayout;

import java.util.List;
import java.util.Map;

public class TestAllActivityDbMainFragment extends BaseFragment
{
    FragmentActivity activity = null;

    private View rootView = null;
    private LinearLayout headLayout = null;
    ListView listView = null;
    LinearLayout progressLayout = null;

    private Top_LinearLayout headerView = null;
    private Button backButton = null;
    private Button confirmButton = null;
    private TextView titleView = null;

    SimpleAdapter adapter = null;
    
    /**
     * Opened in onCreate and closed in onDestroy, so it is usable only between those two calls.
     */
    ActivityDao2 dbHelper = null;
    AllActivityDbHandler helper = new AllActivityDbHandler(this);
    
    List items;
    Map itemMap;

    static void queryItem(TestAllActivityDbMainFragment fragment, int position)
    {
        // Each entry of items is a Map; its "activityid" value is cast to String for the lookup,
        // and a null result is ignored.
        Map map = (Map) fragment.items.get(position);
        UserSettingsBean bean = fragment.dbHelper.findByActivityId((String) map.get("activityid"));
        if (bean != null)
        {
            bean.toString();
        }
    }

    static void goBack(TestAllActivityDbMainFragment fragment)
    {
        FragmentNavigator.switchFragment(fragment.activity, fragment, new TestDbMainFragment(), null,
                "TestAllActivityDbMainFragment", "TestDbMainFragment");
    }
    
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        dbHelper = new ActivityDao2(activity);
        
        setHasOptionsMenu(true);
    }
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Uses the same layout as TestActivityDbMainFragment, including its headLayout,
        // progressBarLinear and mListView ids.
        rootView = inflater.inflate(R.layout.test_activity_db_fragment_layout, container, false);

        headerView = new Top_LinearLayout(activity);
        headerView.setTopMode(1);
        headerView.initViews();
        
        headLayout = (LinearLayout)rootView.findViewById(R.id.headLayout);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)headLayout.getLayoutParams();
        // DensityUtil.scaleToDevice turns the height of 100 into a device value before it is set.
        layoutParams.height = DensityUtil.scaleToDevice(activity, 100);
        headLayout.setLayoutParams(layoutParams);
        
        headLayout.addView(headerView);               
        titleView = headerView.getTitleText();      
        backButton = headerView.getLeftTextBtn();
        confirmButton = headerView.getRightTextBtn();

        titleView.setText("AllActivityDbMain");
        backButton.setText("返回");
        confirmButton.setText("待定");      
        confirmButton.setVisibility(View.GONE);
        
        progressLayout = (LinearLayout)rootView.findViewById(R.id.progressBarLinear);       
        listView = (ListView)rootView.findViewById(R.id.mListView); 
        
        listView.setVisibility(View.GONE);
        // Starts in the loading state, with the progress bar shown and the list hidden.
        progressLayout.setVisibility(View.VISIBLE);

        //init handler
        listView.setOnItemClickListener(new AllActivityDbItemClickListener(this));
        backButton.setOnClickListener(new AllActivityDbClickListener(this));
        
        return rootView;
    }
    
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
    }

    public void onPause()
    {
        super.onPause();
    }
    
    public void onResume()
    {
        super.onResume();
        
        // onResume can run again after the first load, so the progress bar is shown again if it
        // was set to GONE.
        if(progressLayout.getVisibility() == View.GONE)
        {
            progressLayout.setVisibility(View.VISIBLE);
        }       
        
        // A fresh thread starts on each resume, so the list reloads every time the fragment comes
        // back.
        new Thread(new AllActivityDbLoadRunnable(this)).start();    
    }

    public void onDestroy()
    {
        // The DAO is closed before super.onDestroy(), ending this fragment's use of it.
        dbHelper.close();
        super.onDestroy();
    }
}
