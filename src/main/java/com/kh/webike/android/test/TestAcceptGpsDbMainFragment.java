/*
 * A screen with a header holding a title and a back button, placed over a list that starts hidden.
 * Each onResume shows a progress dialog and starts LoadGpsRecordsTask on a new thread with this
 * fragment, and onPause dismisses that dialog. The list and the back button get listener objects
 * built around this fragment, and goBack swaps it for TestDbMainFragment.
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
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.view.Top_LinearLayout;

import java.util.List;
import java.util.Map;

public class TestAcceptGpsDbMainFragment extends BaseFragment
{
    /**
     * Set in onCreate from getActivity(); onCreateView, onResume and goBack all read it, so they
     * rely on onCreate having run first.
     */
    FragmentActivity activity = null;
    SitApplication app = null;

    private View rootView = null;
    private LinearLayout headLayout = null;
    ListView listView = null;

    private Top_LinearLayout headerView = null;
    private Button backButton = null;
    private Button confirmButton = null;
    private TextView titleView = null;

    SimpleAdapter adapter = null;
    List dataList = null;
    
    /**
     * Built with this fragment when the fragment object itself is constructed, which is before
     * onCreate has set activity or app.
     */
    TestAcceptGpsDbMainHandler helper = new TestAcceptGpsDbMainHandler(this);
    
    List items;
    Map itemMap;

    static void printCount(int count)
    {
        String s = "count:" + count;
    }

    /**
     * Replaces the given fragment with a new TestDbMainFragment through FragmentNavigator, passing
     * null and the two class names as strings.
     */
    static void goBack(TestAcceptGpsDbMainFragment fragment)
    {
        FragmentNavigator.switchFragment(fragment.activity, fragment, new TestDbMainFragment(), null,
                "TestAcceptGpsDbMainFragment", "TestDbMainFragment");
    }
    
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        app = (SitApplication)activity.getApplication();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.test_acceptgpsdb_main_fragment_layout, container, false);

        headerView = new Top_LinearLayout(activity);
        headerView.setTopMode(1);
        headerView.initViews();
        
        headLayout = (LinearLayout)rootView.findViewById(R.id.headLayout);
        // -1 is the value of LayoutParams.MATCH_PARENT, so the header row fills the width; 100 is
        // passed as its height.
        AppUtils.setViewSize(activity, headLayout, -1, 100);

        headLayout.addView(headerView);               
        titleView = headerView.getTitleText();      
        backButton = headerView.getLeftTextBtn();
        confirmButton = headerView.getRightTextBtn();

        titleView.setText("AcceptGpsDbMain");
        backButton.setText("返回");
        confirmButton.setText("待定");      
        confirmButton.setVisibility(View.GONE);
        
        listView = (ListView)rootView.findViewById(R.id.mListView); 
        // The list starts hidden here, and nothing in this method shows it.
        listView.setVisibility(View.GONE);

        //init handler
        listView.setOnItemClickListener(new AcceptGpsItemClickListener(this));
        backButton.setOnClickListener(new AcceptGpsDbClickListener(this));
         
        return rootView;
    }
    
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
    }

    public void onPause()
    {
        // Pairs with the dialog shown in onResume, so the dialog does not stay up while the
        // fragment is paused.
        DialogUtils.dismissProgressDialog();
        super.onPause();
    }
    
    public void onResume()
    {
        super.onResume();
        
        DialogUtils.showProgressDialog(activity, true);
        
        // Every resume starts a fresh thread, so leaving this screen and coming back reloads the
        // records.
        new Thread(new LoadGpsRecordsTask(this)).start();
    }

    public void onDestroy()
    {
        super.onDestroy();
    }
}
