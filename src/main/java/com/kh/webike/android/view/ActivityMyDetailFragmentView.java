/*
 * Shows one activity record held in an ActivityBean and lets its owner edit it, as a LinearLayout
 * that inflates its own layout. initViews builds the views and wires click listeners, then either
 * draws the bean at once through updateViews or, for a logged-in user with a known activity id,
 * shows a progress dialog and starts a background load thread. Static helpers that take the view
 * apply server replies to the bean, to the stored copy kept by the application's banner manager,
 * and to the screen; the close, track-delete and save steps also run on plain threads after a
 * progress dialog. A new logo comes back through onActivityResult (camera or gallery, then a
 * square crop) and becomes avatar and thumbnail bytes on the bean. The result and confirmation
 * dialogs share one dialog field, and all of them except showModifyErrorDialog are built only when
 * that field is null or not showing, so two never stack.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kh.webike.android.BaseFragment;
import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.StoragePaths;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.channel.ResultCallback;
import com.kh.webike.android.database.CityDao;
import com.kh.webike.android.fragment.ActivityMyParticipateFragment;
import com.kh.webike.android.fragment.ChannelMain2Fragment;
import com.kh.webike.android.fragment.ConfigurationMainFragment;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.BitmapUtils;
import com.kh.webike.android.util.DateUtil;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.FileUtils;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.util.AnimationHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

public class ActivityMyDetailFragmentView extends LinearLayout implements ResultCallback, ActionCallback, OnPullRefreshListener
{
	/**
	 * Host activity: it inflates the layout, supplies strings and the files directory, and is cast
	 * to MainFragmentActivity wherever the view pager is switched.
	 */
	Activity 					activity 				= null;
	/**
	 * Fragment that owns this view; it receives every startActivityForResult call, so its
	 * onActivityResult must forward to this view's onActivityResult for the logo flow to finish.
	 */
	Fragment 					fragment 				= null;
	SitApplication 				app 					= null;
	AlertDialog 				dialog 					= null;
	/**
	 * The record being shown and edited. updateViews, the static helpers and the navigation calls
	 * all read it without a null check, so it must be set before anything other than construction
	 * runs.
	 */
	ActivityBean 				bean					= null;
	String 					    requestPage 			= null;
	String 					    requestSubPage			= null;
	/**
	 * Map read by applyModifyResult for the activityid used to find the stored copy, and for
	 * clubid and watchprotect; it must be non-null before that method runs.
	 */
	Map						    activityData 			= null;
	/**
	 * True once a new logo has been cropped into the bean, or when the constructor is told the
	 * bean already carries one; while true, updateViews leaves the logo alone instead of reloading
	 * the saved file.
	 */
	boolean					    imageChanged 			= false;
	/**
	 * Chooses between drawing the passed bean straight away (false) and fetching fresh data first
	 * (true) in initViews.
	 */
	private boolean				loadFromServer 			= true;
	
	/**
	 * Picks the header text and whether middleLayout is visible in updateViews; the constructor
	 * sets it to true.
	 */
	private boolean 			viewMode 				= true;
	
	private View 				rootView 				= null;
	private LinearLayout 		headLayout 				= null;
	private Top_LinearLayout	headBar 				= null;
	Button 						toggleButton 			= null;
	private ImageButton 		backButton 				= null;
	TextView 					titleText 				= null;
	
	private PullToRefreshView   refreshView 			= null;

	private RelativeLayout		logoLayout				= null;
	ImageView					logoImage				= null;
	private LinearLayout		logoCoverLayout			= null;
	private RelativeLayout		nameLayout				= null;
	EditText					nameEdit				= null;
	private RelativeLayout		idLayout				= null;
	private EditText			idEdit					= null;
	private RelativeLayout		descLayout				= null;
	private RelativeLayout		typeLayout				= null;
	private TextView			typeText				= null;
	private ImageView			typeImage				= null;
	private RelativeLayout		joinTypeLayout			= null;
	private ImageView			joinAllowImage			= null;
	private ImageView			joinPwdImage			= null;
	private RelativeLayout		timeLayout				= null;
	private TextView			openTimeText			= null;
	private TextView			closeTimeText			= null;
	private RelativeLayout		regionLayout			= null;
	private TextView			regionText				= null;
	private RelativeLayout		trackLayout				= null;
	CheckBox					trackCheckBox			= null;
	private RelativeLayout		planLayout				= null;
	private RelativeLayout		saveLayout				= null;

	LinearLayout				middleLayout			= null;
	
	private RelativeLayout		statusLayout 			= null;
	private Button				closeButton				= null;
	private RelativeLayout		trackFileLayout 		= null;
	private Button				trackFileButton 		= null;
	private Button				joinTypeButton 			= null;
	private RelativeLayout		openTimeChildLayout 	= null;
		
	private LinearLayout		notNetLayout			= null;
	
	@SuppressWarnings("unused")
	private View				divider01				= null;
	@SuppressWarnings("unused")
	private View				divider02				= null;
	@SuppressWarnings("unused")
	private View				divider03				= null;
	@SuppressWarnings("unused")
	private View				divider04				= null;
	@SuppressWarnings("unused")
	private View				divider05				= null;
	@SuppressWarnings("unused")
	private View				divider06				= null;
	@SuppressWarnings("unused")
	private View				divider07				= null;
	@SuppressWarnings("unused")
	private View				divider08				= null;
	@SuppressWarnings("unused")
	private View				divider09				= null;
	@SuppressWarnings("unused")
	private View				divider10				= null;
	@SuppressWarnings("unused")
	private View				divider11				= null;
	@SuppressWarnings("unused")
	private View				divider12				= null;
	@SuppressWarnings("unused")
	private View				divider13				= null;
	@SuppressWarnings("unused")
	private View				divider14				= null;
	@SuppressWarnings("unused")
	private View				divider15				= null;
	@SuppressWarnings("unused")
	private View				divider16				= null;
	
	/**
	 * Receives the what=3 message sent once a cropped logo has been stored on the bean; it is
	 * created with this view, so it can reach its fields.
	 */
	DetailMessageHandler 		handler 				= new DetailMessageHandler(this);
	
	/**
	 * Returns the most recently constructed view, or null if none has been built yet.
	 */
	public static ActivityMyDetailFragmentView getInstance()
	{
		return instance;
	}
	
	/**
	 * Written by every constructor call, so a new screen replaces the previous one here.
	 */
	private static ActivityMyDetailFragmentView instance;
	
	/**
	 * Only stores its arguments; no view exists until initViews is called. The modified flag
	 * becomes imageChanged, and with loadFromServer false initViews uses it to decide whether to
	 * refresh the logo from the bean.
	 */
	public ActivityMyDetailFragmentView(Activity activity, Fragment fragment, ActivityBean bean, String requestPage, String requestSubPage, boolean modified, boolean loadFromServer)
	{
		super(activity);
		this.activity = activity; 
		this.fragment = fragment;
		this.app = (SitApplication) this.activity.getApplication();
		this.bean = bean;
		this.requestPage = requestPage;
    	this.requestSubPage = requestSubPage;
    	this.imageChanged = modified;
    	this.loadFromServer = loadFromServer;
		this.viewMode = true;
		
		instance = this;
	}
	
	public Activity getActivity()
	{
		return this.activity;
	}
	
	public Fragment getFragment()
	{
		return this.fragment;
	}
	
	/**
	 * Must run once, after construction, before any other method that touches a view field; each
	 * field below is null until its findViewById here.
	 */
	@SuppressWarnings("deprecation")
	public void initViews()
	{
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated layout to this LinearLayout, so rootView
		// is this view and not a detached copy.
		rootView = inflater.inflate(R.layout.activity_my_detail_fragment_layout, this);
		
		// The header bar is built in code and added to headLayout; its back button, right text
		// button and title are taken from it and wired below.
		headBar = new Top_LinearLayout(activity);
		headBar.setTopMode(2);
    	headBar.initViews();
    	
		headLayout = (LinearLayout) rootView.findViewById(R.id.headLayout);
		// AppUtils.setViewSize gives each row a fixed height from a number passed in here; the
		// same pattern repeats for the rows below, and logo and image sizes use
		// setRelativeViewSize.
		AppUtils.setViewSize(activity, headLayout, LayoutParams.MATCH_PARENT, 100);
		
		headLayout.addView(headBar);
		
		backButton = headBar.getLeftImgBtn();
		toggleButton = headBar.getRightTextBtn();
		
		titleText = headBar.getTitleText();
		titleText.setText(activity.getString(R.string.modifyActivity));
		toggleButton.setText(activity.getString(R.string.toView));
		// The mode toggle starts hidden, and updateViews hides it again on every redraw.
		toggleButton.setVisibility(View.GONE);
		
		refreshView = (PullToRefreshView) rootView.findViewById(R.id.main_pull_refresh_view);
		// Both listeners go to this view, but both pull directions are disabled just after and
		// onPullRefresh does nothing, so the refresh view only acts as a container.
		refreshView.setOnFooterRefreshListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setPullUpEnabled(false);
		refreshView.setPullDownEnabled(false);
		
		middleLayout = (LinearLayout) rootView.findViewById(R.id.middleLayout);
		
		logoLayout = (RelativeLayout) rootView.findViewById(R.id.activityLogoBgLayout);
		AppUtils.setViewSize(activity, logoLayout, LayoutParams.MATCH_PARENT, 170);
		
		logoImage = (ImageView) rootView.findViewById(R.id.activityLogoImg);
		// 141 by 141 is also the size updateViews scales the stored logo file to, so the bitmap
		// fills the image view without being rescaled again.
		AppUtils.setRelativeViewSize(activity, logoImage, 141, 141);
		
		logoCoverLayout = (LinearLayout) rootView.findViewById(R.id.activityLogoCoverLayout);
		AppUtils.setRelativeViewSize(activity, logoCoverLayout, 141, 141);
		
		nameLayout = (RelativeLayout) rootView.findViewById(R.id.activityNameLayout);
		AppUtils.setViewSize(activity, nameLayout, LayoutParams.MATCH_PARENT, 100);
		
		idLayout = (RelativeLayout) rootView.findViewById(R.id.activityIdLayout);
		AppUtils.setViewSize(activity, idLayout, LayoutParams.MATCH_PARENT, 100);
		
		descLayout = (RelativeLayout) rootView.findViewById(R.id.activityDesLayout);
		AppUtils.setViewSize(activity, descLayout, LayoutParams.MATCH_PARENT, 100);
		
		typeLayout = (RelativeLayout) rootView.findViewById(R.id.activityTypeLayout);
		AppUtils.setViewSize(activity, typeLayout, LayoutParams.MATCH_PARENT, 100);
		
		joinTypeLayout = (RelativeLayout) rootView.findViewById(R.id.activityJoinTypeLayout);
		AppUtils.setViewSize(activity, joinTypeLayout, LayoutParams.MATCH_PARENT, 100);
		
		trackFileLayout = (RelativeLayout) rootView.findViewById(R.id.activityTrackFileLayout);
		AppUtils.setViewSize(activity, trackFileLayout, LayoutParams.MATCH_PARENT, 100);
		
		trackFileButton = (Button) rootView.findViewById(R.id.activityTrackFileBtn);
		AppUtils.setRelativeViewSize(activity, trackFileButton, 166, LayoutParams.MATCH_PARENT);
		
		joinTypeButton = (Button) rootView.findViewById(R.id.activityJoinTypeBtn);
		AppUtils.setRelativeViewSize(activity, joinTypeButton, 166, LayoutParams.MATCH_PARENT);
		
		statusLayout = (RelativeLayout) rootView.findViewById(R.id.activityStatusLayout);
		AppUtils.setViewSize(activity, statusLayout, LayoutParams.MATCH_PARENT, 100);
		
		closeButton = (Button) rootView.findViewById(R.id.closeActivityBtn);
		AppUtils.setViewSize(activity, closeButton, LayoutParams.MATCH_PARENT, 100);
		
		regionLayout = (RelativeLayout) rootView.findViewById(R.id.activitylRegionLayout);
		AppUtils.setViewSize(activity, regionLayout, LayoutParams.MATCH_PARENT, 100);
		
		trackLayout = (RelativeLayout) rootView.findViewById(R.id.activityTrackLayout);
		AppUtils.setViewSize(activity, trackLayout, LayoutParams.MATCH_PARENT, 100);
		
		planLayout = (RelativeLayout) rootView.findViewById(R.id.activityPlanLayout);
		AppUtils.setViewSize(activity, planLayout, LayoutParams.MATCH_PARENT, 100);
		
		saveLayout = (RelativeLayout) rootView.findViewById(R.id.saveActivityLayout);
		AppUtils.setViewSize(activity, saveLayout, LayoutParams.MATCH_PARENT, 100);
		
		trackCheckBox = (CheckBox) rootView.findViewById(R.id.activityTrackCheckBox);
		
		nameEdit = (EditText) rootView.findViewById(R.id.activityNameEt);
		
		idEdit = (EditText) rootView.findViewById(R.id.activityIdEt);
		
		typeText = (TextView) rootView.findViewById(R.id.activityTypeTv);
		AppUtils.setRelativeViewSize(activity, typeText, 100, LayoutParams.MATCH_PARENT);
		
		typeImage = (ImageView) rootView.findViewById(R.id.activityTypeImg);
		AppUtils.setRelativeViewSize(activity, typeImage, 54, 48);
		
		joinAllowImage = (ImageView) rootView.findViewById(R.id.activityJoinTypeAllowImg);
		AppUtils.setRelativeViewSize(activity, joinAllowImage, 50, 64);
		
		timeLayout = (RelativeLayout) rootView.findViewById(R.id.activitylTimeLayout);
		AppUtils.setViewSize(activity, timeLayout, LayoutParams.MATCH_PARENT, 180);
		
		joinPwdImage = (ImageView) rootView.findViewById(R.id.activityJoinTypePwdImg);
		AppUtils.setRelativeViewSize(activity, joinPwdImage, 50, 64);
		
		openTimeText = (TextView) rootView.findViewById(R.id.openTimeValue);
		
		closeTimeText = (TextView) rootView.findViewById(R.id.closeTimeValue);
		
		regionText = (TextView) rootView.findViewById(R.id.activityRegionTv);
		
		openTimeChildLayout = (RelativeLayout) rootView.findViewById(R.id.openTimeChildLayout);
		AppUtils.setRelativeViewSize(activity, openTimeChildLayout, 390, 110);
		
		
		notNetLayout = (LinearLayout) rootView.findViewById(R.id.notNetLayout);
		AppUtils.setViewSize(activity, notNetLayout, LayoutParams.MATCH_PARENT, 80);
		
		// Each of the sixteen divider lines is hidden as soon as it is found.
		divider01 = rootView.findViewById(R.id.dividerLine01);
		AppUtils.hideView(divider01);
		
		divider02 = rootView.findViewById(R.id.dividerLine02);
		AppUtils.hideView(divider02);
		
		divider03 = rootView.findViewById(R.id.dividerLine03);
		AppUtils.hideView(divider03);
		
		divider04 = rootView.findViewById(R.id.dividerLine04);
		AppUtils.hideView(divider04);
		
		divider05 = rootView.findViewById(R.id.dividerLine05);
		AppUtils.hideView(divider05);
		
		divider06 = rootView.findViewById(R.id.dividerLine06);
		AppUtils.hideView(divider06);
		
		divider07 = rootView.findViewById(R.id.dividerLine07);
		AppUtils.hideView(divider07);
		
		divider08 = rootView.findViewById(R.id.dividerLine08);
		AppUtils.hideView(divider08);
		
		divider09 = rootView.findViewById(R.id.dividerLine09);
		AppUtils.hideView(divider09);
		
		divider10 = rootView.findViewById(R.id.dividerLine10);
		AppUtils.hideView(divider10);
		
		divider11 = rootView.findViewById(R.id.dividerLine11);
		AppUtils.hideView(divider11);
		
		divider12 = rootView.findViewById(R.id.dividerLine12);
		AppUtils.hideView(divider12);
		
		divider13 = rootView.findViewById(R.id.dividerLine13);
		AppUtils.hideView(divider13);
		
		divider14 = rootView.findViewById(R.id.dividerLine14);
		AppUtils.hideView(divider14);
		
		divider15 = rootView.findViewById(R.id.dividerLine15);
		AppUtils.hideView(divider15);
		
		divider16 = rootView.findViewById(R.id.dividerLine16);
		AppUtils.hideView(divider16);
		
		// Listeners are attached before any data arrives, so a tap during the background load
		// already reaches handlers that read the bean.
		trackLayout.setOnClickListener(new MyDetailCheckToggleClickListener(this));
		
		// Sets the modify-mode header before data is drawn; updateViews sets the same texts again
		// when it runs.
		middleLayout.setVisibility(View.VISIBLE);
		toggleButton.setText(activity.getString(R.string.toView));
		titleText.setText(activity.getString(R.string.modifyActivity));
		
		// Each row or button gets its own listener instance holding this view; the handlers behind
		// them are reached through this view's static methods and fields.
		saveLayout.setOnClickListener(new DetailClickSaveListener(this));
		descLayout.setOnClickListener(new DetailClickDeleteListener(this));
		planLayout.setOnClickListener(new DetailClickRefreshListener(this));
		regionLayout.setOnClickListener(new DetailClickToggleListener(this));
		timeLayout.setOnClickListener(new DetailClickEditListener(this));
		trackFileButton.setOnClickListener(new DetailClickShareListener(this));
		joinTypeButton.setOnClickListener(new DetailClickPostListener(this));
		typeLayout.setOnClickListener(new DetailClickFavoriteListener(this));
		logoLayout.setOnClickListener(new MyDetailFirstClickListener(this));
		toggleButton.setOnClickListener(new MyDetailSecondClickListener(this));
		backButton.setOnClickListener(new DetailViewClickListener(this));
		
		// With loadFromServer false the bean is drawn as passed in. When imageChanged is also true
		// the logo is taken from the bean after a short delay, because updateViews will then skip
		// the stored logo file.
		if (loadFromServer == false)
    	{
	    	if (imageChanged == true)
	    	{
	    		refreshLogoDelayed();
	    	}
    		
	    	updateViews();	    	
    	}
    	
		// The server load starts only for a logged-in user, a non-null bean with a non-empty
		// activity id and loadFromServer true. If loadFromServer is true but any other check
		// fails, neither branch runs and the views keep their layout defaults.
		if (AppUtils.isLoggedIn(activity) == true && bean != null && !TextUtils.isEmpty(bean.getActivityId()) && loadFromServer == true)
		{
			loadActivityFromServer();
		}
		
	}
	
	@SuppressWarnings("deprecation")
	final void updateViews()
	{
		if (viewMode)
    	{
    		middleLayout.setVisibility(View.VISIBLE);
    		toggleButton.setText(activity.getString(R.string.toView));
    		titleText.setText(activity.getString(R.string.modifyActivity));
    	}
    	else
    	{
    		middleLayout.setVisibility(View.GONE);
    		toggleButton.setText(activity.getString(R.string.modify));
    		titleText.setText(activity.getString(R.string.toViewActivity));
    	}

		if (AppUtils.getUserId(activity) != null)
		{
			if (bean.getChannelToUser().equals(AppUtils.getUserId(activity)) == true)
			{
				
			}
		}
		
		// The toggle stays hidden whatever viewMode set above.
		toggleButton.setVisibility(View.GONE);
    	nameEdit.setText(bean.getActivityName());
    	idEdit.setText(bean.getActivityId());
		
    	// Type codes map to a string and a drawable: "1" to "4" and "99" each get their own pair;
    	// any other value, or an empty one, clears the text.
    	if (TextUtils.isEmpty(bean.getActivityType()) == false)
    	{
			if (bean.getActivityType().equals("1"))
			{
				typeText.setText(activity.getString(R.string.activity_type_01));
				typeImage.setImageResource(R.drawable.activity_type_01_black);
			}
			else if (bean.getActivityType().equals("2"))
			{
				typeText.setText(activity.getString(R.string.activity_type_02));
				typeImage.setImageResource(R.drawable.activity_type_02_black);
			}
			else if (bean.getActivityType().equals("3"))
			{
				typeText.setText(activity.getString(R.string.activity_type_03));
				typeImage.setImageResource(R.drawable.activity_type_03_black);
			}
			else if (bean.getActivityType().equals("4"))
			{
				typeText.setText(activity.getString(R.string.activity_type_04));
				typeImage.setImageResource(R.drawable.activity_type_04_black);
			}
			else if (bean.getActivityType().equals("99"))
			{
				//OTHER
				typeText.setText(activity.getString(R.string.activity_type_99));
				typeImage.setImageResource(R.drawable.activity_type_99_black);
			}
			else
			{
				typeText.setText("");
				typeImage.setImageResource(getResources().getColor(android.R.color.transparent));
			}
    	}
    	else
    	{
    		typeText.setText("");
			typeImage.setImageResource(getResources().getColor(android.R.color.transparent));
    	}
    	
		// Join type codes pick which of the two icons show: "1" shows only joinPwdImage, "2" only
		// joinAllowImage, "3" both, and anything else or empty shows neither.
		if (TextUtils.isEmpty(bean.getJoinType()) == false)
    	{
    		if (bean.getJoinType().equals("1"))
    		{
    			joinAllowImage.setVisibility(View.GONE);
    			joinPwdImage.setVisibility(View.VISIBLE);
    		}
    		else if (bean.getJoinType().equals("2"))
    		{
    			joinAllowImage.setVisibility(View.VISIBLE);
    			joinPwdImage.setVisibility(View.GONE);
    		}
    		else if (bean.getJoinType().equals("3"))
    		{
    			joinAllowImage.setVisibility(View.VISIBLE);
    			joinPwdImage.setVisibility(View.VISIBLE);
    		}
    		else
    		{
    			joinAllowImage.setVisibility(View.GONE);
    			joinPwdImage.setVisibility(View.GONE);
    		}
    	}
    	else
    	{
    		joinAllowImage.setVisibility(View.GONE);
    		joinPwdImage.setVisibility(View.GONE);
    	}
    	
		if (TextUtils.isEmpty(bean.getPopenTime()) == false)
    	{
			// Open and close times are converted by DateUtil.toLocalTime before display; an empty
			// value blanks the text.
			openTimeText.setText(DateUtil.toLocalTime(bean.getPopenTime()));
    	}
    	else
    	{
    		openTimeText.setText("");
    	}
		
		if (TextUtils.isEmpty(bean.getPcloseTime()) == false)
    	{
			closeTimeText.setText(DateUtil.toLocalTime(bean.getPcloseTime()));
    	}
    	else
    	{
    		closeTimeText.setText("");
    	}
		
		// Only the exact value "1" checks the box; empty, "0" and every other value leave it
		// unchecked. collectFormData and saveActivity write back "1" or "0" from this box.
		if (TextUtils.isEmpty(bean.getShowTrack()) == false && (bean.getShowTrack().equals("0") == false))
		{
			if (bean.getShowTrack().equals("1"))
			{
				trackCheckBox.setChecked(true);
			}
			else
			{
				trackCheckBox.setChecked(false);
			}
		}
		else
		{
			trackCheckBox.setChecked(false);
		}
		
		// An empty region or "0" shows the world label. Any other value is parsed as an int and
		// looked up with CityDao, so it must be numeric and must exist there: parseInt throws on
		// text like "abc", and that exception is not caught in this method.
		if (TextUtils.isEmpty(bean.getRegion()) == false && (bean.getRegion().equals("0") == false))
    	{
			String region = CityDao.findByRegionId(Integer.parseInt(bean.getRegion()), activity).getTitle();
			
    		regionText.setText(region);
    	}
    	else
    	{
    		regionText.setText(activity.getString(R.string.world));
    	}
		
		// Plan track type "0" means no track yet, so the button offers to add one; any other value
		// offers to clear it, matching the two branches of handleTrackFile.
		if (bean.getPlanTrackType().equals("0") == true)
		{
			trackFileButton.setText(activity.getString(R.string.add));
		}
		else
		{
			trackFileButton.setText(activity.getString(R.string.clear_empty));
		}
		
		// The stored logo is read only while no new image is pending. Otherwise this file, which
		// holds the last saved logo, would overwrite a freshly cropped one.
		if (imageChanged == false)
		{
			// Path is filesDir/DIRECT_ACTIVITY_IMAGE_PATH/<activityId>.jpg; applyModifyResult
			// writes the saved logo to this same path.
			File originalFile = new File(activity.getFilesDir().getAbsolutePath() + File.separator + 
					StoragePaths.DIRECT_ACTIVITY_IMAGE_PATH + File.separator + bean.getActivityId() + ".jpg");
			
			if (originalFile.exists() == true)
			{
				try
				{
					// Decoding and scaling errors are printed and swallowed, leaving whatever
					// image was already shown.
					Bitmap bitmap = BitmapUtils.decodeScaledFile(activity, originalFile);
					
					Bitmap bitmap2 = BitmapUtils.scaleToSize(bitmap, 141, 141);
					
					logoImage.setImageBitmap(bitmap2);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		
		// Per-user file at filesDir/user/<channelToUser>.dat, decoded, scaled to 98 device-scaled
		// pixels square and given 10-pixel rounded corners.
		File originalFileUser = new File(activity.getFilesDir().getAbsolutePath() + File.separator + 
				"user" + File.separator + bean.getChannelToUser() + ".dat");
		
		if (originalFileUser.exists() == true)
		{
			try
			{
				Bitmap bitmap = BitmapUtils.decodeScaledFile(activity, originalFileUser);
				
				bitmap = BitmapUtils.scaleToSize(bitmap, DensityUtil.scaleToDevice(activity, 98), DensityUtil.scaleToDevice(activity, 98));
				
				bitmap = BitmapUtils.toRoundedCorners(bitmap, 10.0f);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		// Status "1" hides the status row and shows the close button. Its click listener is
		// attached only on this branch, so a button that was never shown has none.
		if (TextUtils.isEmpty(bean.getStatus()) == false && bean.getStatus().equals("1") == true)
		{
			statusLayout.setVisibility(View.GONE);
			closeButton.setVisibility(View.VISIBLE);
			
			closeButton.setOnClickListener(new DetailClickSyncListener(this));
		}
		else
		{
			statusLayout.setVisibility(View.VISIBLE);
			closeButton.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * postDelayed queues the task on logoImage's message queue, so it runs on the UI thread at
	 * least 10 ms later, after the current layout pass has had a chance to run.
	 */
	final void refreshLogoDelayed()
	{
		logoImage.postDelayed(new ThumbnailLoadTask(this), 10);
	}

	@Override
	public void onPullRefresh(PullToRefreshView view)
	{
	}
	
	/**
	 * The progress dialog is shown on the calling thread before the worker starts, so it must be
	 * called from the UI thread; the load itself runs off that thread.
	 */
	final void loadActivityFromServer()
	{
		DialogUtils.showProgressDialog(activity, true);
		
		new Thread(new ActivityInfoLoadTask(this)).start();
	}
	
	/**
	 * Copies the on-screen name (trimmed) and track checkbox into the bean and fixes owner-up-pos
	 * and allow-search to "1", so the bean handed to another editor carries what the user typed.
	 */
	final void collectFormData()
	{
		bean.setActivityName(nameEdit.getText().toString().trim());

		if (trackCheckBox.isChecked() == true)
		{
			bean.setShowTrack("1");
		}
		else
		{
			bean.setShowTrack("0");
		}

		bean.setOwnerUpPos("1");
		bean.setAllowSearch("1");
	}
	
	final void hideKeyboard()
	{
		DensityUtil.hideKeyboard(activity, nameEdit);
	}
	
	/**
	 * Asks a crop activity for a square crop: aspect 1:1, output 300 by 300. With return-data true
	 * the result bitmap comes back in the "data" extra, which the 3026 branch of onActivityResult
	 * reads.
	 */
	private void cropImage(Uri uri)
	{
		Intent intent = new Intent("com.android.camera.action.CROP");
	
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);       // 设置裁剪框的宽和高的比例
		intent.putExtra("aspectY", 1); 
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
	
		fragment.startActivityForResult(intent, 3026);
	}
	
	/**
	 * Handles the three request codes this view starts: 3020 from takePhoto, 3021 from pickPhoto
	 * and 3026 from cropImage. The checks are separate ifs, but each code matches only one of
	 * them, and a result that is not RESULT_OK is ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 拍照
		if (requestCode == 3020 && resultCode == Activity.RESULT_OK)
		{
			// Some camera apps return a content URI and some only write to the output file set in
			// takePhoto; without a URI the file at ROUTE_PHOTO_PATH is cropped instead, and any
			// failure there is ignored.
			if (data != null && data.getData() != null)
			{
				cropImage(data.getData());
			}
			else
			{
				try
				{
					cropImage(Uri.fromFile(new File((StoragePaths.ROUTE_PHOTO_PATH))));
				}
				catch (Exception e)
				{
					
				}
			}
		}

		// 选择文件
		if (requestCode == 3021 && resultCode == Activity.RESULT_OK)
		{
			// A pick with no data returns without cropping, so the logo stays as it was.
			if (data == null)
			{
				return;
			}
			cropImage(data.getData());
		}

		// 裁剪结果
		if (requestCode == 3026 && resultCode == Activity.RESULT_OK && data != null)
		{
			// Order matters: the crop bitmap is written to TRACK_PHOTO_PATH and read back, scaled
			// to 680 by 680 and compressed into avatar bytes; those bytes are decoded again and
			// scaled to 60 by 60 for the thumbnail. Any exception in the chain is printed and
			// leaves imageChanged and the bean's bytes as they were.
			if (data.getExtras() != null)
			{
				try
				{
					Bundle extras = data.getExtras();

					Bitmap bitmap = extras.getParcelable("data");

					ByteArrayOutputStream outStream = new ByteArrayOutputStream();
	                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outStream);
	                
	                FileUtils.saveBitmap(new File(StoragePaths.TRACK_PHOTO_PATH), bitmap, "jpg");
	                
	                Bitmap bitmapTemp = BitmapFactory.decodeFile(new File(StoragePaths.TRACK_PHOTO_PATH).getAbsolutePath());
	                
	                bitmapTemp = BitmapUtils.scaleToSize(bitmapTemp, 680, 680);

	                byte[] avatarBytes = BitmapUtils.compressToBytes(bitmapTemp);
	                
	                bean.setAvatarBytes(avatarBytes);
	                
	                Bitmap thumbBitmap = BitmapUtils.decodeBytes(avatarBytes);
	                
	                thumbBitmap = BitmapUtils.scaleToSize(thumbBitmap, 60, 60);
					byte[] thumbBytes = BitmapUtils.toJpegBytes(thumbBitmap);
					
					bean.setThumbBytes(thumbBytes);

					// Set only after both byte arrays are on the bean, so updateViews stops
					// reloading the old logo file only when a new one is actually there.
					imageChanged = true;
					
					handler.sendEmptyMessage(3);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onResult(Map data)
	{
		if (data != null)
		{
			if(data.get("requestName") != null)
			{
				// A non-empty regionid is stored and looked up for its title. If the lookup or
				// number parse fails, or no id came back, the same fixed region id "7820000" is
				// stored and the world label shown, so the bean never keeps an id without a label.
				if (data.get("regionid") != null && !TextUtils.isEmpty((CharSequence) data.get("regionid")))
				{
					try
					{
						bean.setRegion((String)data.get("regionid"));
						
						String region = CityDao.findByRegionId(Integer.parseInt(bean.getRegion()), activity).getTitle();
						
						this.regionText.setText(region);
					}
					catch(Exception e)
					{
						e.printStackTrace();
						bean.setRegion("7820000");
						this.regionText.setText(activity.getString(R.string.world));
					}
				}
				else
				{
					bean.setRegion("7820000");
					this.regionText.setText(activity.getString(R.string.world));
				}
			}
			else if(data.get("fragmentName") != null && ((String) data.get("fragmentName")).equals("ActivityNewFragmentView"))
			{
				// A missing activityType falls back to "1"; the chosen code then goes through the
				// same code-to-label mapping that updateViews uses.
				if (data.get("activityType") != null)
				{
					bean.setActivityType((String) data.get("activityType"));
				}
				else
				{
					bean.setActivityType("1");
				}
				
				if (TextUtils.isEmpty(bean.getActivityType()) == false)
		    	{
					if (bean.getActivityType().equals("1"))
					{
						typeText.setText(activity.getString(R.string.activity_type_01));
						typeImage.setImageResource(R.drawable.activity_type_01_black);
					}
					else if (bean.getActivityType().equals("2"))
					{
						typeText.setText(activity.getString(R.string.activity_type_02));
						typeImage.setImageResource(R.drawable.activity_type_02_black);
					}
					else if (bean.getActivityType().equals("3"))
					{
						typeText.setText(activity.getString(R.string.activity_type_03));
						typeImage.setImageResource(R.drawable.activity_type_03_black);
					}
					else if (bean.getActivityType().equals("4"))
					{
						typeText.setText(activity.getString(R.string.activity_type_04));
						typeImage.setImageResource(R.drawable.activity_type_04_black);
					}
					else if (bean.getActivityType().equals("99"))
					{
						//OTHER
						typeText.setText(activity.getString(R.string.activity_type_99));
						typeImage.setImageResource(R.drawable.activity_type_99_black);
					}
					else
					{
						typeText.setText("");
						typeImage.setImageResource(getResources().getColor(android.R.color.transparent));
					}
		    	}
		    	else
		    	{
		    		typeText.setText("");
					typeImage.setImageResource(getResources().getColor(android.R.color.transparent));
		    	}
			}
		}
	}

	@Override
	public void onUpdate()
	{
	}

	/**
	 * Tears down transient UI: dismisses and forgets the shared dialog, closes any progress
	 * dialog, hides the keyboard, and resets the channel screen only when this view lives in a
	 * ChannelMain2Fragment.
	 */
	public void closeView()
	{
    	if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
			dialog = null;
		}
    	
    	DialogUtils.dismissProgressDialog();
		
		hideKeyboard();
		
		if (this.fragment instanceof ChannelMain2Fragment)
    	{
			FragmentNavigator.resetChannel(activity, fragment);
    	}
	}
	
	/**
	 * Deletes both temporary photo files first so the 3020 fallback path and the crop save never
	 * pick up an image from an earlier attempt. The camera is told to write its photo to
	 * ROUTE_PHOTO_PATH through the "output" extra.
	 */
	static void takePhoto(ActivityMyDetailFragmentView view)
	{
		if (new File(StoragePaths.ROUTE_PHOTO_PATH).exists())
		{
			new File(StoragePaths.ROUTE_PHOTO_PATH).delete();
		}
		
		if (new File(StoragePaths.TRACK_PHOTO_PATH).exists())
		{
			new File(StoragePaths.TRACK_PHOTO_PATH).delete();
		}
		
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra("output", Uri.fromFile(new File(StoragePaths.ROUTE_PHOTO_PATH)));
		
		view.fragment.startActivityForResult(intent, 3020);
	}
	
	/**
	 * Clears the same temporary files as takePhoto, then opens the gallery on external images; the
	 * chosen URI arrives as request 3021.
	 */
	static void pickPhoto(ActivityMyDetailFragmentView view)
	{
		if (new File(StoragePaths.ROUTE_PHOTO_PATH).exists())
		{
			new File(StoragePaths.ROUTE_PHOTO_PATH).delete();
		}
		
		if (new File(StoragePaths.TRACK_PHOTO_PATH).exists())
		{
			new File(StoragePaths.TRACK_PHOTO_PATH).delete();
		}
		
		Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		
		view.fragment.startActivityForResult(intent, 3021);
	}
	
	/**
	 * Acts only inside a ChannelMain2Fragment while a ConfigurationMainFragment instance exists:
	 * switches the main pager to page index 4 and refreshes that fragment's user info. The host
	 * activity must be a MainFragmentActivity or the cast throws.
	 */
	static void showConfigurationTab(ActivityMyDetailFragmentView view)
	{
		view.hideKeyboard();
		
		if (view.fragment instanceof ChannelMain2Fragment && ConfigurationMainFragment.getInstance() != null)
		{
			((MainFragmentActivity) view.activity).getViewPager().setCurrentItem(4);
			ConfigurationMainFragment.getInstance().refreshUserInfo();
		}
	}
	
	/**
	 * Closes this view, then pushes the current bean into the participate list (with its refresh
	 * turned off first) when that fragment exists, and moves the pager to page index 2. The cast
	 * requires a MainFragmentActivity host.
	 */
	static void closeAndReturn(ActivityMyDetailFragmentView view)
	{
		view.closeView();
		
		if (ActivityMyParticipateFragment.getInstance() != null)
		{
			ActivityMyParticipateFragment.getInstance().setRefreshEnabled(false);
			ActivityMyParticipateFragment.getInstance().insertActivity(view.bean, true, -1);
		}
		
		((MainFragmentActivity) view.activity).getViewPager().setCurrentItem(2);
	}
	
	/**
	 * Asks for confirmation with the activity name filled into the message;
	 * DialogDismissCloseListener is passed as a listener and built with this view.
	 */
	static void showCloseActivityConfirm(ActivityMyDetailFragmentView view)
	{
		if (view.dialog == null || !view.dialog.isShowing())
		{
			DialogDismissCloseListener listener = new DialogDismissCloseListener(view);
			
			view.dialog = DialogUtils.buildDialog(view.activity, 
					view.activity.getString(R.string.whether_close_activitiy), 
					String.format(view.activity.getString(R.string.close_activity_alert), view.bean.getActivityName()), 
					true, view.activity.getString(R.string.i_want_to_shut_down), 
					view.activity.getString(R.string.cancel), listener, null).create();
			view.dialog.show();
		}
	}
	
	/**
	 * Shows a progress dialog on the calling thread, then runs ActivityStatusUpdateTask on a new
	 * thread.
	 */
	static void closeActivity(ActivityMyDetailFragmentView view)
	{
		DialogUtils.showProgressDialog(view.activity, true);
		
		new Thread(new ActivityStatusUpdateTask(view)).start();
	}
	
	// Copies the loaded activity info into the bean and the locally stored copy
	static void applyActivityInfo(ActivityMyDetailFragmentView view, Map map)
	{
		if (map.get("activityname") != null && !TextUtils.isEmpty(String.valueOf(map.get("activityname"))))
		{
			view.bean.setActivityName(String.valueOf(map.get("activityname")));
		}
		if (map.get("region") != null && !TextUtils.isEmpty(String.valueOf(map.get("region"))))
		{
			view.bean.setRegion(String.valueOf(map.get("region")));
		}
		if (map.get("channelname") != null && !TextUtils.isEmpty(String.valueOf(map.get("channelname"))))
		{
			view.bean.setChannelName(String.valueOf(map.get("channelname")));
		}
		if (map.get("groupname") != null && !TextUtils.isEmpty(String.valueOf(map.get("groupname"))))
		{
			view.bean.setGroupName(String.valueOf(map.get("groupname")));
		}
		if (map.get("popentime") != null && !TextUtils.isEmpty(String.valueOf(map.get("popentime"))))
		{
			view.bean.setPopenTime(String.valueOf(map.get("popentime")));
		}
		if (map.get("allowaudiencemsg") != null && !TextUtils.isEmpty(String.valueOf(map.get("allowaudiencemsg"))))
		{
			String.valueOf(map.get("allowaudiencemsg"));
			view.bean.resetReserved();
		}
		if (map.get("channelid") != null && !TextUtils.isEmpty(String.valueOf(map.get("channelid"))))
		{
			view.bean.setChannelId(String.valueOf(map.get("channelid")));
		}
		if (map.get("showtrack") != null && !TextUtils.isEmpty(String.valueOf(map.get("showtrack"))))
		{
			view.bean.setShowTrack(String.valueOf(map.get("showtrack")));
		}
		if (map.get("edittime") != null && !TextUtils.isEmpty(String.valueOf(map.get("edittime"))))
		{
			view.bean.setEditTime(String.valueOf(map.get("edittime")));
		}
		if (map.get("activitytype") != null && !TextUtils.isEmpty(String.valueOf(map.get("activitytype"))))
		{
			view.bean.setActivityType(String.valueOf(map.get("activitytype")));
		}
		if (map.get("plantracktype") != null && !TextUtils.isEmpty(String.valueOf(map.get("plantracktype"))))
		{
			view.bean.setPlanTrackType(String.valueOf(map.get("plantracktype")));
		}
		if (map.get("onlineaudiences") != null && !TextUtils.isEmpty(String.valueOf(map.get("onlineaudiences"))))
		{
			view.bean.setOnlineAudiences(String.valueOf(map.get("onlineaudiences")));
		}
		if (map.get("channel2usertime") != null && !TextUtils.isEmpty(String.valueOf(map.get("channel2usertime"))))
		{
			view.bean.setChannelToUserTime(String.valueOf(map.get("channel2usertime")));
		}
		if (map.get("jointype") != null && !TextUtils.isEmpty(String.valueOf(map.get("jointype"))))
		{
			view.bean.setJoinType(String.valueOf(map.get("jointype")));
		}
		if (map.get("onlineusers") != null && !TextUtils.isEmpty(String.valueOf(map.get("onlineusers"))))
		{
			view.bean.setOnlineUsers(String.valueOf(map.get("onlineusers")));
		}
		if (map.get("participantlimit") != null && !TextUtils.isEmpty(String.valueOf(map.get("participantlimit"))))
		{
			view.bean.setParticipantLimit(String.valueOf(map.get("participantlimit")));
		}
		if (map.get("status") != null && !TextUtils.isEmpty(String.valueOf(map.get("status"))))
		{
			view.bean.setStatus(String.valueOf(map.get("status")));
		}
		if (map.get("pclosetime") != null && !TextUtils.isEmpty(String.valueOf(map.get("pclosetime"))))
		{
			view.bean.setPcloseTime(String.valueOf(map.get("pclosetime")));
		}
		if (map.get("owneruppos") != null && !TextUtils.isEmpty(String.valueOf(map.get("owneruppos"))))
		{
			view.bean.setOwnerUpPos(String.valueOf(map.get("owneruppos")));
		}
		if (map.get("activitydesc") != null && !TextUtils.isEmpty(String.valueOf(map.get("activitydesc"))))
		{
			view.bean.setActivityDesc(String.valueOf(map.get("activitydesc")));
		}
		if (map.get("destination") != null && !TextUtils.isEmpty(String.valueOf(map.get("destination"))))
		{
			view.bean.setDestination(String.valueOf(map.get("destination")));
		}
		if (map.get("startingpoint") != null && !TextUtils.isEmpty(String.valueOf(map.get("startingpoint"))))
		{
			view.bean.setStartingPoint(String.valueOf(map.get("startingpoint")));
		}
		if (map.get("channel2username") != null && !TextUtils.isEmpty(String.valueOf(map.get("channel2username"))))
		{
			view.bean.setChannelToUserName(String.valueOf(map.get("channel2username")));
		}
		if (map.get("plan") != null && !TextUtils.isEmpty(String.valueOf(map.get("plan"))))
		{
			view.bean.setPlan(String.valueOf(map.get("plan")));
		}
		if (map.get("channel2user") != null && !TextUtils.isEmpty(String.valueOf(map.get("channel2user"))))
		{
			view.bean.setChannelToUser(String.valueOf(map.get("channel2user")));
		}
		if (map.get("allowsearch") != null && !TextUtils.isEmpty(String.valueOf(map.get("allowsearch"))))
		{
			view.bean.setAllowSearch(String.valueOf(map.get("allowsearch")));
		}
		if (map.get("maxaudiences") != null && !TextUtils.isEmpty(String.valueOf(map.get("maxaudiences"))))
		{
			view.bean.setMaxAudiences(String.valueOf(map.get("maxaudiences")));
		}
		if (map.get("audiencepassword") != null && !TextUtils.isEmpty(String.valueOf(map.get("audiencepassword"))))
		{
			view.bean.setAudiencePassword(String.valueOf(map.get("audiencepassword")));
		}
		if (map.get("watchprotect") != null && !TextUtils.isEmpty(String.valueOf(map.get("watchprotect"))))
		{
			view.bean.setWatchProtect(Integer.parseInt(String.valueOf(map.get("watchprotect"))));
		}
		if (map.get("clubid") != null && !TextUtils.isEmpty(String.valueOf(map.get("clubid"))))
		{
			view.bean.setClubId(String.valueOf(map.get("clubid")));
		}
		
		// The stored copy is found by activity id plus the current user id. If none exists, only
		// the bean and screen change and nothing is persisted.
		ActivityBean localBean = view.app.getBannerManager().findByActivityAndUser(view.bean.getActivityId(), AppUtils.getUserId(view.activity));
		
		if (localBean != null)
		{
			// Copies each non-empty bean field onto the stored copy. watchProtect is an int and is
			// copied unconditionally, and localUserId is always set to the current user before
			// update persists the record.
			if (!TextUtils.isEmpty(view.bean.getActivityName()))
			{
				localBean.setActivityName(view.bean.getActivityName());
			}
			if (!TextUtils.isEmpty(view.bean.getRegion()))
			{
				localBean.setRegion(view.bean.getRegion());
			}
			if (!TextUtils.isEmpty(view.bean.getChannelName()))
			{
				localBean.setChannelName(view.bean.getChannelName());
			}
			if (!TextUtils.isEmpty(view.bean.getGroupName()))
			{
				localBean.setGroupName(view.bean.getGroupName());
			}
			if (!TextUtils.isEmpty(view.bean.getPopenTime()))
			{
				localBean.setPopenTime(view.bean.getPopenTime());
			}
			if (!TextUtils.isEmpty(ActivityBean.zeroValue()))
			{
				ActivityBean.zeroValue();
				localBean.resetReserved();
			}
			if (!TextUtils.isEmpty(view.bean.getChannelIdValue()))
			{
				localBean.setChannelId(view.bean.getChannelIdValue());
			}
			if (!TextUtils.isEmpty(view.bean.getShowTrack()))
			{
				localBean.setShowTrack(view.bean.getShowTrack());
			}
			if (!TextUtils.isEmpty(view.bean.getEditTime()))
			{
				localBean.setEditTime(view.bean.getEditTime());
			}
			if (!TextUtils.isEmpty(view.bean.getActivityType()))
			{
				localBean.setActivityType(view.bean.getActivityType());
			}
			if (!TextUtils.isEmpty(view.bean.getPlanTrackType()))
			{
				localBean.setPlanTrackType(view.bean.getPlanTrackType());
			}
			if (!TextUtils.isEmpty(view.bean.getOnlineAudiences()))
			{
				localBean.setOnlineAudiences(view.bean.getOnlineAudiences());
			}
			if (!TextUtils.isEmpty(view.bean.getChannelToUserTime()))
			{
				localBean.setChannelToUserTime(view.bean.getChannelToUserTime());
			}
			if (!TextUtils.isEmpty(view.bean.getJoinType()))
			{
				localBean.setJoinType(view.bean.getJoinType());
			}
			if (!TextUtils.isEmpty(view.bean.getOnlineUsers()))
			{
				localBean.setOnlineUsers(view.bean.getOnlineUsers());
			}
			if (!TextUtils.isEmpty(view.bean.getParticipantLimit()))
			{
				localBean.setParticipantLimit(view.bean.getParticipantLimit());
			}
			if (!TextUtils.isEmpty(view.bean.getStatus()))
			{
				localBean.setStatus(view.bean.getStatus());
			}
			if (!TextUtils.isEmpty(view.bean.getPcloseTime()))
			{
				localBean.setPcloseTime(view.bean.getPcloseTime());
			}
			if (!TextUtils.isEmpty(view.bean.getOwnerUpPos()))
			{
				localBean.setOwnerUpPos(view.bean.getOwnerUpPos());
			}
			if (!TextUtils.isEmpty(view.bean.getActivityDesc()))
			{
				localBean.setActivityDesc(view.bean.getActivityDesc());
			}
			if (!TextUtils.isEmpty(view.bean.getDestination()))
			{
				localBean.setDestination(view.bean.getDestination());
			}
			if (!TextUtils.isEmpty(view.bean.getStartingPoint()))
			{
				localBean.setStartingPoint(view.bean.getStartingPoint());
			}
			if (!TextUtils.isEmpty(view.bean.getChannelToUserName()))
			{
				localBean.setChannelToUserName(view.bean.getChannelToUserName());
			}
			if (!TextUtils.isEmpty(view.bean.getPlan()))
			{
				localBean.setPlan(view.bean.getPlan());
			}
			if (!TextUtils.isEmpty(view.bean.getChannelToUser()))
			{
				localBean.setChannelToUser(view.bean.getChannelToUser());
			}
			if (!TextUtils.isEmpty(view.bean.getAllowSearch()))
			{
				localBean.setAllowSearch(view.bean.getAllowSearch());
			}
			if (!TextUtils.isEmpty(view.bean.getMaxAudiences()))
			{
				localBean.setMaxAudiences(view.bean.getMaxAudiences());
			}
			if (!TextUtils.isEmpty(view.bean.getAudiencePassword()))
			{
				localBean.setAudiencePassword(view.bean.getAudiencePassword());
			}
			
			localBean.setLocalUserId(AppUtils.getUserId(view.activity));
			
			if (!TextUtils.isEmpty(view.bean.getClubId()))
			{
				localBean.setClubId(view.bean.getClubId());
			}
			
			localBean.setWatchProtect(view.bean.getWatchProtect());
			
			view.app.getBannerManager().update(localBean);
		}
		
		// Redraws from the merged bean; this touches views, so applyActivityInfo must be called on
		// the UI thread.
		view.updateViews();
	}
	
	/**
	 * Reports a successful close with the activity name and a success word filled into one format
	 * string. Both the confirm button and cancelling (back key or outside tap) are routed to
	 * listeners built with this view, so either way the follow-up runs.
	 */
	static void showCloseSuccessDialog(ActivityMyDetailFragmentView view)
	{
		if (view.dialog == null || !view.dialog.isShowing())
		{
			DialogDismissDeleteListener listener = new DialogDismissDeleteListener(view);
			
			view.dialog = DialogUtils.buildDialog(view.activity, 
					String.format(view.activity.getString(R.string.alert_close_activity_status), 
							view.bean.getActivityName(), view.activity.getString(R.string.success)), null, true, 
					view.activity.getString(R.string.confirm), null, listener, null).create();
			view.dialog.setOnCancelListener(new DialogCancelDeleteListener(view));
			view.dialog.show();
		}
	}
	
	/**
	 * Same format string as the success dialog but with the failure word; it has no listeners, so
	 * dismissing it only closes it.
	 */
	static void showCloseFailureDialog(ActivityMyDetailFragmentView view)
	{
		if (view.dialog == null || !view.dialog.isShowing())
		{
			view.dialog = DialogUtils.buildDialog(view.activity, 
					String.format(view.activity.getString(R.string.alert_close_activity_status), 
							view.bean.getActivityName(), view.activity.getString(R.string.failure)), null, true, 
					view.activity.getString(R.string.confirm), null, null, null).create();
			view.dialog.show();
		}
	}
	
	// Stores the new logo and copies the modified fields into the locally stored activity
	static void applyModifyResult(ActivityMyDetailFragmentView view, Map map)
	{
		if (map.get("activityid") != null && !TextUtils.isEmpty(String.valueOf(map.get("activityid"))))
		{
			File file = new File(view.activity.getFilesDir().getAbsolutePath() + File.separator + 
					StoragePaths.DIRECT_ACTIVITY_IMAGE_PATH + File.separator + view.bean.getActivityId() + ".jpg");
			
			if (view.bean.getAvatarBytes() != null && view.bean.getAvatarBytes().length > 0)
			{
				try
				{
					FileUtils.saveBitmap(file, BitmapUtils.decodeScaledBytes(view.activity, view.bean.getAvatarBytes()), "jpg");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			
			// The stored copy is looked up by the activityid in activityData, not in the reply
			// map, together with the current user id.
			ActivityBean localBean = view.app.getBannerManager().findByActivityAndUser(String.valueOf(view.activityData.get("activityid")), 
					AppUtils.getUserId(view.activity));
			
			if (localBean != null)
			{
				// Fields come from the reply map only when non-empty; avatar and thumbnail bytes
				// come from the bean and are copied only when non-empty, so a save without a new
				// logo keeps the stored images.
				if (map.get("region") != null && !TextUtils.isEmpty(String.valueOf(map.get("region"))))
				{
					localBean.setRegion(String.valueOf(map.get("region")));
				}
				if (map.get("jointype") != null && !TextUtils.isEmpty(String.valueOf(map.get("jointype"))))
				{
					localBean.setJoinType(String.valueOf(map.get("jointype")));
				}
				if (map.get("pclosetime") != null && !TextUtils.isEmpty(String.valueOf(map.get("pclosetime"))))
				{
					localBean.setPcloseTime(String.valueOf(map.get("pclosetime")));
				}
				if (map.get("activityid") != null && !TextUtils.isEmpty(String.valueOf(map.get("activityid"))))
				{
					localBean.setActivityId(String.valueOf(map.get("activityid")));
				}
				if (map.get("owneruppos") != null && !TextUtils.isEmpty(String.valueOf(map.get("owneruppos"))))
				{
					localBean.setOwnerUpPos(String.valueOf(map.get("owneruppos")));
				}
				if (map.get("activitydesc") != null && !TextUtils.isEmpty(String.valueOf(map.get("activitydesc"))))
				{
					localBean.setActivityDesc(String.valueOf(map.get("activitydesc")));
				}
				if (map.get("activityname") != null && !TextUtils.isEmpty(String.valueOf(map.get("activityname"))))
				{
					localBean.setActivityName(String.valueOf(map.get("activityname")));
				}
				if (map.get("popentime") != null && !TextUtils.isEmpty(String.valueOf(map.get("popentime"))))
				{
					localBean.setPopenTime(String.valueOf(map.get("popentime")));
				}
				if (map.get("allowaudiencemsg") != null && !TextUtils.isEmpty(String.valueOf(map.get("allowaudiencemsg"))))
				{
					String.valueOf(map.get("allowaudiencemsg"));
					localBean.resetReserved();
				}
				if (map.get("password") != null && !TextUtils.isEmpty(String.valueOf(map.get("password"))))
				{
					localBean.setPassword(String.valueOf(map.get("password")));
				}
				if (map.get("destination") != null && !TextUtils.isEmpty(String.valueOf(map.get("destination"))))
				{
					localBean.setDestination(String.valueOf(map.get("destination")));
				}
				if (map.get("showtrack") != null && !TextUtils.isEmpty(String.valueOf(map.get("showtrack"))))
				{
					localBean.setShowTrack(String.valueOf(map.get("showtrack")));
				}
				if (map.get("edittime") != null && !TextUtils.isEmpty(String.valueOf(map.get("edittime"))))
				{
					localBean.setEditTime(String.valueOf(map.get("edittime")));
				}
				if (map.get("plan") != null && !TextUtils.isEmpty(String.valueOf(map.get("plan"))))
				{
					localBean.setPlan(String.valueOf(map.get("plan")));
				}
				if (map.get("activitytype") != null && !TextUtils.isEmpty(String.valueOf(map.get("activitytype"))))
				{
					localBean.setActivityType(String.valueOf(map.get("activitytype")));
				}
				if (map.get("allowsearch") != null && !TextUtils.isEmpty(String.valueOf(map.get("allowsearch"))))
				{
					localBean.setAllowSearch(String.valueOf(map.get("allowsearch")));
				}
				if (map.get("audiencepassword") != null && !TextUtils.isEmpty(String.valueOf(map.get("audiencepassword"))))
				{
					localBean.setAudiencePassword(String.valueOf(map.get("audiencepassword")));
				}
				if (map.get("plantracktype") != null && !TextUtils.isEmpty(String.valueOf(map.get("plantracktype"))))
				{
					localBean.setPlanTrackType(String.valueOf(map.get("plantracktype")));
				}
				if (view.bean.getAvatarBytes() != null && view.bean.getAvatarBytes().length > 0)
				{
					localBean.setAvatarBytes(view.bean.getAvatarBytes());
				}
				if (view.bean.getThumbBytes() != null && view.bean.getThumbBytes().length > 0)
				{
					localBean.setThumbBytes(view.bean.getThumbBytes());
				}
				
				localBean.setLocalUserId(AppUtils.getUserId(view.activity));
				
				// clubid and watchprotect are taken from activityData rather than the reply; a
				// non-numeric watchprotect throws from parseInt.
				if (view.activityData.get("clubid") != null && !TextUtils.isEmpty(String.valueOf(view.activityData.get("clubid"))))
				{
					localBean.setClubId(String.valueOf(view.activityData.get("clubid")));
				}
				if (view.activityData.get("watchprotect") != null && !TextUtils.isEmpty(String.valueOf(view.activityData.get("watchprotect"))))
				{
					localBean.setWatchProtect(Integer.parseInt(String.valueOf(view.activityData.get("watchprotect"))));
				}
				
				view.app.getBannerManager().update(localBean);
			}
			
			// Both the channel screen and the participate list receive the stored copy, so their
			// lists show the saved values without a reload.
			if (view.fragment instanceof ChannelMain2Fragment)
			{
				((ChannelMain2Fragment) view.fragment).addOrUpdateActivity(localBean, true, -1);
			}
			
			if (ActivityMyParticipateFragment.getInstance() != null)
			{
				ActivityMyParticipateFragment.getInstance().insertActivity(localBean, true, -1);
			}
		}
	}
	
	/**
	 * Confirm and cancel both go to listeners built with this view, so the follow-up runs however
	 * the dialog is closed.
	 */
	static void showDeleteTrackSuccessDialog(ActivityMyDetailFragmentView view)
	{
		if (view.dialog == null || !view.dialog.isShowing())
		{
			DialogDismissRefreshListener listener = new DialogDismissRefreshListener(view);
			
			view.dialog = DialogUtils.buildDialog(view.activity, 
					view.activity.getString(R.string.alert_delete_activity_track_success), null, true, 
					view.activity.getString(R.string.confirm), null, listener, null).create();
			view.dialog.setOnCancelListener(new DialogCancelRefreshListener(view));
			view.dialog.show();
		}
	}
	
	static void showDeleteTrackErrorDialog(ActivityMyDetailFragmentView view)
	{
		if (view.dialog == null || !view.dialog.isShowing())
		{
			view.dialog = DialogUtils.buildDialog(view.activity, 
					view.activity.getString(R.string.alert_delete_activity_track_error), null, true, 
					view.activity.getString(R.string.confirm), null, null, null).create();
			view.dialog.show();
		}
	}
	
	/**
	 * Both the confirm button and cancelling route to listeners built with this view, so the same
	 * follow-up runs however the user leaves the dialog.
	 */
	static void showModifySuccessDialog(ActivityMyDetailFragmentView view)
	{
		if (view.dialog == null || !view.dialog.isShowing())
		{
			DialogDismissReloadListener listener = new DialogDismissReloadListener(view);
			
			view.dialog = DialogUtils.buildDialog(view.activity, 
					view.activity.getString(R.string.modifyActivity), 
					view.activity.getString(R.string.alert_modifyactivity_success), true, 
					view.activity.getString(R.string.confirm), null, listener, null).create();
			view.dialog.setOnCancelListener(new DialogCancelReloadListener(view));
			view.dialog.show();
		}
	}
	
	static void showModifyErrorDialog(ActivityMyDetailFragmentView view)
	{
		// When a dialog is already on screen no second one is built; the activity is reloaded from
		// the server instead. Otherwise the error dialog is shown, with confirm and cancel both
		// going to listeners built with this view.
		if (view.dialog != null && view.dialog.isShowing())
		{
			view.loadActivityFromServer();
		}
		else
		{
			DialogDismissRetryListener listener = new DialogDismissRetryListener(view);
			
			view.dialog = DialogUtils.buildDialog(view.activity, 
					view.activity.getString(R.string.modifyActivity), 
					view.activity.getString(R.string.alert_modifyactivity_error), true, 
					view.activity.getString(R.string.confirm), null, listener, null).create();
			view.dialog.setOnCancelListener(new DialogCancelRetryListener(view));
			view.dialog.show();
		}
	}
	
	/**
	 * Tells the user the action needs a login; confirm and cancel each go to a listener built with
	 * this view.
	 */
	static void showNotLoginDialog(ActivityMyDetailFragmentView view)
	{
		if (view.dialog == null || !view.dialog.isShowing())
		{
			DialogDismissSaveListener listener = new DialogDismissSaveListener(view);
			
			view.dialog = DialogUtils.buildDialog(view.activity, 
					view.activity.getString(R.string.modifyActivity), 
					view.activity.getString(R.string.noLoginCannotOperation), true, 
					view.activity.getString(R.string.confirm), null, listener, null).create();
			view.dialog.setOnCancelListener(new DialogCancelSaveListener(view));
			view.dialog.show();
		}
	}
	
	/**
	 * Repeats collectFormData's field copy inline, then checks the trimmed name: "  " trims to ""
	 * and gets the empty-name dialog instead of a save.
	 */
	static void saveActivity(ActivityMyDetailFragmentView view)
	{
		view.bean.setActivityName(view.nameEdit.getText().toString().trim());
		
		if (view.trackCheckBox.isChecked())
		{
			view.bean.setShowTrack("1");
		}
		else
		{
			view.bean.setShowTrack("0");
		}
		
		view.bean.setOwnerUpPos("1");
		view.bean.setAllowSearch("1");
		
		if (TextUtils.isEmpty(view.bean.getActivityName()))
		{
			if (view.dialog == null || !view.dialog.isShowing())
			{
				DialogDismissShareListener listener = new DialogDismissShareListener(view);
				
				view.dialog = DialogUtils.buildDialog(view.activity, 
						view.activity.getString(R.string.modifyActivity), 
						view.activity.getString(R.string.alert_regist_name_empty), true, 
						view.activity.getString(R.string.confirm), null, listener, null).create();
				view.dialog.setOnCancelListener(new DialogCancelShareListener(view));
				view.dialog.show();
			}
		}
		else
		{
			// A null planTrackType is sent with the save. updateViews calls equals on this value:
			// the reload after the save's dialog sets it again.
			view.bean.setPlanTrackType(null);
			// Progress is shown on the calling thread before ImageDeleteTask starts on its own
			// thread.
			DialogUtils.showProgressDialog(view.activity, true);
			
			new Thread(new ImageDeleteTask(view)).start();
		}
	}
	
	/**
	 * collectFormData runs first so the typed name and track setting travel with the bean;
	 * imageChanged is forwarded along with it, matching the constructor's modified parameter.
	 */
	static void openDescriptionEditor(ActivityMyDetailFragmentView view)
	{
		view.collectFormData();
		
		FragmentNavigator.showDescription(view.activity, view.fragment, 28, view.bean, view.requestPage, view.requestSubPage, view.imageChanged);
	}
	
	/**
	 * Same pattern as openDescriptionEditor: collect the form, then open the plan editor with the
	 * bean and the imageChanged flag.
	 */
	static void openPlanEditor(ActivityMyDetailFragmentView view)
	{
		view.collectFormData();
		
		FragmentNavigator.showPlan(view.activity, view.fragment, 23, view.bean, view.requestPage, view.requestSubPage, view.imageChanged);
	}
	
	/**
	 * The window is adjusted after show(): anchored top-left, 720 by 1000 device-scaled, and
	 * pushed down by the same 100 that initViews gives headLayout as its height. This view is
	 * passed to the dialog as its callback.
	 */
	static void showRegionDialog(ActivityMyDetailFragmentView view)
	{
		Dialog regionDialog = new RegionDialog(view.activity, view.bean.getRegion(), view);
		regionDialog.show();
		
		Window window = regionDialog.getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		window.setGravity(Gravity.LEFT | Gravity.TOP);
		attributes.width = DensityUtil.scaleToDevice(view.activity, 720);
		attributes.height = DensityUtil.scaleToDevice(view.activity, 1000);
		attributes.x = DensityUtil.scaleToDevice(view.activity, 0);
		attributes.y = DensityUtil.scaleToDevice(view.activity, 100);
		window.setAttributes(attributes);
	}
	
	/**
	 * Same pattern as openDescriptionEditor: collect the form, then open the time picker with the
	 * bean and the imageChanged flag.
	 */
	static void openTimeEditor(ActivityMyDetailFragmentView view)
	{
		view.collectFormData();
		
		FragmentNavigator.showTimePicker(view.activity, view.fragment, 24, view.bean, view.requestPage, view.requestSubPage, view.imageChanged);
	}
	
	// Adds a plan track when there is none, otherwise asks whether to delete it
	static void handleTrackFile(ActivityMyDetailFragmentView view)
	{
		// The "0" check matches updateViews' button text. Adding a track is possible only inside a
		// ChannelMain2Fragment; elsewhere the tap does nothing. A non-"0" value asks for
		// confirmation, with DialogDismissSyncListener passed as a listener. A null plan track
		// type throws here.
		if (view.bean.getPlanTrackType().equals("0"))
		{
			if (view.fragment instanceof ChannelMain2Fragment)
			{
				FragmentNavigator.showPlanTrackMap(view.activity, view.fragment, view.bean, view.requestPage, view.requestSubPage, 2);
			}
		}
		else if (view.dialog == null || !view.dialog.isShowing())
		{
			DialogDismissSyncListener listener = new DialogDismissSyncListener(view);
			
			view.dialog = DialogUtils.buildDialog(view.activity, 
					view.activity.getString(R.string.alert_whether_delete_activity_track), null, true, 
					view.activity.getString(R.string.confirm), 
					view.activity.getString(R.string.cancel), listener, null).create();
			view.dialog.show();
		}
	}
	
	/**
	 * Collects the form, then, only under a MainFragmentActivity with a ChannelMain2Fragment,
	 * builds the join-type editor, sets fragment type 250, empties both middle layouts, puts the
	 * editor in the second one and animates from the first to the second.
	 */
	static void showJoinTypeModifyView(ActivityMyDetailFragmentView view)
	{
		view.collectFormData();
		
		Activity activity = view.activity;
		Fragment fragment = view.fragment;
		ActivityBean bean = view.bean;
		String requestPage = view.requestPage;
		String requestSubPage = view.requestSubPage;
		boolean imageChanged = view.imageChanged;
		
		AppUtils.getUserId(activity);
		
		AnimationHelper animator = AnimationHelper.getInstance();
		
		if (activity instanceof MainFragmentActivity && fragment instanceof ChannelMain2Fragment)
		{
			((ChannelMain2Fragment) fragment).getMiddleLayoutX().setVisibility(View.GONE);
			
			ChannelLoginTypeModifyFragmentView modifyView = new ChannelLoginTypeModifyFragmentView(activity, fragment, bean, requestPage, requestSubPage, imageChanged);
			modifyView.initView();
			
			((ChannelMain2Fragment) fragment).setFragmentType(250);
			((ChannelMain2Fragment) fragment).getMiddleLayout1().removeAllViews();
			((ChannelMain2Fragment) fragment).getMiddleLayout2().removeAllViews();
			((ChannelMain2Fragment) fragment).getMiddleLayout2().addView(modifyView);
			
			animator.switchViews(((ChannelMain2Fragment) fragment).getMiddleLayout2(), ((ChannelMain2Fragment) fragment).getMiddleLayout1(), true);
		}
	}
	
	/**
	 * The bean's activity type is parsed as an int, so it must be a numeric string; an empty or
	 * missing type throws before the dialog opens. The fragment must be a BaseFragment for the
	 * cast.
	 */
	static void showActivityTypeDialog(ActivityMyDetailFragmentView view)
	{
		Dialog typeDialog = new ActivityTypeDialog(view.activity, Integer.parseInt(view.bean.getActivityType()), (BaseFragment) view.fragment, view);
		typeDialog.show();
		
		Window window = typeDialog.getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		// Width is set after show(), centered at 694 device-scaled pixels; the height is left as
		// the dialog sets it.
		attributes.width = DensityUtil.scaleToDevice(view.activity, 694);
		window.setAttributes(attributes);
	}
	
	/**
	 * Items are take picture, choose picture and cancel, in that order; DialogChoiceListener
	 * receives the tapped index, so this order and the listener's handling must change together.
	 */
	static void showHeadPictureChooser(ActivityMyDetailFragmentView view)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(view.activity);
		
		String[] items = { view.activity.getString(R.string.takePictures), 
				view.activity.getString(R.string.choosePictures), 
				view.activity.getString(R.string.cancel) };
		
		builder.setTitle(view.activity.getString(R.string.setHead));
		builder.setItems(items, new DialogChoiceListener(view));
		builder.create().show();
	}
	
	/**
	 * Only acts when middleLayout is gone; an already visible form keeps its current header text.
	 */
	static void switchToModifyMode(ActivityMyDetailFragmentView view)
	{
		if (view.middleLayout.getVisibility() == View.GONE)
		{
			view.middleLayout.setVisibility(View.VISIBLE);
			view.toggleButton.setText(view.activity.getString(R.string.toView));
			view.titleText.setText(view.activity.getString(R.string.modifyActivity));
		}
	}
	
	/**
	 * Shows a progress dialog on the calling thread, then runs StatusCheckTask on a new thread.
	 */
	static void deleteActivityTrack(ActivityMyDetailFragmentView view)
	{
		DialogUtils.showProgressDialog(view.activity, true);
		
		new Thread(new StatusCheckTask(view)).start();
	}
}
