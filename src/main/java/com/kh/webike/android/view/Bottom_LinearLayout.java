/*
 * Builds a five-slot bottom tab bar for home, my track, participate, channel and more, at indices
 * 0 to 4, where each slot takes a quarter of the screen width and the channel slot is hidden, so
 * four slots fill the bar. The constructor only reads the cached screen width; initView must run
 * next to inflate, size and wire the slots, and selectTab and every getter depend on it. Clicks
 * depend on the host. In MainFragmentActivity a tab resets its fragment and moves the view pager
 * to the same index. In MotionRecordsDetailActivity it relaunches MainFragmentActivity with the
 * index in the "requestPageNew" extra and finishes itself. Any other host gets no navigation.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.activity.MotionRecordsDetailActivity;
import com.kh.webike.android.fragment.ActivityMainFragment;
import com.kh.webike.android.fragment.ActivityMyParticipateFragment;
import com.kh.webike.android.fragment.ChannelMain2Fragment;
import com.kh.webike.android.fragment.ConfigurationMainFragment;
import com.kh.webike.android.fragment.MyTrackFragment;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.FragmentNavigator;

public class Bottom_LinearLayout extends LinearLayout {

	private RelativeLayout       bottomLayout       = null;
	private LinearLayout         wonderfulLayout    = null;
	private ImageView            wonderfulImg       = null;
	private TextView             wonderfulTv        = null;
	
	private TextView             myTrackTv          = null;

	private LinearLayout         myTrackLayout      = null;
	private ImageView            myTrackImg         = null;

	private LinearLayout         participateLayout  = null;
	private ImageView            participateImg     = null;
	private TextView             participateTv      = null;

	private LinearLayout         organizationLayout = null;
	private ImageView            organizationImg    = null;

	private LinearLayout         moreLayout         = null;
	private ImageView            moreImg            = null;
	private TextView             moreTv             = null;
	/**
	 * Sized in initView and exposed through getMsgDot; nothing in this class shows or hides it.
	 */
	private ImageView            msgDot             = null;

	private View                 rootView      = null;
	
	
	/**
	 * Must be an Activity whenever the screen width is not yet cached, because initView then casts
	 * it to read display metrics.
	 */
	Context        context = null;
	private Paint       paint;
	private SitApplication app = null;
	/**
	 * Bar width in pixels, read from the application's pageIndex, where initView stores the
	 * display width; 0 means it has not been measured yet.
	 */
	private int width = 0;

    /**
     * Reads the cached width only; no child views exist until initView runs.
     */
    public Bottom_LinearLayout(Context c) {
    	super(c);
    	context = c;
    	
    	this.app = (SitApplication) this.context.getApplicationContext();
    	this.width = this.app.getPageIndex();

    	// ViewGroups such as LinearLayout skip onDraw by default; this turns drawing on so the
    	// onDraw override is called.
    	this.setWillNotDraw(false);
    	paint = new Paint();
    	paint.setAntiAlias(true);
    }
    
    /**
     * Gives the chosen slot its highlight icon and green label, and the others their unselected
     * icons and grey labels. Each valid call sets all five icons and four labels, so no earlier
     * highlight lingers. Index 3 sets the same resources as index 2. An index outside 0 to 4
     * changes nothing. The widgets are null until initView runs.
     */
    public final void selectTab(int index){
	if(index ==  0){
		wonderfulImg.setImageResource(R.drawable.wonderful_down_highlight);
		participateImg.setImageResource(R.drawable.participate_down_selected);
		organizationImg.setImageResource(R.drawable.organization_down_selected);
		moreImg.setImageResource(R.drawable.more_down_selected);
		myTrackImg.setImageResource(R.drawable.sport_down_selected);
		wonderfulTv.setTextColor(getResources().getColor(R.color.new_sit_2dcb87));
		myTrackTv.setTextColor(getResources().getColor(R.color.new_sit_606569));
		participateTv.setTextColor(getResources().getColor(R.color.new_sit_606569));
		moreTv.setTextColor(getResources().getColor(R.color.new_sit_606569));
	} else if(index ==  1){
		wonderfulImg.setImageResource(R.drawable.wonderful_down_selected);
		participateImg.setImageResource(R.drawable.participate_down_selected);
		organizationImg.setImageResource(R.drawable.organization_down_selected);
		moreImg.setImageResource(R.drawable.more_down_selected);
		myTrackImg.setImageResource(R.drawable.sport_down_highlight);
		wonderfulTv.setTextColor(getResources().getColor(R.color.new_sit_606569));
		myTrackTv.setTextColor(getResources().getColor(R.color.new_sit_2dcb87));
		participateTv.setTextColor(getResources().getColor(R.color.new_sit_606569));
		moreTv.setTextColor(getResources().getColor(R.color.new_sit_606569));
	} else if(index ==  2){
		wonderfulImg.setImageResource(R.drawable.wonderful_down_selected);
		participateImg.setImageResource(R.drawable.participate_down_highlight);
		organizationImg.setImageResource(R.drawable.organization_down_selected);
		moreImg.setImageResource(R.drawable.more_down_selected);
		myTrackImg.setImageResource(R.drawable.sport_down_selected);
		wonderfulTv.setTextColor(getResources().getColor(R.color.new_sit_606569));
		myTrackTv.setTextColor(getResources().getColor(R.color.new_sit_606569));
		participateTv.setTextColor(getResources().getColor(R.color.new_sit_2dcb87));
		moreTv.setTextColor(getResources().getColor(R.color.new_sit_606569));
	} else if(index ==  3){
		wonderfulImg.setImageResource(R.drawable.wonderful_down_selected);
		participateImg.setImageResource(R.drawable.participate_down_highlight);
		organizationImg.setImageResource(R.drawable.organization_down_selected);
		moreImg.setImageResource(R.drawable.more_down_selected);
		myTrackImg.setImageResource(R.drawable.sport_down_selected);
		wonderfulTv.setTextColor(getResources().getColor(R.color.new_sit_606569));
		myTrackTv.setTextColor(getResources().getColor(R.color.new_sit_606569));
		participateTv.setTextColor(getResources().getColor(R.color.new_sit_2dcb87));
		moreTv.setTextColor(getResources().getColor(R.color.new_sit_606569));
	} else if(index ==  4){
		wonderfulImg.setImageResource(R.drawable.wonderful_down_selected);
		participateImg.setImageResource(R.drawable.participate_down_selected);
		organizationImg.setImageResource(R.drawable.organization_down_selected);
		moreImg.setImageResource(R.drawable.more_down_highlight);
		myTrackImg.setImageResource(R.drawable.sport_down_selected);
		wonderfulTv.setTextColor(getResources().getColor(R.color.new_sit_606569));
		myTrackTv.setTextColor(getResources().getColor(R.color.new_sit_606569));
		participateTv.setTextColor(getResources().getColor(R.color.new_sit_606569));
		moreTv.setTextColor(getResources().getColor(R.color.new_sit_2dcb87));
	}
    }

	// Tab 4: configuration page
	static void onMoreClick(Bottom_LinearLayout layout){
		// Only the two known hosts react; any other context ignores the click. The configuration
		// fragment is reset before the pager switch, and only if it exists.
		if(layout.context instanceof MainFragmentActivity){
			layout.selectTab(4);
			if (ConfigurationMainFragment.getInstance() != null) {
				FragmentNavigator.resetConfiguration((MainFragmentActivity)layout.context, ConfigurationMainFragment.getInstance());
			}
			((MainFragmentActivity)layout.context).getViewPager().setCurrentItem(4);
		} else if(layout.context instanceof MotionRecordsDetailActivity){
			layout.selectTab(4);
			// The page index is passed two ways: set on the live MainFragmentActivity when one
			// exists, and put in the launch bundle under "requestPageNew". The detail activity
			// then finishes, so it does not stay behind the relaunched main activity.
			if(MainFragmentActivity.getInstance() != null)
				MainFragmentActivity.getInstance().setRequestPageNew("4");
			Bundle bundle = new Bundle();
			bundle.putString("requestPageNew", "4");
			FragmentNavigator.launchActivity((MotionRecordsDetailActivity)layout.context, MainFragmentActivity.class, bundle);
			((MotionRecordsDetailActivity)layout.context).finish();
		}
	}

	// Tab 3: channel page
	static void onOrganizationClick(Bottom_LinearLayout layout){
		if(layout.context instanceof MainFragmentActivity){
			layout.selectTab(3);
			if (ChannelMain2Fragment.getInstance() != null) {
				FragmentNavigator.resetChannel((MainFragmentActivity)layout.context, ChannelMain2Fragment.getInstance());
				// Refresh is enabled only after the channel fragment has been reset, and only when
				// that fragment exists.
				ChannelMain2Fragment.getInstance().setRefreshEnabled(true);
			}
			((MainFragmentActivity)layout.context).getViewPager().setCurrentItem(3);
		} else if(layout.context instanceof MotionRecordsDetailActivity){
			layout.selectTab(3);
			if(MainFragmentActivity.getInstance() != null)
				MainFragmentActivity.getInstance().setRequestPageNew("3");
			Bundle bundle = new Bundle();
			bundle.putString("requestPageNew", "3");
			FragmentNavigator.launchActivity((MotionRecordsDetailActivity)layout.context, MainFragmentActivity.class, bundle);
			((MotionRecordsDetailActivity)layout.context).finish();
		}
	}

	// Tab 1: my track page
	static void onMyTrackClick(Bottom_LinearLayout layout){
		if(layout.context instanceof MainFragmentActivity){
			layout.selectTab(1);
			if (((MainFragmentActivity)layout.context).getViewPager().getCurrentItem() == 1) {
				MyTrackFragment.getInstance();
			}
			if (MyTrackFragment.getInstance() != null) {
				MyTrackFragment.getInstance().setActivity(null, null);
			}
			((MainFragmentActivity)layout.context).getViewPager().setCurrentItem(1);
		} else if(layout.context instanceof MotionRecordsDetailActivity){
			layout.selectTab(1);
			if(MainFragmentActivity.getInstance() != null)
				MainFragmentActivity.getInstance().setRequestPageNew("1");
			Bundle bundle = new Bundle();
			bundle.putString("requestPageNew", "1");
			FragmentNavigator.launchActivity((MotionRecordsDetailActivity)layout.context, MainFragmentActivity.class, bundle);
			((MotionRecordsDetailActivity)layout.context).finish();
		}
	}

	public final void initView(){
		
		// Inflating with this as root attaches the layout to this bar and returns this, so
		// rootView is this view itself.
		rootView               = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bottom_layout, this);
		bottomLayout           = (RelativeLayout)rootView.findViewById(R.id.bottomLinearLayout);

		wonderfulLayout        = (LinearLayout)rootView.findViewById(R.id.wonderfulLayout);
		wonderfulImg           = (ImageView)rootView.findViewById(R.id.wonderfulImg);
		wonderfulTv            = (TextView)rootView.findViewById(R.id.wonderfulTv);

		myTrackLayout          = (LinearLayout)rootView.findViewById(R.id.myTrackLayout);
		myTrackImg             = (ImageView)rootView.findViewById(R.id.myTrackImg);
		myTrackTv              = (TextView)rootView.findViewById(R.id.myTrackTv);

		participateLayout      = (LinearLayout)rootView.findViewById(R.id.participateLayout);
		participateImg         = (ImageView)rootView.findViewById(R.id.participateImg);
		participateTv          = (TextView) rootView.findViewById(R.id.participateTv);

		organizationLayout     = (LinearLayout)rootView.findViewById(R.id.organizationLayout);
		organizationImg        = (ImageView)rootView.findViewById(R.id.organizationImg);

		moreLayout             = (LinearLayout)rootView.findViewById(R.id.moreLayout);
		moreImg                = (ImageView)rootView.findViewById(R.id.moreImg);
		moreTv                 = (TextView)rootView.findViewById(R.id.moreTv);
		msgDot                 = (ImageView)rootView.findViewById(R.id.msgDot);
		
		
		// The cast assumes the slot container's parent is a LinearLayout; any other parent type
		// throws ClassCastException here.
		LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams)bottomLayout.getLayoutParams();
		if(this.width > 0){
			lp1.width = this.width;
		} else {
			// With no cached width, this measures the display once and stores width and height in
			// the application, so later bars built with the same application skip the measurement.
			DisplayMetrics dm = new DisplayMetrics();
			((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
			this.app.setPageIndex(dm.widthPixels);
			this.app.setPageSize(dm.heightPixels);
			this.width = this.app.getPageIndex();
			lp1.width = this.width;
		}
		bottomLayout.setLayoutParams(lp1);
		
		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams)wonderfulLayout.getLayoutParams();
		// With alignWithParent, a RelativeLayout rule whose anchor view is GONE falls back to the
		// parent, which matters because the channel slot is hidden below.
		lp2.alignWithParent = true;
		// Each slot gets an integer quarter of the bar width: 1080 px gives 270 px per slot. Five
		// slots would need 1350 px, but with the channel slot hidden the four visible ones fill
		// the 1080. Any remainder, such as 3 px of 1083, stays empty.
		lp2.width = this.width/4;
		wonderfulLayout.setLayoutParams(lp2);
		
		RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams)myTrackLayout.getLayoutParams();
		lp3.alignWithParent = true;
		lp3.width = this.width/4;
		myTrackLayout.setLayoutParams(lp3);
		
		RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams)participateLayout.getLayoutParams();
		lp4.alignWithParent = true;
		lp4.width = this.width/4;
		participateLayout.setLayoutParams(lp4);
		
		RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams)organizationLayout.getLayoutParams();
		lp5.alignWithParent = true;
		lp5.width = this.width/4;
		organizationLayout.setLayoutParams(lp5);
		
		RelativeLayout.LayoutParams lp6 = (RelativeLayout.LayoutParams)moreLayout.getLayoutParams();
		lp6.alignWithParent = true;
		lp6.width = this.width/4;
		moreLayout.setLayoutParams(lp6);
		
		AppUtils.setViewSize(context, wonderfulImg, 66, 66);
		// The starting highlight depends on the host: MainFragmentActivity starts on home and
		// MotionRecordsDetailActivity on more; other hosts keep the icons set in the layout.
		if(context instanceof MainFragmentActivity){
			wonderfulImg.setImageResource(R.drawable.wonderful_down_highlight);
			wonderfulTv.setTextColor(getResources().getColor(R.color.new_sit_2dcb87));
		}
		AppUtils.setViewSize(context, myTrackImg, 66, 66);
		AppUtils.setRelativeViewSize(context, participateImg, 66, 66);
		AppUtils.setViewSize(context, organizationImg, 66, 66);
		AppUtils.setViewSize(context, moreImg, 66, 66);
		if(context instanceof MotionRecordsDetailActivity){
			moreImg.setImageResource(R.drawable.more_down_highlight);
			moreTv.setTextColor(getResources().getColor(R.color.new_sit_2dcb87));
		}
		
		AppUtils.setRelativeViewSize(context, msgDot, 20, 20);
		
		// A GONE slot takes no space and receives no clicks, although a listener is still attached
		// to it below.
		organizationLayout.setVisibility(View.GONE);
		
		// Each numbered listener is built with this bar; listeners 5 down to 1 go to more,
		// channel, participate, my track and home.
		moreLayout.setOnClickListener(new BottomBarClickListener5(this));
		organizationLayout.setOnClickListener(new BottomBarClickListener4(this));
		participateLayout.setOnClickListener(new BottomBarClickListener3(this));
		myTrackLayout.setOnClickListener(new BottomBarClickListener2(this));
		wonderfulLayout.setOnClickListener(new BottomBarClickListener1(this));
	}
	
	/**
	 * Same host split as the static handlers. In the main activity, the participate fragment, when
	 * present, is reset and its head tabs updated with false before the pager moves to page 2.
	 */
	public final void onParticipateClick(){
		if(context instanceof MainFragmentActivity){
			selectTab(2);
			if (ActivityMyParticipateFragment.getInstance() != null) {
				FragmentNavigator.resetMyParticipate((MainFragmentActivity)context, ActivityMyParticipateFragment.getInstance());
				ActivityMyParticipateFragment.getInstance().updateHeadTabs(false);
			}
			((MainFragmentActivity)context).getViewPager().setCurrentItem(2);
		} else if(context instanceof MotionRecordsDetailActivity){
			selectTab(2);
			if(MainFragmentActivity.getInstance() != null)
				MainFragmentActivity.getInstance().setRequestPageNew("2");
			Bundle bundle = new Bundle();
            bundle.putString("requestPageNew", "2");
            FragmentNavigator.launchActivity((MotionRecordsDetailActivity)context, MainFragmentActivity.class, bundle);
            ((MotionRecordsDetailActivity)context).finish();
		}
	}
	
	
	/**
	 * Resets the main fragment when present, then shows pager page 0; from the detail activity it
	 * relaunches the main activity with "0" instead.
	 */
	public final void onHomeClick(){
		if(context instanceof MainFragmentActivity){
			selectTab(0);
			if (ActivityMainFragment.getInstance() != null) {
				FragmentNavigator.resetActivityMain((MainFragmentActivity)context, ActivityMainFragment.getInstance());
			}
			((MainFragmentActivity)context).getViewPager().setCurrentItem(0);
		} else if(context instanceof MotionRecordsDetailActivity){
			selectTab(0);
			if(MainFragmentActivity.getInstance() != null)
				MainFragmentActivity.getInstance().setRequestPageNew("0");
			Bundle bundle = new Bundle();
            bundle.putString("requestPageNew", "0");
			FragmentNavigator.launchActivity((MotionRecordsDetailActivity)context, MainFragmentActivity.class, bundle);
			((MotionRecordsDetailActivity)context).finish();
		}
	}

	/**
	 * Each getter returns a widget found by initView and is null before initView runs.
	 */
	public final ImageView getWonderfulImage() {
		return wonderfulImg;
	}
	
	public final TextView getWonderfulText() {
		return wonderfulTv;
	}
	public final ImageView getMyTrackImage() {
		return myTrackImg;
	}
	public final TextView getMyTrackText() {
		return myTrackTv;
	}
	public final ImageView getParticipateImage() {
		return participateImg;
	}
	public final TextView getParticipateText() {
		return participateTv;
	}
	public final ImageView getOrganizationImage() {
		return organizationImg;
	}
	public final ImageView getMoreImage() {
		return moreImg;
	}
	public final TextView getMoreText() {
		return moreTv;
	}
	
	public final ImageView getMsgDot() {
		return msgDot;
	}
	
	@Override
	public void onDraw(Canvas canvas){
		super.onDraw(canvas);
		
	}
}
