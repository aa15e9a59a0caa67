/*
 * Lists rows from ActivityDao and lets the user view, add or delete them. The DAO is opened in
 * onCreate and closed in onDestroy. refresh runs from onResume, after a delete and after a menu
 * clear; it shows the progress bar and runs LoadActivitiesRunnable on a new thread. A tap opens
 * ActivityEditDialog for the row, a long press deletes the row, and two menu entries either clear
 * the table or open the dialog on an empty ActivityBean.
 */
package com.kh.webike.android.test;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.kh.webike.android.BaseFragment;
import com.kh.webike.android.R;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.database.ActivityDao;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.view.Top_LinearLayout;

import java.util.List;
import java.util.Map;

public class TestActivityDbMainFragment extends BaseFragment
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
     * Opened in onCreate and closed in onDestroy; the static helpers and the menu use it only in
     * between.
     */
    ActivityDao dbHelper = null;
    ActivityDbMainHandler helper = new ActivityDbMainHandler(this);
    
    List items;
    Map itemMap;

    // Opens the edit dialog for the clicked row
    static void showActivity(TestActivityDbMainFragment fragment, int position)
    {
        // Each entry of items is a Map whose "id" value is a numeric String. For example, "7"
        // gives id 7, which is looked up in the DAO; if no row is found, no dialog opens. A
        // non-numeric value makes parseInt throw.
        int id = Integer.parseInt((String) ((Map) fragment.items.get(position)).get("id"));
        Log.v("TestActivityDbMainFragment", "id:" + id);
        ActivityBean bean = fragment.dbHelper.findById(id);
        if (bean != null)
        {
            Log.i("TestActivityDbMainFragment", bean.toString());
            new ActivityEditDialog(fragment, fragment.activity, bean).show();
        }
    }

    // Deletes the long-clicked row and reloads the list
    static void deleteActivity(TestActivityDbMainFragment fragment, int position)
    {
        // The row is found by its "id", but the delete goes by the bean's activity id instead.
        int id = Integer.parseInt((String) ((Map) fragment.items.get(position)).get("id"));
        Log.v("TestActivityDbMainFragment", "id:" + id);
        ActivityBean bean = fragment.dbHelper.findById(id);
        if (bean != null)
        {
            fragment.dbHelper.deleteByActivityId(bean.getActivityId());
        }
        // Runs even when no bean was found, so the list is reloaded either way.
        fragment.refresh();
    }

    static void goBack(TestActivityDbMainFragment fragment)
    {
        FragmentNavigator.switchFragment(fragment.activity, fragment, new TestDbMainFragment(), null,
                "TestActivityDbMainFragment", "TestDbMainFragment");
    }
    
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        dbHelper = new ActivityDao(activity);
        
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
    }
    
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
                  
        // Clearing first drops any entries added by the host or by other fragments, leaving only
        // the two below. Their ids 0 and 1 are the cases handled in onOptionsItemSelected.
        menu.clear();
        
        menu.add(0, 0, 0, "删除所有channeluser");
        menu.add(0, 1, 0, "新建");
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.test_activity_db_fragment_layout, container, false);

        headerView = new Top_LinearLayout(activity);
        headerView.setTopMode(1);
        headerView.initViews();
        
        headLayout = (LinearLayout)rootView.findViewById(R.id.headLayout);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)headLayout.getLayoutParams();
        // The height of 100 is passed through DensityUtil.scaleToDevice before being applied.
        layoutParams.height = DensityUtil.scaleToDevice(activity, 100);
        headLayout.setLayoutParams(layoutParams);
        
        headLayout.addView(headerView);               
        titleView = headerView.getTitleText();      
        backButton = headerView.getLeftTextBtn();
        confirmButton = headerView.getRightTextBtn();

        titleView.setText("ActivityDbMain");
        backButton.setText("返回");
        confirmButton.setText("待定");      
        confirmButton.setVisibility(View.GONE);
        
        progressLayout = (LinearLayout)rootView.findViewById(R.id.progressBarLinear);       
        listView = (ListView)rootView.findViewById(R.id.mListView); 
        
        listView.setVisibility(View.GONE);
        // Starts in the loading state, with the progress bar shown and the list hidden.
        progressLayout.setVisibility(View.VISIBLE);

        //init handler
        listView.setOnItemClickListener(new ActivityItemClickListener(this));
        listView.setOnItemLongClickListener(new ActivityItemLongClickListener(this));
        backButton.setOnClickListener(new ActivityClickListener(this));
        
        return rootView;
    }

    public void onPause()
    {
        super.onPause();
    }
    
    public void onResume()
    {
        super.onResume();
        refresh();
    }

    public void onDestroy()
    {
        // The DAO is released here, before super.onDestroy().
        dbHelper.close();
        super.onDestroy();
    }
    
    final void refresh()
    {
        // Reads progressLayout, so refresh needs onCreateView to have run first; calling it from
        // onResume meets this.
        if(progressLayout.getVisibility() == View.GONE)
        {
            progressLayout.setVisibility(View.VISIBLE);
        }
        
        // Each call starts its own thread; nothing here waits for or stops an earlier one.
        new Thread(new LoadActivitiesRunnable(this)).start();
    }
    
    public boolean onOptionsItemSelected(MenuItem item)
    {
        super.onOptionsItemSelected(item);
         
        switch (item.getItemId()) 
        {           
            case 0:
                dbHelper.deleteAll();
                refresh();
                break;

            case 1:
                // The menu's add entry passes a fresh, empty bean to the same dialog that is used
                // to edit existing rows.
                ActivityBean bean = new ActivityBean();
                
                ActivityEditDialog dialog = new ActivityEditDialog(this, activity, bean);
                dialog.show();
                break;

            default:
                break;
        }
         
        // Returns false in every case, including after handling ids 0 and 1.
        return false;
    }
}
