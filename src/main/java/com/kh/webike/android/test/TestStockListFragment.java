/*
 * A test screen with a list backed by StockListAdapter, where a leftward swipe over a row reveals
 * that row's "del" button. The fragment is the list's own touch listener. ACTION_DOWN records the
 * start point, maps it to a list position and hides any delete button already shown. ACTION_UP
 * measures the horizontal distance: if the finger moved left by more than 120 pixels, it finds the
 * row's child view and shows its button with a StockListRemoveListener. onTouch returns false, so
 * the ListView still receives every event for scrolling and item clicks.
 */
package com.kh.webike.android.test;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.kh.webike.android.BaseFragment;
import com.kh.webike.android.R;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.view.Top_LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class TestStockListFragment extends BaseFragment implements View.OnTouchListener{

	private Button backButton,pendingButton;
	/**
	 * Holds the most recently revealed delete button, so the next press can hide it and at most
	 * one stays visible.
	 */
	private Button deleteButton;
	private Top_LinearLayout topLayout;
	private LinearLayout headLayout;
	private View rootView;
	private TextView titleView;
	FragmentActivity activity;
	/**
	 * Public and starts as an empty ArrayList; the adapter is built with this fragment, through
	 * which the list can be reached.
	 */
	public List items = new ArrayList();

	StockListAdapter adapter;
	private ListView listView;
	
	/**
	 * Set on ACTION_DOWN and ACTION_UP in pixels relative to the ListView, because they come from
	 * the events delivered to its touch listener.
	 */
	private int downX, upX;
	private int downY, upY;
	/**
	 * An adapter position, or ListView.INVALID_POSITION (-1) when the press did not land on a row.
	 */
	int touchedPosition;

	/**
	 * 返回TestMainFragment
	 */
	static void backToMain(TestStockListFragment fragment) {
		FragmentNavigator.switchFragment(fragment.activity, fragment, new TestMainFragment(), null, "TestStockListFragment",
				"TestMainFragment");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.test_stock_list_layout, container, false);
        // 初始化TopLayout
      		topLayout = new Top_LinearLayout(activity);
      		topLayout.setTopMode(1);
      		topLayout.initViews();
      		headLayout = (LinearLayout) rootView.findViewById(R.id.headLayout);
      		LinearLayout.LayoutParams headParams = (LinearLayout.LayoutParams) headLayout.getLayoutParams();
      		headParams.height = DensityUtil.scaleToDevice(activity, 100);
      		headLayout.setLayoutParams(headParams);
      		headLayout.addView(topLayout);
      		titleView = topLayout.getTitleText();
      		backButton = topLayout.getLeftTextBtn();
      		pendingButton = topLayout.getRightTextBtn();

      		titleView.setText("StockList");
      		backButton.setText("返回");
      		pendingButton.setText("待定");
      		pendingButton.setVisibility(View.GONE);

      		listView = (ListView) rootView.findViewById(R.id.list);
      	// The adapter receives this fragment, and the listeners below do too.
      	adapter = new StockListAdapter(this,activity);
      	listView.setAdapter(adapter);
      	// onTouch sees each event before the ListView handles it; because onTouch returns false,
      	// the ListView still processes every event.
      	listView.setOnTouchListener(this);
		listView.setOnItemClickListener(new StockListItemClickListener(this));
		backButton.setOnClickListener(new StockListClickListener(this));
		
		return rootView;
	}
	
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	


	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
        
        case MotionEvent.ACTION_DOWN:
        	Log.e("TestStockListFragment", "====>>>>>>>>>>>>>>ACTION_DOWN"+ "0");
            downX = (int)event.getX();
            downY = (int)event.getY();
            Log.i("TestStockListFragment", "pointX:" + downX);
            Log.i("TestStockListFragment", "pointY:" + downY);
           // This position is kept until ACTION_UP, so the swipe acts on the row where the finger
           // went down, not where it was lifted.
           touchedPosition = listView.pointToPosition(downX, downY);
           // Any new press hides the delete button revealed earlier, whichever row it belongs to.
           if(deleteButton != null){
        	   deleteButton.setVisibility(View.GONE);
           }

            break;
		case MotionEvent.ACTION_MOVE:
        	
        	break;
        case MotionEvent.ACTION_UP:
        	Log.e("TestStockListFragment", "====>>>>>>>>>>>>>>ACTION_UP"+ "1");
            upX = (int)event.getX();
            upY = (int)event.getY();
            Log.i("TestStockListFragment", "endX:" + upX);
            Log.i("TestStockListFragment", "endY:" + upY);
            
            // Only leftward movement counts: with downX 400 and upX 250 the difference is 150 >
            // 120, so the button shows. A rightward or mostly vertical swipe never passes.
            if(downX - upX > 120){
            	// 取得按下位置所在的item
            	int first = listView.getFirstVisiblePosition();
            	// getChildAt takes an index among the visible children, hence the subtraction:
            	// position 12 with first visible 10 gives child 2. A position of -1 gives a
            	// negative index, so getChildAt returns null and the row is skipped.
            	View layout = listView.getChildAt(touchedPosition-first);
            	if(layout != null){
            		deleteButton = (Button) layout.findViewById(R.id.del);
            		deleteButton.setVisibility(View.VISIBLE);
            		// A new StockListRemoveListener is attached on each swipe, given the button it
            		// was revealed on.
            		deleteButton.setOnClickListener(new StockListRemoveListener(this, deleteButton));
            	}
            }
            break;
		}
		// Returning false leaves the event unconsumed, so the ListView's own handling still runs.
		return false;
	
	}
	
	
	
}
