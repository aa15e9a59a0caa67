/*
 * Static helpers that drive screen changes in the main activity. launchActivity and openBootScreen
 * start whole activities. switchFragment swaps the top-level fragments inside R.id.content in one
 * transaction and passes the new tag to AppUtils. Each show method builds a fresh custom view and
 * places it in one of the stacked middle layouts of a host fragment (ConfigurationMainFragment,
 * ActivityMainFragment, ActivityMyParticipateFragment or ChannelMain2Fragment); it then stores a
 * screen number on that host and hands two layouts to AnimationHelper.switchViews. The reset
 * methods undo this: they make the host's root layout visible, hide and empty the other layouts,
 * store 0 and call AppUtils.showTabBar.
 */
package com.kh.webike.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.kh.webike.android.R;
import com.kh.webike.android.activity.BootScreenActivity;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.bean.GroupInfoBean;
import com.kh.webike.android.channel.ResultCallback;
import com.kh.webike.android.fragment.ActivityMainFragment;
import com.kh.webike.android.fragment.ActivityMyParticipateFragment;
import com.kh.webike.android.fragment.ChannelMain2Fragment;
import com.kh.webike.android.fragment.ConfigurationMainFragment;
import com.kh.webike.android.message.ChatMessage;
import com.kh.webike.android.view.AboutFragmentView;
import com.kh.webike.android.view.ActivityDescriptionFragmentView;
import com.kh.webike.android.view.ActivityDetailFragmentView2;
import com.kh.webike.android.view.ActivityDetailPlanFragmentView;
import com.kh.webike.android.view.ActivityJoinApplyFragmentView;
import com.kh.webike.android.view.ActivityJoinMainFramgentView;
import com.kh.webike.android.view.ActivityJoinPwdFragmentView;
import com.kh.webike.android.view.ActivityMyDetailFragmentView;
import com.kh.webike.android.view.ActivityNewFragmentView;
import com.kh.webike.android.view.ActivityPlanFragmentView;
import com.kh.webike.android.view.ActivityPlanTrackMapView;
import com.kh.webike.android.view.ActivitySearchFragmentView;
import com.kh.webike.android.view.ActivitySendCommentFragmentView;
import com.kh.webike.android.view.ActivitySendTalkFragmentView;
import com.kh.webike.android.view.ConfigurationMainFragmentView;
import com.kh.webike.android.view.OnLineUserDetailFragmentView;
import com.kh.webike.android.view.TimePickerFragmentView;
import com.kh.webike.android.view.UserInformationFragmentView;
import com.kh.webike.android.view.UserInformationThridFragmentView;
import com.kh.webike.android.view.UserLoginFragmentView;
import com.kh.webike.android.view.UserLoginThirdClubFragmentView;
import com.kh.webike.android.view.UserLoginThirdFragmentView;
import com.kh.webike.android.view.UserRegisterFragmentView;
import com.kh.webike.android.view.UserResetPasswordFragmentView;

// fragment间切换工具类
public final class FragmentNavigator {
	/**
	 * activity跳转
	 * 
	 * @param act
	 *            传入当前activity对象
	 * @param cls
	 *            传入要跳转的目标activity对象
	 * @param bundle
	 *            传入bundle对象
	 */
	public static void launchActivity(Activity act, Class cls, Bundle bundle) {
		// Builds an explicit intent for cls. Because cls is a raw Class, the compiler accepts any
		// class here; startActivity fails at run time with ActivityNotFoundException if cls is not
		// an activity declared in the manifest.
		Intent intent = new Intent(act, cls);
		// A null bundle simply means no extras. Otherwise every key in the bundle is copied into
		// the intent, and the target activity reads them from getIntent().getExtras().
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// The caller's activity is not finished, so it stays on the back stack beneath the new
		// screen, unlike openBootScreen which finishes its caller.
		act.startActivity(intent);
		// overridePendingTransition only takes effect when called right after startActivity, so
		// these two calls must stay in this order. The platform animations used here make the new
		// screen slide in from the left while the old one slides out to the right.
		act.overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	/**
	 * activity跳转
	 * 
	 * @param context
	 *            上下文参数
	 */
	public static void openBootScreen(Context context) {
		// Passes no extras and sets no flags except NEW_TASK below, so the boot screen starts with
		// an empty intent.
		Intent intent = new Intent(context, BootScreenActivity.class);
		// Starting an activity from a context that is not an Activity, such as an application or
		// service context, needs FLAG_ACTIVITY_NEW_TASK. Without it, startActivity throws instead
		// of opening the boot screen.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		// Only an activity caller is finished, and only after the boot screen has been started, so
		// pressing back on the boot screen does not return to it. With any other kind of context
		// nothing is finished.
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	/**
	 * @param activity
	 *            传入FragmentActivity对象
	 * @param oldFragment
	 *            被切换的fragment对象
	 * @param newFragment
	 *            切换的fragment对象
	 * @param bundle
	 *            传入bundle对象
	 * @param currentTag
	 *            当前显示的fragment标签
	 * @param newTag
	 *            要显示被切换显示的fragment标签
	 */
	public static void switchFragment(FragmentActivity activity,
			Fragment oldFragment, Fragment newFragment, Bundle bundle,
			String currentTag, String newTag) {

		// 参数有一个为空，则不处理
		if (oldFragment == null || newFragment == null || currentTag == null
				|| newTag == null) {
			// Returning here leaves everything as it was: newFragment gets no arguments, no
			// transaction is created, and the stored tag is not updated.
			return;
		}

		// 传参
		if (bundle != null) {
			// Arguments are attached before the transaction is built, so newFragment can read them
			// through getArguments() once it is created. A null bundle leaves any arguments set
			// earlier in place.
			newFragment.setArguments(bundle);
		}

		// The transaction and the manager both come from getSupportFragmentManager(). The tag
		// lookups below find only fragments whose transactions have already been executed, not
		// ones still waiting in a commit that has not run yet.
		FragmentTransaction ft = activity.getSupportFragmentManager()
				.beginTransaction();
		FragmentManager fm = activity.getSupportFragmentManager();
		// 用标签在activity中查找已存在的fragment对象
		Fragment findExistFragment = fm.findFragmentByTag(newTag);
		// The fragment registered under currentTag is looked up separately from oldFragment, so it
		// is hidden below even when the caller passes a different object as oldFragment.
		Fragment currentFragment = fm.findFragmentByTag(currentTag);
		if (oldFragment != null) {
			// Fragments under these four tab tags are only hidden, so they stay in the manager and
			// a later switch back to their tag finds them and shows them again. Any other fragment
			// is also removed. Example: leaving a detail fragment for "ActivityMainFragment"
			// removes the detail fragment, so a later switch to its tag adds the caller's new
			// instance instead.
			if (currentTag.equals("ActivityMyParticipateFragment")
					|| currentTag.equals("ActivityMainFragment")
					|| currentTag.equals("ConfigurationMainFragment")
					|| currentTag.equals("ChannelMain2Fragment")) {
				ft.hide(oldFragment);
			} else {
				ft.hide(oldFragment);
				ft.remove(oldFragment);
			}

		}
		// Hiding does not change a fragment's lifecycle state, so a hidden tab fragment is still
		// resumed and is shown again here. A fragment that exists under newTag but is not resumed
		// is not reused; execution falls to the add branch, which adds newFragment under the same
		// tag.
		if (findExistFragment != null && findExistFragment.isResumed()) {
			ft.show(findExistFragment);
		} else {
			// 在副本fragment中动态加载新的fragment到content容器中，并用newTag进行标签
			ft.add(R.id.content, newFragment, newTag);

		}

		// This hide is skipped when the fragment under currentTag is the one just shown. Example:
		// currentTag and newTag are both "ActivityMainFragment", so currentFragment and
		// findExistFragment are the same object. Step 129 queues a hide of oldFragment, step 137
		// queues a show, and no hide follows. Operations run in queue order, so when oldFragment
		// is that same object it ends up visible.
		if (currentFragment != null && currentFragment != findExistFragment
				&& currentFragment.isResumed()) {
			ft.hide(currentFragment);
		}

		if (newTag.equals("MessageFragmentSit")) {

		} else {

		}

		// commit() only schedules the transaction on the main thread, so code right after it still
		// sees the old fragments. It throws IllegalStateException if the activity has already
		// saved its instance state.
		ft.commit();
		// 设置新的标签值
		AppUtils.setAppString(activity, newTag);
	}

	/**
	 * Opens the login view inside the configuration tab. It acts only for a MainFragmentActivity
	 * hosting a ConfigurationMainFragment; for any other pair, only the tab bar call below runs.
	 */
	public static void showLogin(Activity activity, Fragment fragment) {
		// Runs before the type check, so the tab bar call happens for any activity and fragment
		// even when nothing below runs. Every show method in this class follows this order.
		AppUtils.hideTabBar(activity);
		AnimationHelper animation = AnimationHelper.getInstance();
		if (activity instanceof MainFragmentActivity
				&& fragment instanceof ConfigurationMainFragment) {
			((ConfigurationMainFragment) fragment).getMiddleLayoutX()
					.setVisibility(View.GONE);
			// A new login view is built on each call, and initViews() runs before the view is
			// attached, so any login view from an earlier call is discarded rather than reused.
			UserLoginFragmentView flv = new UserLoginFragmentView(activity,
					fragment);
			flv.initViews();

			((ConfigurationMainFragment) fragment)
					.setFragmentType(3);
			((ConfigurationMainFragment) fragment).getMiddleLayout1()
					.removeAllViews();
			((ConfigurationMainFragment) fragment).getMiddleLayout1().addView(
					flv);

			((ConfigurationMainFragment) fragment).getMiddleLayout2()
					.removeAllViews();
			// Layout X was hidden and layout 2 emptied above, so switchViews gets the newly filled
			// layout 1 first and an empty layout 2 second. The screen number stored just before is
			// 3; the other configuration screens in this class store 1, 4, 5, 10, 14, 31, 32 and
			// 111, and resetConfiguration stores 0.
			animation.switchViews(((ConfigurationMainFragment) fragment)
					.getMiddleLayout1(),
					((ConfigurationMainFragment) fragment).getMiddleLayout2(),
					true);
		}
	}

	/**
	 * Same steps as showLogin but with the register view and screen number 4. Here both middle
	 * layouts are emptied before the new view goes into layout 1, whereas showLogin adds its view
	 * first and then empties layout 2.
	 */
	public static void showRegister(Activity activity, Fragment fragment) {
		AppUtils.hideTabBar(activity);
		AnimationHelper animation = AnimationHelper.getInstance();
		if (activity instanceof MainFragmentActivity
				&& fragment instanceof ConfigurationMainFragment) {
			((ConfigurationMainFragment) fragment).getMiddleLayoutX()
					.setVisibility(View.GONE);
			// The view gets both the activity and the host fragment, and initViews() is called
			// before it is attached to layout 1.
			UserRegisterFragmentView rfv = new UserRegisterFragmentView(
					activity, fragment);
			rfv.initViews();
			((ConfigurationMainFragment) fragment)
					.setFragmentType(4);
			((ConfigurationMainFragment) fragment).getMiddleLayout1()
					.removeAllViews();
			((ConfigurationMainFragment) fragment).getMiddleLayout2()
					.removeAllViews();
			((ConfigurationMainFragment) fragment).getMiddleLayout1().addView(
					rfv);
			// Layout 1 now holds only the register view and layout 2 is empty when the switch
			// starts.
			animation.switchViews(((ConfigurationMainFragment) fragment)
					.getMiddleLayout1(),
					((ConfigurationMainFragment) fragment).getMiddleLayout2(),
					true);
		}
	}

	/**
	 * Opens the password reset view. It repeats the steps of showRegister with screen number 5, so
	 * both middle layouts are emptied and layout 1 is refilled.
	 */
	public static void showResetPassword(Activity activity, Fragment fragment) {
		AppUtils.hideTabBar(activity);
		AnimationHelper animation = AnimationHelper.getInstance();
		if (activity instanceof MainFragmentActivity
				&& fragment instanceof ConfigurationMainFragment) {
			((ConfigurationMainFragment) fragment).getMiddleLayoutX()
					.setVisibility(View.GONE);
			// A new view on every call; nothing from an earlier reset screen is kept.
			UserResetPasswordFragmentView rpfv = new UserResetPasswordFragmentView(
					activity, fragment);
			rpfv.initViews();
			((ConfigurationMainFragment) fragment)
					.setFragmentType(5);
			((ConfigurationMainFragment) fragment).getMiddleLayout1()
					.removeAllViews();
			((ConfigurationMainFragment) fragment).getMiddleLayout2()
					.removeAllViews();
			((ConfigurationMainFragment) fragment).getMiddleLayout1().addView(
					rpfv);
			// The switch pairs the filled layout 1 with the emptied layout 2, as in showRegister.
			animation.switchViews(((ConfigurationMainFragment) fragment)
					.getMiddleLayout1(),
					((ConfigurationMainFragment) fragment).getMiddleLayout2(),
					true);
		}
	}

	/**
	 * isLoginCallBack chooses between building a new user information view and showing again
	 * whatever layout 1 already holds. Both paths hide layout X and store screen number 1, and
	 * neither touches layout 2's children.
	 */
	public static void showUserInformation(Activity activity, Fragment fragment, boolean isLoginCallBack) {
		AppUtils.hideTabBar(activity);
		AnimationHelper animation = AnimationHelper.getInstance();

		if (activity instanceof MainFragmentActivity && fragment instanceof ConfigurationMainFragment) {
			// First entry: a new view replaces the contents of layout 1. On a login callback no
			// view is built, so layout 1 keeps its existing children; if it is empty, the switch
			// shows an empty layout.
			if(!isLoginCallBack){
				((ConfigurationMainFragment) fragment).getMiddleLayoutX().setVisibility(View.GONE);
				
				// This view type is set up with initView(), not initViews() as the login and
				// register views are.
				UserInformationFragmentView userInformationFragmentView = new UserInformationFragmentView(activity, fragment);
				userInformationFragmentView.initView();

				((ConfigurationMainFragment) fragment).setFragmentType(1);
				((ConfigurationMainFragment) fragment).getMiddleLayout1().removeAllViews();
				((ConfigurationMainFragment) fragment).getMiddleLayout1().addView(userInformationFragmentView);
				// Layout 1 goes first and layout 2 second in both branches; they differ only in
				// whether layout 1 was refilled.
				animation.switchViews(((ConfigurationMainFragment) fragment).getMiddleLayout1(), ((ConfigurationMainFragment) fragment).getMiddleLayout2(), true);
			}else{
				((ConfigurationMainFragment) fragment).getMiddleLayoutX().setVisibility(View.GONE);
				
				((ConfigurationMainFragment) fragment).setFragmentType(1);
				// Only the screen number and the switch are repeated here; layout 1 is not cleared
				// or refilled.
				animation.switchViews(((ConfigurationMainFragment) fragment).getMiddleLayout1(), ((ConfigurationMainFragment) fragment).getMiddleLayout2(), true);
			}
		}
	}

	/**
	 * Always builds a new view into layout 1 and stores screen number 111. isLoginCallBack decides
	 * only whether layout 2 is emptied before the switch.
	 */
	public static void showThirdUserInformation(Activity activity, Fragment fragment, boolean isLoginCallBack) {
		AppUtils.hideTabBar(activity);
		AnimationHelper animation = AnimationHelper.getInstance();
		if (activity instanceof MainFragmentActivity && fragment instanceof ConfigurationMainFragment) {
			((ConfigurationMainFragment) fragment).getMiddleLayoutX().setVisibility(View.GONE);
			
			// Constructed with the activity and fragment only; initView() runs before the view is
			// attached.
			UserInformationThridFragmentView userInfoThirdView = new UserInformationThridFragmentView(activity, fragment);
			userInfoThirdView.initView();
			((ConfigurationMainFragment) fragment).setFragmentType(111);
			((ConfigurationMainFragment) fragment).getMiddleLayout1().removeAllViews();
			((ConfigurationMainFragment) fragment).getMiddleLayout1().addView(userInfoThirdView);
			// Both branches call switchViews with identical arguments. Only a login callback
			// empties layout 2 first, so on first entry layout 2 keeps whatever children it had.
			if(!isLoginCallBack){
				animation.switchViews(((ConfigurationMainFragment) fragment).getMiddleLayout1(), ((ConfigurationMainFragment) fragment).getMiddleLayout2(), true);
			}else{
				((ConfigurationMainFragment) fragment).getMiddleLayout2().removeAllViews();
				// On a callback, layout 2 has just been emptied, so the switch pairs the new view
				// with an empty layout.
				animation.switchViews(((ConfigurationMainFragment) fragment).getMiddleLayout1(), ((ConfigurationMainFragment) fragment).getMiddleLayout2(), true);
			}

		}

	}

	/**
	 * Opens a club login view with screen number 32. The view passed in is handed unchanged to the
	 * new view's constructor and is not otherwise used here.
	 */
	public static void showThirdClubLogin(Activity activity, Fragment fragment, View view) {
		AppUtils.hideTabBar(activity);
		AnimationHelper animation = AnimationHelper.getInstance();
		if (activity instanceof MainFragmentActivity && fragment instanceof ConfigurationMainFragment) {
			((ConfigurationMainFragment) fragment).getMiddleLayoutX().setVisibility(View.GONE);
			// Built with the extra view argument and set up with initView() before layout 1 is
			// cleared and refilled.
			UserLoginThirdClubFragmentView ultcfv = new UserLoginThirdClubFragmentView(activity, fragment, view);
			ultcfv.initView();
			((ConfigurationMainFragment) fragment).setFragmentType(32);
			((ConfigurationMainFragment) fragment).getMiddleLayout1().removeAllViews();
			((ConfigurationMainFragment) fragment).getMiddleLayout1().addView(ultcfv);
			((ConfigurationMainFragment) fragment).getMiddleLayout2().removeAllViews();
			// Layout X is hidden and layout 2 emptied before this switch, so the only content in
			// play is the new view in layout 1.
			animation.switchViews(((ConfigurationMainFragment) fragment).getMiddleLayout1(), ((ConfigurationMainFragment) fragment).getMiddleLayout2(),true);
		}
	}

	/**
	 * Opens a third-party login view for groupInfo with screen number 31. Unlike the other
	 * configuration screens, it does not hide layout X before choosing a branch; cacheFlag decides
	 * which layout gets hidden.
	 */
	public static void showThirdLogin(Activity activity, Fragment fragment, GroupInfoBean groupInfo, boolean cacheFlag) {
		AppUtils.hideTabBar(activity);
		AnimationHelper animation = AnimationHelper.getInstance();
		if (activity instanceof MainFragmentActivity
				&& fragment instanceof ConfigurationMainFragment) {
			// groupInfo is passed straight to the view; this method does not read it.
			UserLoginThirdFragmentView ultfv = new UserLoginThirdFragmentView(
					activity, fragment, groupInfo);
			ultfv.initView();

			((ConfigurationMainFragment) fragment)
					.setFragmentType(31);
			((ConfigurationMainFragment) fragment).getMiddleLayout1()
					.removeAllViews();
			((ConfigurationMainFragment) fragment).getMiddleLayout1().addView(
					ultfv);

			// Without cache, layout 2 is hidden and layout X stays as it was, so the switch pairs
			// layout 1 with layout X. With cache, layout X is hidden, layout 2 is emptied, and the
			// switch pairs layout 1 with layout 2. Layout 1 receives the new view in both cases.
			if (!cacheFlag) {
				((ConfigurationMainFragment) fragment).getMiddleLayout2()
						.setVisibility(View.GONE);
				// Layout X, the host's root layout, is the second argument here instead of layout
				// 2.
				animation
						.switchViews(
								((ConfigurationMainFragment) fragment)
										.getMiddleLayout1(),
								((ConfigurationMainFragment) fragment)
										.getMiddleLayoutX(), true);
			} else {
				((ConfigurationMainFragment) fragment).getMiddleLayoutX()
						.setVisibility(View.GONE);
				((ConfigurationMainFragment) fragment).getMiddleLayout2()
						.removeAllViews();
				// This is the same layout 1 and layout 2 pairing the other configuration screens
				// use.
				animation.switchViews(((ConfigurationMainFragment) fragment)
						.getMiddleLayout1(), ((ConfigurationMainFragment) fragment).getMiddleLayout2(), true);
			}
		}

	}

	/**
	 * Opens the join view for activityBean. On ActivityMainFragment it acts for pageType 5 or 23;
	 * on ActivityMyParticipateFragment for 5 or 25. Any other value stops after the tab bar call.
	 * The pageType itself is stored through setViewType.
	 */
	public static void showJoinMain(Activity activity, Fragment fragment, int pageType, ActivityBean activityBean) {
		AppUtils.hideTabBar(activity);
		AnimationHelper animation = AnimationHelper.getInstance();
		if (activity instanceof MainFragmentActivity && fragment instanceof ActivityMainFragment) {
			// Both cases put the new view into layout 2 and switch layout 2 against layout 1. Case
			// 23 also hides layout 3, the layout showSearch fills, so a join opened in that case
			// leaves the search layer hidden as well.
			if (pageType == 5) {
				((ActivityMainFragment) fragment).getMiddleLayoutX()
						.setVisibility(View.GONE);
				// This view type is set up with init(), and init() runs before the view is placed
				// in layout 2.
				ActivityJoinMainFramgentView ajmfv = new ActivityJoinMainFramgentView(activity, fragment, activityBean);
				ajmfv.init();
				((ActivityMainFragment) fragment).setViewType(pageType);
				((ActivityMainFragment) fragment).getMiddleLayout2().removeAllViews();
				((ActivityMainFragment) fragment).getMiddleLayout2().addView(ajmfv);
				// Layout 2 goes first with the new view, and layout 1 goes second with whatever it
				// held before.
				animation.switchViews(((ActivityMainFragment) fragment)
						.getMiddleLayout2(),
						((ActivityMainFragment) fragment).getMiddleLayout1(),
						true);
			} else if (pageType == 23) {
				((ActivityMainFragment) fragment).getMiddleLayoutX()
						.setVisibility(View.GONE);
				((ActivityMainFragment) fragment).getMiddleLayout3()
						.setVisibility(View.GONE);

				// Same construction as case 5; the only extra step in this branch is hiding layout
				// 3.
				ActivityJoinMainFramgentView ajmfv = new ActivityJoinMainFramgentView(activity, fragment, activityBean);
				ajmfv.init();
				((ActivityMainFragment) fragment).setViewType(pageType);
				((ActivityMainFragment) fragment).getMiddleLayout2()
						.removeAllViews();
				((ActivityMainFragment) fragment).getMiddleLayout2().addView(
						ajmfv);
				// The arguments are identical to case 5.
				animation.switchViews(((ActivityMainFragment) fragment)
						.getMiddleLayout2(),
						((ActivityMainFragment) fragment).getMiddleLayout1(),
						true);
			}
		} else if (activity instanceof MainFragmentActivity
				&& fragment instanceof ActivityMyParticipateFragment) {
			// ActivityMyParticipateFragment uses its own names for the same stack: root plays the
			// role of layout X, First and Second of layouts 1 and 2, and Third of layout 3. Case 5
			// hides only the root.
			if (pageType == 5) {
				((ActivityMyParticipateFragment) fragment).getMiddleLayoutRoot()
						.setVisibility(View.GONE);
				// A fresh view for the participate tab, built the same way as on the main tab.
				ActivityJoinMainFramgentView ajmfv = new ActivityJoinMainFramgentView(
						activity, fragment, activityBean);
				ajmfv.init();
				((ActivityMyParticipateFragment) fragment).setViewType(pageType);
				((ActivityMyParticipateFragment) fragment)
						.getMiddleLayoutSecond().removeAllViews();
				((ActivityMyParticipateFragment) fragment)
						.getMiddleLayoutSecond().addView(ajmfv);
				// Second, with the new view, is passed first; First is passed second.
				animation.switchViews(
						((ActivityMyParticipateFragment) fragment)
								.getMiddleLayoutSecond(),
						((ActivityMyParticipateFragment) fragment)
								.getMiddleLayoutFirst(), true);
			} else if (pageType == 25) {
				((ActivityMyParticipateFragment) fragment).getMiddleLayoutRoot()
						.setVisibility(View.GONE);
				((ActivityMyParticipateFragment) fragment)
						.getMiddleLayoutThird().setVisibility(View.GONE);

				// Case 25 also hides Third, the layout showSearch fills on this tab.
				ActivityJoinMainFramgentView ajmfv = new ActivityJoinMainFramgentView(
						activity, fragment, activityBean);
				ajmfv.init();
				((ActivityMyParticipateFragment) fragment).setViewType(pageType);
				((ActivityMyParticipateFragment) fragment)
						.getMiddleLayoutSecond().removeAllViews();
				((ActivityMyParticipateFragment) fragment)
						.getMiddleLayoutSecond().addView(ajmfv);
				// The arguments are identical to case 5 on this tab.
				animation.switchViews(
						((ActivityMyParticipateFragment) fragment)
								.getMiddleLayoutSecond(),
						((ActivityMyParticipateFragment) fragment)
								.getMiddleLayoutFirst(), true);
			}
		}
	}

	/**
	 * Opens the join password view. On ActivityMainFragment it acts for pageType 6 or 24; on
	 * ActivityMyParticipateFragment for 26 or 6. Other values stop after the tab bar call.
	 */
	public static void showJoinPassword(Activity activity, Fragment fragment, int pageType, ActivityBean activityBean) {
		AppUtils.hideTabBar(activity);
		AnimationHelper animation = AnimationHelper.getInstance();
		if (activity instanceof MainFragmentActivity && fragment instanceof ActivityMainFragment) {
			// Case 6 hides layout X; case 24 also hides layout 3. Both then put the new view into
			// layout 2 and switch it against layout 1.
			if (pageType == 6) {
				((ActivityMainFragment) fragment).getMiddleLayoutX()
						.setVisibility(View.GONE);
				// Built from activityBean and set up with init() before it is attached.
				ActivityJoinPwdFragmentView ajpfv = new ActivityJoinPwdFragmentView(activity, fragment, activityBean);
				ajpfv.init();
				((ActivityMainFragment) fragment).setViewType(pageType);
				((ActivityMainFragment) fragment).getMiddleLayout2()
						.removeAllViews();
				((ActivityMainFragment) fragment).getMiddleLayout2().addView(
						ajpfv);
				// Layout 2 goes first and layout 1 second.
				animation.switchViews(((ActivityMainFragment) fragment)
						.getMiddleLayout2(),
						((ActivityMainFragment) fragment).getMiddleLayout1(),
						true);
			} else if (pageType == 24) {
				((ActivityMainFragment) fragment).getMiddleLayoutX()
						.setVisibility(View.GONE);
				((ActivityMainFragment) fragment).getMiddleLayout3()
						.setVisibility(View.GONE);

				// Same view and steps as case 6, after the extra hide of layout 3.
				ActivityJoinPwdFragmentView ajpfv = new ActivityJoinPwdFragmentView(activity, fragment, activityBean);
				ajpfv.init();
				((ActivityMainFragment) fragment).setViewType(pageType);
				((ActivityMainFragment) fragment).getMiddleLayout2()
						.removeAllViews();
				((ActivityMainFragment) fragment).getMiddleLayout2().addView(
						ajpfv);
				// The arguments are identical to case 6.
				animation.switchViews(((ActivityMainFragment) fragment)
						.getMiddleLayout2(),
						((ActivityMainFragment) fragment).getMiddleLayout1(),
						true);
			}
		} else if (activity instanceof MainFragmentActivity && fragment instanceof ActivityMyParticipateFragment) {
			// On the participate tab, 26 is checked before 6; the values are distinct, so the
			// order does not change which branch runs. Case 26 also hides Third, while case 6
			// hides only the root.
			if (pageType == 26) {
				((ActivityMyParticipateFragment) fragment).getMiddleLayoutRoot()
						.setVisibility(View.GONE);
				((ActivityMyParticipateFragment) fragment)
						.getMiddleLayoutThird().setVisibility(View.GONE);

				// A fresh password view goes into Second.
				ActivityJoinPwdFragmentView ajpfv = new ActivityJoinPwdFragmentView(
						activity, fragment, activityBean);
				ajpfv.init();
				((ActivityMyParticipateFragment) fragment).setViewType(pageType);
				((ActivityMyParticipateFragment) fragment)
						.getMiddleLayoutSecond().removeAllViews();
				((ActivityMyParticipateFragment) fragment)
						.getMiddleLayoutSecond().addView(ajpfv);
				// Second goes first and First second, as in every participate-tab join screen.
				animation.switchViews(
						((ActivityMyParticipateFragment) fragment)
								.getMiddleLayoutSecond(),
						((ActivityMyParticipateFragment) fragment)
								.getMiddleLayoutFirst(), true);
			} else if (pageType == 6) {
				((ActivityMyParticipateFragment) fragment).getMiddleLayoutRoot()
						.setVisibility(View.GONE);
				// Case 6 on this tab builds the same view but leaves Third as it was.
				ActivityJoinPwdFragmentView ajpfv = new ActivityJoinPwdFragmentView(
						activity, fragment, activityBean);
				ajpfv.init();
				((ActivityMyParticipateFragment) fragment).setViewType(pageType);
				((ActivityMyParticipateFragment) fragment)
						.getMiddleLayoutSecond().removeAllViews();
				((ActivityMyParticipateFragment) fragment)
						.getMiddleLayoutSecond().addView(ajpfv);
				// The arguments are identical to case 26.
				animation.switchViews(
						((ActivityMyParticipateFragment) fragment)
								.getMiddleLayoutSecond(),
						((ActivityMyParticipateFragment) fragment)
								.getMiddleLayoutFirst(), true);
			}
		}
	}

	/**
	 * Opens the join application view. On ActivityMainFragment it acts for pageType 7 or 27; on
	 * ActivityMyParticipateFragment only for 27, so a 7 from the participate tab stops after the
	 * tab bar call.
	 */
	public static void showJoinApply(Activity activity, Fragment fragment, int pageType, ActivityBean activityBean) {
		AppUtils.hideTabBar(activity);
		AnimationHelper animation = AnimationHelper.getInstance();
		if (activity instanceof MainFragmentActivity && fragment instanceof ActivityMainFragment) {
			// Case 7 hides layout X; case 27 also hides layout 3. Both fill layout 2.
			if (pageType == 7) {
				((ActivityMainFragment) fragment).getMiddleLayoutX()
						.setVisibility(View.GONE);
				// This view type is set up with buildView() instead of init() or initView().
				ActivityJoinApplyFragmentView ajafv = new ActivityJoinApplyFragmentView(activity, fragment, activityBean);
				ajafv.buildView();
				((ActivityMainFragment) fragment).setViewType(pageType);
				((ActivityMainFragment) fragment).getMiddleLayout2()
						.removeAllViews();
				((ActivityMainFragment) fragment).getMiddleLayout2().addView(
						ajafv);
				// Layout 2 goes first and layout 1 second.
				animation.switchViews(((ActivityMainFragment) fragment)
						.getMiddleLayout2(),
						((ActivityMainFragment) fragment).getMiddleLayout1(),
						true);
			} else if (pageType == 27) {
				((ActivityMainFragment) fragment).getMiddleLayoutX()
						.setVisibility(View.GONE);
				((ActivityMainFragment) fragment).getMiddleLayout3()
						.setVisibility(View.GONE);
				// Same construction as case 7, after hiding layout 3 as well.
				ActivityJoinApplyFragmentView ajafv = new ActivityJoinApplyFragmentView(activity, fragment, activityBean);
				ajafv.buildView();
				((ActivityMainFragment) fragment).setViewType(pageType);
				((ActivityMainFragment) fragment).getMiddleLayout2()
						.removeAllViews();
				((ActivityMainFragment) fragment).getMiddleLayout2().addView(
						ajafv);
				// The arguments are identical to case 7.
				animation.switchViews(((ActivityMainFragment) fragment)
						.getMiddleLayout2(),
						((ActivityMainFragment) fragment).getMiddleLayout1(),
						true);
			}
		} else if (activity instanceof MainFragmentActivity && fragment instanceof ActivityMyParticipateFragment) {
			// The only case handled on this tab: the root and Third are hidden and the view goes
			// into Second.
			if (pageType == 27) {
				((ActivityMyParticipateFragment) fragment).getMiddleLayoutRoot()
						.setVisibility(View.GONE);
				((ActivityMyParticipateFragment) fragment)
						.getMiddleLayoutThird().setVisibility(View.GONE);

				// Built with buildView(), matching the main tab.
				ActivityJoinApplyFragmentView ajafv = new ActivityJoinApplyFragmentView(
						activity, fragment, activityBean);
				ajafv.buildView();
				((ActivityMyParticipateFragment) fragment).setViewType(pageType);
				((ActivityMyParticipateFragment) fragment)
						.getMiddleLayoutSecond().removeAllViews();
				((ActivityMyParticipateFragment) fragment)
						.getMiddleLayoutSecond().addView(ajafv);
				// Second, with the new view, goes first and First second.
				animation.switchViews(
						((ActivityMyParticipateFragment) fragment)
								.getMiddleLayoutSecond(),
						((ActivityMyParticipateFragment) fragment)
								.getMiddleLayoutFirst(), true);
			}
		}
	}

	/**
	 * Opens the profile view of a user. On ActivityMainFragment it acts for pageType 3 or 26; on
	 * ActivityMyParticipateFragment for 3 or 23. Every string argument, plus activityBean, goes
	 * straight to the view's constructor. Unlike the join screens, each switchViews call here
	 * passes false.
	 */
	public static void showOnlineUserDetail(Activity activity, Fragment fragment,
			int pageType, String userId, String userName, String portraitUrl,
			String activityId, String channelId, ActivityBean activityBean) {
		AppUtils.hideTabBar(activity);
		AnimationHelper animation = AnimationHelper.getInstance();
		if (activity instanceof MainFragmentActivity && fragment instanceof ActivityMainFragment) {
			// On the main tab, cases 3 and 26 run identical steps: layout X, layout 1 and layout 3
			// are all hidden, and only layout 2 keeps a visible role with the new view.
			if (pageType == 3) {
				((ActivityMainFragment) fragment).getMiddleLayoutX()
						.setVisibility(View.GONE);
				// Built with all seven values and initialised with initView() before it is
				// attached.
				OnLineUserDetailFragmentView oudfv = new OnLineUserDetailFragmentView(
						activity, fragment, userId, userName, portraitUrl,
						activityId, channelId, activityBean);
				// Layout 1 is hidden but not emptied, so its earlier content stays and can be
				// shown again later.
				oudfv.initView();
				((ActivityMainFragment) fragment).setViewType(pageType);
				((ActivityMainFragment) fragment).getMiddleLayout1().setVisibility(
						View.GONE);
				((ActivityMainFragment) fragment).getMiddleLayout3().setVisibility(
						View.GONE);
				((ActivityMainFragment) fragment).getMiddleLayout2()
						.removeAllViews();
				((ActivityMainFragment) fragment).getMiddleLayout2().addView(
						oudfv);
				// Layout 2 goes first and layout 1 second, with false as the flag.
				animation.switchViews(((ActivityMainFragment) fragment)
						.getMiddleLayout2(),
						((ActivityMainFragment) fragment).getMiddleLayout1(),
						false);
			} else if (pageType == 26) {
				((ActivityMainFragment) fragment).getMiddleLayoutX()
						.setVisibility(View.GONE);

				// Same steps as case 3 on this tab.
				OnLineUserDetailFragmentView oudfv = new OnLineUserDetailFragmentView(
						activity, fragment, userId, userName, portraitUrl,
						activityId, channelId, activityBean);
				oudfv.initView();
				((ActivityMainFragment) fragment).setViewType(pageType);
				((ActivityMainFragment) fragment).getMiddleLayout1().setVisibility(
						View.GONE);
				((ActivityMainFragment) fragment).getMiddleLayout3().setVisibility(
						View.GONE);
				((ActivityMainFragment) fragment).getMiddleLayout2()
						.removeAllViews();
				((ActivityMainFragment) fragment).getMiddleLayout2().addView(
						oudfv);
				// The arguments, including false, are identical to case 3.
				animation.switchViews(((ActivityMainFragment) fragment)
						.getMiddleLayout2(),
						((ActivityMainFragment) fragment).getMiddleLayout1(),
						false);
			}
		} else if (activity instanceof MainFragmentActivity && fragment instanceof ActivityMyParticipateFragment) {
			// Case 3 on the participate tab hides only the root; case 23 also hides Third.
			if (pageType == 3) {
				((ActivityMyParticipateFragment) fragment).getMiddleLayoutRoot()
						.setVisibility(View.GONE);

				// A fresh profile view goes into Second.
				OnLineUserDetailFragmentView oudfv = new OnLineUserDetailFragmentView(
						activity, fragment, userId, userName, portraitUrl,
						activityId, channelId, activityBean);
				oudfv.initView();
				((ActivityMyParticipateFragment) fragment).setViewType(pageType);
				((ActivityMyParticipateFragment) fragment)
						.getMiddleLayoutSecond().removeAllViews();
				((ActivityMyParticipateFragment) fragment)
						.getMiddleLayoutSecond().addView(oudfv);
				// Second goes first and First second, with false as in the main-tab cases.
				animation.switchViews(
						((ActivityMyParticipateFragment) fragment)
								.getMiddleLayoutSecond(),
						((ActivityMyParticipateFragment) fragment)
								.getMiddleLayoutFirst(), false);
			} else if (pageType == 23) {
				((ActivityMyParticipateFragment) fragment).getMiddleLayoutRoot()
						.setVisibility(View.GONE);
				((ActivityMyParticipateFragment) fragment)
						.getMiddleLayoutThird().setVisibility(View.GONE);

				// Case 23 builds the same view after also hiding Third.
				OnLineUserDetailFragmentView oudfv = new OnLineUserDetailFragmentView(
						activity, fragment, userId, userName, portraitUrl,
						activityId, channelId, activityBean);
				oudfv.initView();
				((ActivityMyParticipateFragment) fragment).setViewType(pageType);
				((ActivityMyParticipateFragment) fragment)
						.getMiddleLayoutSecond().removeAllViews();
				((ActivityMyParticipateFragment) fragment)
						.getMiddleLayoutSecond().addView(oudfv);
				// The arguments are identical to case 3 on this tab.
				animation.switchViews(
						((ActivityMyParticipateFragment) fragment)
								.getMiddleLayoutSecond(),
						((ActivityMyParticipateFragment) fragment)
								.getMiddleLayoutFirst(), false);
			}
		}

	}

	/**
	 * Opens the comment editor. On ActivityMainFragment it acts for pageType 10 or 30; on
	 * ActivityMyParticipateFragment for 100 or 30. No layout is hidden before the switch, unlike
	 * the other activity screens, so layout X or the root keeps its current visibility.
	 */
	public static void showSendComment(Activity activity,
			Fragment fragment, int pageType,
			ResultCallback resultCallback, ChatMessage chatMessage,
			String chatId, String activityId, String channelId,
			String userName, int leaderFlag) {
		AppUtils.hideTabBar(activity);
		AnimationHelper animation = AnimationHelper.getInstance();
		if (activity instanceof MainFragmentActivity && fragment instanceof ActivityMainFragment) {
			// Cases 10 and 30 on the main tab run identical steps; only the stored number differs.
			if (pageType == 10) {

				// resultCallback and chatMessage go to the view unchanged; this method never calls
				// or reads them.
				ActivitySendCommentFragmentView asv = new ActivitySendCommentFragmentView(
						activity, fragment, resultCallback, chatMessage,
						chatId, activityId, channelId);
				// userName and leaderFlag are set before initView(), so the values are in place
				// whenever initView reads them.
				asv.setUserName(userName);
				asv.setLeaderFlag(leaderFlag);
				asv.initView();
				((ActivityMainFragment) fragment).setViewType(pageType);
				((ActivityMainFragment) fragment).getMiddleLayout2()
						.removeAllViews();
				((ActivityMainFragment) fragment).getMiddleLayout2().addView(
						asv);
				// Layout 2 goes first and layout 1 second.
				animation.switchViews(((ActivityMainFragment) fragment)
						.getMiddleLayout2(),
						((ActivityMainFragment) fragment).getMiddleLayout1(),
						true);
			} else if (pageType == 30) {
				// This is the same construction and setup order as case 10.
				ActivitySendCommentFragmentView asv = new ActivitySendCommentFragmentView(
						activity, fragment, resultCallback, chatMessage,
						chatId, activityId, channelId);
				asv.setUserName(userName);
				asv.setLeaderFlag(leaderFlag);
				asv.initView();
				((ActivityMainFragment) fragment).setViewType(pageType);
				((ActivityMainFragment) fragment).getMiddleLayout2()
						.removeAllViews();
				((ActivityMainFragment) fragment).getMiddleLayout2().addView(
						asv);
				animation.switchViews(((ActivityMainFragment) fragment)
						.getMiddleLayout2(),
						((ActivityMainFragment) fragment).getMiddleLayout1(),
						true);
			}
		} else if (activity instanceof MainFragmentActivity
				&& fragment instanceof ActivityMyParticipateFragment) {
			// On the participate tab, 100 takes the role that 10 has on the main tab; a 10 passed
			// here does nothing beyond the tab bar call.
			if (pageType == 100) {

				// Setters run before initView(), as on the main tab.
				ActivitySendCommentFragmentView asv = new ActivitySendCommentFragmentView(
						activity, fragment, resultCallback, chatMessage,
						chatId, activityId, channelId);
				asv.setUserName(userName);
				asv.setLeaderFlag(leaderFlag);
				asv.initView();
				((ActivityMyParticipateFragment) fragment).setViewType(pageType);
				((ActivityMyParticipateFragment) fragment)
						.getMiddleLayoutSecond().removeAllViews();
				((ActivityMyParticipateFragment) fragment)
						.getMiddleLayoutSecond().addView(asv);
				// Second goes first and First second.
				animation.switchViews(
						((ActivityMyParticipateFragment) fragment)
								.getMiddleLayoutSecond(),
						((ActivityMyParticipateFragment) fragment)
								.getMiddleLayoutFirst(), true);
			} else if (pageType == 30) {
				// Case 30 repeats the steps of case 100.
				ActivitySendCommentFragmentView asv = new ActivitySendCommentFragmentView(
						activity, fragment, resultCallback, chatMessage,
						chatId, activityId, channelId);
				asv.setUserName(userName);
				asv.setLeaderFlag(leaderFlag);
				asv.initView();
				((ActivityMyParticipateFragment) fragment).setViewType(pageType);
				((ActivityMyParticipateFragment) fragment)
						.getMiddleLayoutSecond().removeAllViews();
				((ActivityMyParticipateFragment) fragment)
						.getMiddleLayoutSecond().addView(asv);
				// The arguments are identical to case 100.
				animation.switchViews(
						((ActivityMyParticipateFragment) fragment)
								.getMiddleLayoutSecond(),
						((ActivityMyParticipateFragment) fragment)
								.getMiddleLayoutFirst(), true);
			}
		}

	}

	/**
	 * Opens the post view for activityId. Both tabs accept pageType 9 or 29. On the main tab both
	 * cases hide only layout X; on the participate tab case 29 also hides Third.
	 */
	public static void showSendTalk(Activity activity, Fragment fragment,
			int pageType, String activityId) {
		AppUtils.hideTabBar(activity);
		AnimationHelper animation = AnimationHelper.getInstance();
		if (activity instanceof MainFragmentActivity && fragment instanceof ActivityMainFragment) {
			// Here case 29 leaves layout 3 untouched, unlike the 20-range cases of the join
			// screens.
			if (pageType == 9) {
				((ActivityMainFragment) fragment).getMiddleLayoutX()
						.setVisibility(View.GONE);
				// Only activityId is passed, along with the activity and fragment.
				ActivitySendTalkFragmentView astfv = new ActivitySendTalkFragmentView(
						activity, fragment, activityId);
				astfv.initView();
				((ActivityMainFragment) fragment).setViewType(pageType);
				((ActivityMainFragment) fragment).getMiddleLayout2()
						.removeAllViews();
				((ActivityMainFragment) fragment).getMiddleLayout2().addView(
						astfv);
				// Layout 2 goes first and layout 1 second.
				animation.switchViews(((ActivityMainFragment) fragment)
						.getMiddleLayout2(),
						((ActivityMainFragment) fragment).getMiddleLayout1(),
						true);
			} else if (pageType == 29) {
				((ActivityMainFragment) fragment).getMiddleLayoutX()
						.setVisibility(View.GONE);
				// Identical to case 9 on this tab.
				ActivitySendTalkFragmentView astfv = new ActivitySendTalkFragmentView(
						activity, fragment, activityId);
				astfv.initView();
				((ActivityMainFragment) fragment).setViewType(pageType);
				((ActivityMainFragment) fragment).getMiddleLayout2()
						.removeAllViews();
				((ActivityMainFragment) fragment).getMiddleLayout2().addView(
						astfv);
				animation.switchViews(((ActivityMainFragment) fragment)
						.getMiddleLayout2(),
						((ActivityMainFragment) fragment).getMiddleLayout1(),
						true);
			}
		} else if (activity instanceof MainFragmentActivity
				&& fragment instanceof ActivityMyParticipateFragment) {
			// Case 9 hides only the root before filling Second.
			if (pageType == 9) {
				((ActivityMyParticipateFragment) fragment).getMiddleLayoutRoot()
						.setVisibility(View.GONE);
				ActivitySendTalkFragmentView astfv = new ActivitySendTalkFragmentView(
						activity, fragment, activityId);
				astfv.initView();
				((ActivityMyParticipateFragment) fragment).setViewType(pageType);
				((ActivityMyParticipateFragment) fragment)
						.getMiddleLayoutSecond().removeAllViews();
				((ActivityMyParticipateFragment) fragment)
						.getMiddleLayoutSecond().addView(astfv);
				// Second goes first and First second.
				animation.switchViews(
						((ActivityMyParticipateFragment) fragment)
								.getMiddleLayoutSecond(),
						((ActivityMyParticipateFragment) fragment)
								.getMiddleLayoutFirst(), true);
			} else if (pageType == 29) {
				((ActivityMyParticipateFragment) fragment).getMiddleLayoutRoot()
						.setVisibility(View.GONE);
				((ActivityMyParticipateFragment) fragment)
						.getMiddleLayoutThird().setVisibility(View.GONE);
				// Case 29 fills Second after hiding both the root and Third.
				ActivitySendTalkFragmentView astfv = new ActivitySendTalkFragmentView(
						activity, fragment, activityId);
				astfv.initView();
				((ActivityMyParticipateFragment) fragment).setViewType(pageType);
				((ActivityMyParticipateFragment) fragment)
						.getMiddleLayoutSecond().removeAllViews();
				((ActivityMyParticipateFragment) fragment)
						.getMiddleLayoutSecond().addView(astfv);
				animation.switchViews(
						((ActivityMyParticipateFragment) fragment)
								.getMiddleLayoutSecond(),
						((ActivityMyParticipateFragment) fragment)
								.getMiddleLayoutFirst(), true);
			}
		}
	}

	/**
	 * Opens the activity detail view. isCallBack chooses between building a new view and showing
	 * again the view already in layout 1 or First. pageType 1 or 21 selects the variant, and
	 * isMyActivity is read only in the participate tab's first-entry case 1.
	 */
	public static void showActivityDetail(Activity activity, Fragment fragment,
			String activityId, int pageType, boolean isMyActivity,
			boolean isCallBack) {
		AppUtils.hideTabBar(activity);
		AnimationHelper animation = AnimationHelper.getInstance();
		if (activity instanceof MainFragmentActivity && fragment instanceof ActivityMainFragment) {
			// On first entry the view goes into layout 1. Case 1 leaves layout X visible and
			// switches layout 1 against it; case 21 hides layouts X and 3 and switches layout 1
			// against layout 2.
			if (!isCallBack) {
				if (pageType == 1) {
					// Built from activityId alone; initViews() runs before the view is attached.
					ActivityDetailFragmentView2 adfv = new ActivityDetailFragmentView2(
							activity, fragment, activityId);
					adfv.initViews();
					((ActivityMainFragment) fragment).setViewType(pageType);
					((ActivityMainFragment) fragment).getMiddleLayout1()
							.removeAllViews();
					((ActivityMainFragment) fragment).getMiddleLayout1()
							.addView(adfv);
					// Layout X is the second argument only in this case 1 first-entry path of the
					// main tab.
					animation.switchViews(((ActivityMainFragment) fragment)
							.getMiddleLayout1(),
							((ActivityMainFragment) fragment).getMiddleLayoutX(),
							true);
				} else if (pageType == 21) {
					((ActivityMainFragment) fragment).getMiddleLayoutX()
							.setVisibility(View.GONE);
					((ActivityMainFragment) fragment).getMiddleLayout3()
							.setVisibility(View.GONE);
					ActivityDetailFragmentView2 adfv = new ActivityDetailFragmentView2(
							activity, fragment, activityId);
					adfv.initViews();
					((ActivityMainFragment) fragment).setViewType(pageType);
					((ActivityMainFragment) fragment).getMiddleLayout1()
							.removeAllViews();
					((ActivityMainFragment) fragment).getMiddleLayout1()
							.addView(adfv);
					// Case 21 pairs layout 1 with layout 2, so the root layout is not part of this
					// switch.
					animation.switchViews(((ActivityMainFragment) fragment)
							.getMiddleLayout1(),
							((ActivityMainFragment) fragment).getMiddleLayout2(),
							true);
				}
			} else if (pageType == 1) {
				((ActivityMainFragment) fragment).getMiddleLayoutX()
						.setVisibility(View.GONE);
				((ActivityMainFragment) fragment).setViewType(pageType);
				((ActivityMainFragment) fragment).getMiddleLayout2()
						.removeAllViews();
				// Layout 1 goes first and the emptied layout 2 second.
				animation.switchViews(((ActivityMainFragment) fragment)
						.getMiddleLayout1(),
						((ActivityMainFragment) fragment).getMiddleLayout2(),
						true);
			} else if (pageType == 21) {
				((ActivityMainFragment) fragment).getMiddleLayoutX()
						.setVisibility(View.GONE);
				((ActivityMainFragment) fragment).getMiddleLayout3()
						.setVisibility(View.GONE);
				((ActivityMainFragment) fragment).setViewType(pageType);
				((ActivityMainFragment) fragment).getMiddleLayout2()
						.removeAllViews();
				// Same switch as the case 1 callback, after also hiding layout 3.
				animation.switchViews(((ActivityMainFragment) fragment)
						.getMiddleLayout1(),
						((ActivityMainFragment) fragment).getMiddleLayout2(),
						true);
			}
		} else if (activity instanceof MainFragmentActivity
				&& fragment instanceof ActivityMyParticipateFragment) {
			// The participate tab mirrors the main tab, using First in place of layout 1 and the
			// root in place of layout X.
			if (!isCallBack) {
				if (pageType == 1) {
					ActivityDetailFragmentView2 adfv = new ActivityDetailFragmentView2(
							activity, fragment, activityId);
					// Only here does isMyActivity affect anything: it is passed to setShareEnabled
					// before initViews(). Every other branch ignores it.
					adfv.setShareEnabled(isMyActivity);
					adfv.initViews();
					((ActivityMyParticipateFragment) fragment)
							.setViewType(pageType);
					((ActivityMyParticipateFragment) fragment)
							.getMiddleLayoutFirst().removeAllViews();
					((ActivityMyParticipateFragment) fragment)
							.getMiddleLayoutFirst().addView(adfv);
					((ActivityMyParticipateFragment) fragment)
							.getMiddleLayoutSecond().setVisibility(View.GONE);
					((ActivityMyParticipateFragment) fragment)
							.getMiddleLayoutSecond().removeAllViews();
					// First goes first and the root second. Second was hidden and emptied just
					// before, so it takes no part.
					animation.switchViews(
							((ActivityMyParticipateFragment) fragment)
									.getMiddleLayoutFirst(),
							((ActivityMyParticipateFragment) fragment)
									.getMiddleLayoutRoot(), true);
				} else if (pageType == 21) {
					// Case 21 builds the view without setShareEnabled and also hides Third.
					ActivityDetailFragmentView2 adfv = new ActivityDetailFragmentView2(
							activity, fragment, activityId);
					adfv.initViews();
					((ActivityMyParticipateFragment) fragment)
							.setViewType(pageType);
					((ActivityMyParticipateFragment) fragment)
							.getMiddleLayoutFirst().removeAllViews();
					((ActivityMyParticipateFragment) fragment)
							.getMiddleLayoutFirst().addView(adfv);
					((ActivityMyParticipateFragment) fragment)
							.getMiddleLayoutSecond().setVisibility(View.GONE);
					((ActivityMyParticipateFragment) fragment)
							.getMiddleLayoutSecond().removeAllViews();
					((ActivityMyParticipateFragment) fragment)
							.getMiddleLayoutThird().setVisibility(View.GONE);
					// The arguments are identical to case 1 on this tab.
					animation.switchViews(
							((ActivityMyParticipateFragment) fragment)
									.getMiddleLayoutFirst(),
							((ActivityMyParticipateFragment) fragment)
									.getMiddleLayoutRoot(), true);
				}
			} else if (pageType == 1) {
				((ActivityMyParticipateFragment) fragment).getMiddleLayoutRoot()
						.setVisibility(View.GONE);
				((ActivityMyParticipateFragment) fragment).setViewType(pageType);
				((ActivityMyParticipateFragment) fragment)
						.getMiddleLayoutSecond().removeAllViews();
				// First goes first and Second second.
				animation.switchViews(
						((ActivityMyParticipateFragment) fragment)
								.getMiddleLayoutFirst(),
						((ActivityMyParticipateFragment) fragment)
								.getMiddleLayoutSecond(), true);
			} else if (pageType == 21) {
				((ActivityMyParticipateFragment) fragment).getMiddleLayoutRoot()
						.setVisibility(View.GONE);
				((ActivityMyParticipateFragment) fragment)
						.getMiddleLayoutThird().setVisibility(View.GONE);
				((ActivityMyParticipateFragment) fragment).setViewType(pageType);
				((ActivityMyParticipateFragment) fragment)
						.getMiddleLayoutSecond().removeAllViews();
				// Same switch as the case 1 callback, after also hiding Third.
				animation.switchViews(
						((ActivityMyParticipateFragment) fragment)
								.getMiddleLayoutFirst(),
						((ActivityMyParticipateFragment) fragment)
								.getMiddleLayoutSecond(), true);
			}
		}
	}

	/**
	 * Opens the user's own activity detail on ChannelMain2Fragment with screen number 21.
	 * isCallBack decides whether layout 1 is replaced or only filled when empty, and whether
	 * layout X or layout 2 is the second layout in the switch.
	 */
	public static void showMyActivityDetail(Activity activity,
			Fragment fragment, ActivityBean activityBean, String mySitesInfo,
			String localId, boolean outerDetail, boolean isLeader,
			boolean isCallBack) {
		AppUtils.hideTabBar(activity);
		AnimationHelper animation = AnimationHelper.getInstance();
		if (activity instanceof MainFragmentActivity && fragment instanceof ChannelMain2Fragment) {
			// The view is built and initialised on every call, even on a callback where it may
			// never be attached.
			ActivityMyDetailFragmentView amdfv = new ActivityMyDetailFragmentView(
					activity, fragment, activityBean, mySitesInfo, localId,
					outerDetail, isLeader);
			amdfv.initViews();
			((ChannelMain2Fragment) fragment).setFragmentType(21);
			((ChannelMain2Fragment) fragment).getMiddleLayout2().setVisibility(
					View.GONE);
			((ChannelMain2Fragment) fragment).getMiddleLayout2().removeAllViews();
			// First entry: layout 1 is emptied and refilled, and the switch pairs it with layout
			// X, which stays as it was.
			if (!isCallBack) {
				((ChannelMain2Fragment) fragment).getMiddleLayout1()
						.removeAllViews();
				((ChannelMain2Fragment) fragment).getMiddleLayout1().addView(
						amdfv);
				animation.switchViews(((ChannelMain2Fragment) fragment)
						.getMiddleLayout1(),
						((ChannelMain2Fragment) fragment).getMiddleLayoutX(),
						true);
			} else {
				((ChannelMain2Fragment) fragment).getMiddleLayoutX()
						.setVisibility(View.GONE);
				// On a callback the new view is added only if layout 1 has no children. Example:
				// layout 1 still holds one earlier detail view, so getChildCount() is 1, nothing
				// is added, and the earlier view is shown again.
				if (((ChannelMain2Fragment) fragment).getMiddleLayout1()
						.getChildCount() <= 0)
					((ChannelMain2Fragment) fragment).getMiddleLayout1()
							.addView(amdfv);
				// Layout 2 was hidden and emptied above, so the switch pairs layout 1 with an
				// empty layout.
				animation.switchViews(((ChannelMain2Fragment) fragment)
						.getMiddleLayout1(),
						((ChannelMain2Fragment) fragment).getMiddleLayout2(),
						true);
			}
		}
	}

	/**
	 * Opens the plan detail view. Both tabs accept pageType 8 or 28; a 28 also hides layout 3 or
	 * Third.
	 */
	public static void showDetailPlan(Activity activity, Fragment fragment,
			int pageType, ActivityBean activityBean) {
		AppUtils.hideTabBar(activity);
		AnimationHelper animation = AnimationHelper.getInstance();
		if (activity instanceof MainFragmentActivity && fragment instanceof ActivityMainFragment) {
			// Case 8 hides layout X, then fills layout 2 and switches it against layout 1.
			if (pageType == 8) {

				((ActivityMainFragment) fragment).getMiddleLayoutX()
						.setVisibility(View.GONE);
				// Set up with initView() before it is attached.
				ActivityDetailPlanFragmentView adpfv = new ActivityDetailPlanFragmentView(
						activity, fragment, activityBean);
				adpfv.initView();

				((ActivityMainFragment) fragment).setViewType(pageType);
				((ActivityMainFragment) fragment).getMiddleLayout2()
						.removeAllViews();
				((ActivityMainFragment) fragment).getMiddleLayout2().addView(
						adpfv);
				// Layout 2 goes first and layout 1 second.
				animation.switchViews(((ActivityMainFragment) fragment)
						.getMiddleLayout2(),
						((ActivityMainFragment) fragment).getMiddleLayout1(),
						true);
			} else if (pageType == 28) {
				((ActivityMainFragment) fragment).getMiddleLayoutX()
						.setVisibility(View.GONE);
				((ActivityMainFragment) fragment).getMiddleLayout3()
						.setVisibility(View.GONE);

				// Same view as case 8, after layout 3 is hidden as well.
				ActivityDetailPlanFragmentView adpfv = new ActivityDetailPlanFragmentView(
						activity, fragment, activityBean);
				adpfv.initView();
				((ActivityMainFragment) fragment).setViewType(pageType);
				((ActivityMainFragment) fragment).getMiddleLayout2()
						.removeAllViews();
				((ActivityMainFragment) fragment).getMiddleLayout2().addView(
						adpfv);
				// The arguments are identical to case 8.
				animation.switchViews(((ActivityMainFragment) fragment)
						.getMiddleLayout2(),
						((ActivityMainFragment) fragment).getMiddleLayout1(),
						true);
			}
		} else if (activity instanceof MainFragmentActivity && fragment instanceof ActivityMyParticipateFragment) {
			// Case 8 on this tab hides only the root.
			if (pageType == 8) {
				((ActivityMyParticipateFragment) fragment).getMiddleLayoutRoot()
						.setVisibility(View.GONE);

				ActivityDetailPlanFragmentView adpfv = new ActivityDetailPlanFragmentView(
						activity, fragment, activityBean);
				adpfv.initView();
				((ActivityMyParticipateFragment) fragment).setViewType(pageType);
				((ActivityMyParticipateFragment) fragment)
						.getMiddleLayoutSecond().removeAllViews();
				((ActivityMyParticipateFragment) fragment)
						.getMiddleLayoutSecond().addView(adpfv);
				// Second goes first and First second.
				animation.switchViews(
						((ActivityMyParticipateFragment) fragment)
								.getMiddleLayoutSecond(),
						((ActivityMyParticipateFragment) fragment)
								.getMiddleLayoutFirst(), true);
			} else if (pageType == 28) {
				((ActivityMyParticipateFragment) fragment).getMiddleLayoutRoot()
						.setVisibility(View.GONE);
				((ActivityMyParticipateFragment) fragment)
						.getMiddleLayoutThird().setVisibility(View.GONE);

				// Case 28 also hides Third before filling Second.
				ActivityDetailPlanFragmentView adpfv = new ActivityDetailPlanFragmentView(
						activity, fragment, activityBean);
				adpfv.initView();
				((ActivityMyParticipateFragment) fragment).setViewType(pageType);
				((ActivityMyParticipateFragment) fragment)
						.getMiddleLayoutSecond().removeAllViews();
				((ActivityMyParticipateFragment) fragment)
						.getMiddleLayoutSecond().addView(adpfv);
				// The arguments are identical to case 8 on this tab.
				animation.switchViews(
						((ActivityMyParticipateFragment) fragment)
								.getMiddleLayoutSecond(),
						((ActivityMyParticipateFragment) fragment)
								.getMiddleLayoutFirst(), true);
			}
		}
	}

	/**
	 * Opens the settings view on ConfigurationMainFragment with screen number 10. Unlike the login
	 * screens, it fills layout 2, so layout 1 keeps whatever it holds.
	 */
	public static void showConfiguration(Activity activity, Fragment fragment) {
		AppUtils.hideTabBar(activity);

		AnimationHelper animation = AnimationHelper.getInstance();
		if (activity instanceof MainFragmentActivity && fragment instanceof ConfigurationMainFragment) {
			((ConfigurationMainFragment) fragment).getMiddleLayoutX()
					.setVisibility(View.GONE);

			// A new settings view is built and initialised on every call.
			ConfigurationMainFragmentView cmfv = new ConfigurationMainFragmentView(activity, fragment);
			cmfv.initView();

			((ConfigurationMainFragment) fragment).setFragmentType(10);
			((ConfigurationMainFragment) fragment).getMiddleLayout2().removeAllViews();
			((ConfigurationMainFragment) fragment).getMiddleLayout2().addView(cmfv);
			// Layout 2 goes first and layout 1 second, the reverse of the login screens' order.
			animation.switchViews(((ConfigurationMainFragment) fragment).getMiddleLayout2(),
					((ConfigurationMainFragment) fragment).getMiddleLayout1(),
					true);
		}
	}

	/**
	 * Opens the about view with screen number 14, following the same layout 2 over layout 1
	 * pattern as showConfiguration.
	 */
	public static void showAbout(Activity activity, Fragment fragment) {
		AppUtils.hideTabBar(activity);
		AnimationHelper animation = AnimationHelper.getInstance();
		if (activity instanceof MainFragmentActivity
				&& fragment instanceof ConfigurationMainFragment) {
			((ConfigurationMainFragment) fragment).getMiddleLayoutX()
					.setVisibility(View.GONE);
			// This view type is prepared with setupViews().
			AboutFragmentView afvv = new AboutFragmentView(activity, fragment);
			afvv.setupViews();
			((ConfigurationMainFragment) fragment)
					.setFragmentType(14);
			((ConfigurationMainFragment) fragment).getMiddleLayout2()
					.removeAllViews();
			((ConfigurationMainFragment) fragment).getMiddleLayout2().addView(
					afvv);
			// Layout 2 goes first and layout 1 second.
			animation.switchViews(((ConfigurationMainFragment) fragment)
					.getMiddleLayout2(),
					((ConfigurationMainFragment) fragment).getMiddleLayout1(),
					true);
		}
	}

	/**
	 * Opens or returns to the search view, storing screen number 20 on either tab. Layout 1 (or
	 * First) is always hidden and emptied and layout 2 (or Second) emptied before branching, so
	 * any detail or sub-screen opened from search is dropped.
	 */
	public static void showSearch(Activity activity, Fragment fragment,
			boolean isClearSearch) {
		AppUtils.hideTabBar(activity);

		AnimationHelper animation = AnimationHelper.getInstance();
		if (activity instanceof MainFragmentActivity && fragment instanceof ActivityMainFragment) {
			((ActivityMainFragment) fragment)
					.setViewType(20);
			((ActivityMainFragment) fragment).getMiddleLayout1().setVisibility(
					View.GONE);
			((ActivityMainFragment) fragment).getMiddleLayout1().removeAllViews();
			((ActivityMainFragment) fragment).getMiddleLayout2().removeAllViews();
			// New search: layout 2 is hidden and a fresh search view replaces the contents of
			// layout 3, then layout 3 is switched against layout X. Clearing search instead hides
			// layout X, keeps the existing search view in layout 3, and switches it against the
			// emptied layout 2.
			if (!isClearSearch) {
				((ActivityMainFragment) fragment).getMiddleLayout2()
						.setVisibility(View.GONE);
				((ActivityMainFragment) fragment).getMiddleLayout3()
						.removeAllViews();
				// Built only in the new-search branch; the other branch reuses layout 3's
				// children.
				ActivitySearchFragmentView toView = new ActivitySearchFragmentView(
						activity, fragment);
				toView.initView();
				((ActivityMainFragment) fragment).getMiddleLayout3().addView(
						toView);
				animation.switchViews(((ActivityMainFragment) fragment)
						.getMiddleLayout3(),
						((ActivityMainFragment) fragment).getMiddleLayoutX(),
						true);
			} else {
				((ActivityMainFragment) fragment).getMiddleLayoutX()
						.setVisibility(View.GONE);
				// No view is added here, so layout 3 must already hold a search view from an
				// earlier call, or the switch shows an empty layout.
				animation.switchViews(((ActivityMainFragment) fragment)
						.getMiddleLayout3(),
						((ActivityMainFragment) fragment).getMiddleLayout2(),
						true);
			}
		} else if (activity instanceof MainFragmentActivity && fragment instanceof ActivityMyParticipateFragment) {
			((ActivityMyParticipateFragment) fragment).setViewType(20);
			((ActivityMyParticipateFragment) fragment).getMiddleLayoutFirst()
					.setVisibility(View.GONE);
			((ActivityMyParticipateFragment) fragment).getMiddleLayoutFirst()
					.removeAllViews();
			((ActivityMyParticipateFragment) fragment).getMiddleLayoutSecond()
					.setVisibility(View.GONE);
			((ActivityMyParticipateFragment) fragment).getMiddleLayoutSecond()
					.removeAllViews();

			// On the participate tab a new view goes into Third only when isClearSearch is false;
			// otherwise Third keeps its children.
			if (!isClearSearch) {
				ActivitySearchFragmentView toView = new ActivitySearchFragmentView(
						activity, fragment);
				toView.initView();
				((ActivityMyParticipateFragment) fragment).getMiddleLayoutThird()
						.removeAllViews();
				((ActivityMyParticipateFragment) fragment).getMiddleLayoutThird()
						.addView(toView);
			}
			// Unlike the main tab, both branches here use the same switch of Third against the
			// root, and the root is not hidden first.
			animation.switchViews(((ActivityMyParticipateFragment) fragment)
					.getMiddleLayoutThird(),
					((ActivityMyParticipateFragment) fragment).getMiddleLayoutRoot(),
					true);
		}
	}

	/**
	 * Opens the new activity editor on ChannelMain2Fragment with screen number 10, using the same
	 * layout rules as showMyActivityDetail with isOut in place of isCallBack.
	 */
	public static void showNewActivity(Activity activity, Fragment fragment,
			ActivityBean activityBean, String mySitesInfo, String localId,
			boolean isOut) {
		AppUtils.hideTabBar(activity);

		AnimationHelper animation = AnimationHelper.getInstance();
		if (activity instanceof MainFragmentActivity && fragment instanceof ChannelMain2Fragment) {
			// Built and initialised even when isOut is true and layout 1 already has content, in
			// which case it is not attached.
			ActivityNewFragmentView anfv = new ActivityNewFragmentView(
					activity, fragment, activityBean, mySitesInfo, localId);
			anfv.initView();
			((ChannelMain2Fragment) fragment).setFragmentType(10);
			((ChannelMain2Fragment) fragment).getMiddleLayout2().setVisibility(
					View.GONE);
			((ChannelMain2Fragment) fragment).getMiddleLayout2().removeAllViews();
			// When isOut is false, layout 1 is replaced with the new editor and switched against
			// layout X.
			if (!isOut) {
				((ChannelMain2Fragment) fragment).getMiddleLayout1()
						.removeAllViews();
				((ChannelMain2Fragment) fragment).getMiddleLayout1().addView(
						anfv);
				animation.switchViews(((ChannelMain2Fragment) fragment)
						.getMiddleLayout1(),
						((ChannelMain2Fragment) fragment).getMiddleLayoutX(),
						true);
			} else {
				((ChannelMain2Fragment) fragment).getMiddleLayoutX()
						.setVisibility(View.GONE);
				// When isOut is true, the editor is added only to an empty layout 1. Example:
				// returning from a sub-screen with the editor still in layout 1 keeps that editor
				// and any state it holds.
				if (((ChannelMain2Fragment) fragment).getMiddleLayout1()
						.getChildCount() <= 0)
					((ChannelMain2Fragment) fragment).getMiddleLayout1()
							.addView(anfv);
				// Layout 2 was hidden and emptied above, so it is an empty partner in this switch.
				animation.switchViews(((ChannelMain2Fragment) fragment)
						.getMiddleLayout1(),
						((ChannelMain2Fragment) fragment).getMiddleLayout2(),
						true);
			}
		}
	}

	/**
	 * Opens the plan editor on ChannelMain2Fragment for pageType 23 or 11. Both cases run
	 * identical steps and store pageType as the screen number; any other value stops after the tab
	 * bar call.
	 */
	public static void showPlan(Activity activity, Fragment fragment,
			int pageType, ActivityBean sitesBean, String mySitesInfo,
			String localId, boolean isOut) {
		AppUtils.hideTabBar(activity);

		AnimationHelper animation = AnimationHelper.getInstance();
		if (activity instanceof MainFragmentActivity && fragment instanceof ChannelMain2Fragment) {
			// Layout X is hidden, then the editor goes into layout 2 and is switched against
			// layout 1, which keeps its content.
			if (pageType == 23) {
				((ChannelMain2Fragment) fragment).getMiddleLayoutX()
						.setVisibility(View.GONE);

				// sitesBean, mySitesInfo, localId and isOut go straight to the view; init() runs
				// before it is attached.
				ActivityPlanFragmentView pfv = new ActivityPlanFragmentView(
						activity, fragment, sitesBean, mySitesInfo, localId,
						isOut);
				pfv.init();
				((ChannelMain2Fragment) fragment).setFragmentType(pageType);
				((ChannelMain2Fragment) fragment).getMiddleLayout2().removeAllViews();
				((ChannelMain2Fragment) fragment).getMiddleLayout2().addView(pfv);
				// Layout 2 goes first and layout 1 second.
				animation.switchViews(((ChannelMain2Fragment) fragment)
						.getMiddleLayout2(),
						((ChannelMain2Fragment) fragment).getMiddleLayout1(),
						true);
			} else if (pageType == 11) {
				((ChannelMain2Fragment) fragment).getMiddleLayoutX()
						.setVisibility(View.GONE);

				// This is the same construction as case 23.
				ActivityPlanFragmentView pfv = new ActivityPlanFragmentView(
						activity, fragment, sitesBean, mySitesInfo, localId,
						isOut);
				pfv.init();
				((ChannelMain2Fragment) fragment).setFragmentType(pageType);
				((ChannelMain2Fragment) fragment).getMiddleLayout2().removeAllViews();
				((ChannelMain2Fragment) fragment).getMiddleLayout2().addView(pfv);
				// The arguments are identical to case 23.
				animation.switchViews(((ChannelMain2Fragment) fragment)
						.getMiddleLayout2(),
						((ChannelMain2Fragment) fragment).getMiddleLayout1(),
						true);
			}
		}
	}

	/**
	 * Opens the time picker on ChannelMain2Fragment for pageType 24 or 12, which run identical
	 * steps. Unlike showPlan, it also empties layout 1, and it passes false to switchViews.
	 */
	public static void showTimePicker(Activity activity, Fragment fragment,
			int pageType, ActivityBean sitesBean, String dateString,
			String timeString, boolean isStart) {
		AppUtils.hideTabBar(activity);

		AnimationHelper animation = AnimationHelper.getInstance();
		if (activity instanceof MainFragmentActivity && fragment instanceof ChannelMain2Fragment) {
			// Layout 1 is emptied here, so whatever screen opened the picker must be rebuilt
			// afterwards; it cannot just be shown again.
			if (pageType == 24) {
				((ChannelMain2Fragment) fragment).getMiddleLayoutX()
						.setVisibility(View.GONE);

				// dateString, timeString and isStart are passed unchanged; initViews() runs before
				// the view is attached.
				TimePickerFragmentView tpfv = new TimePickerFragmentView(
						activity, fragment, sitesBean, dateString, timeString,
						isStart);
				tpfv.initViews();
				((ChannelMain2Fragment) fragment).setFragmentType(pageType);
				((ChannelMain2Fragment) fragment).getMiddleLayout1().removeAllViews();
				((ChannelMain2Fragment) fragment).getMiddleLayout2().removeAllViews();
				((ChannelMain2Fragment) fragment).getMiddleLayout2().addView(tpfv);
				// Layout 2 goes first and the now empty layout 1 second, with false as the flag.
				animation.switchViews(((ChannelMain2Fragment) fragment)
						.getMiddleLayout2(),
						((ChannelMain2Fragment) fragment).getMiddleLayout1(),
						false);
			} else if (pageType == 12) {
				((ChannelMain2Fragment) fragment).getMiddleLayoutX()
						.setVisibility(View.GONE);

				// This is the same construction as case 24.
				TimePickerFragmentView tpfv = new TimePickerFragmentView(
						activity, fragment, sitesBean, dateString, timeString,
						isStart);
				tpfv.initViews();
				((ChannelMain2Fragment) fragment).setFragmentType(pageType);
				((ChannelMain2Fragment) fragment).getMiddleLayout1().removeAllViews();
				((ChannelMain2Fragment) fragment).getMiddleLayout2().removeAllViews();
				((ChannelMain2Fragment) fragment).getMiddleLayout2().addView(tpfv);
				// The arguments are identical to case 24.
				animation.switchViews(((ChannelMain2Fragment) fragment)
						.getMiddleLayout2(),
						((ChannelMain2Fragment) fragment).getMiddleLayout1(),
						false);
			}
		}
	}

	/**
	 * Opens the track map for a plan on ChannelMain2Fragment with screen number 14. Both layout 1
	 * and layout 2 are emptied before the map view goes into layout 2.
	 */
	public static void showPlanTrackMap(Activity activity, Fragment fragment,
			ActivityBean activityBean, String localId, String trackMap,
			int newPlan) {
		AppUtils.hideTabBar(activity);

		AnimationHelper animation = AnimationHelper.getInstance();
		if (activity instanceof MainFragmentActivity && fragment instanceof ChannelMain2Fragment) {
			((ChannelMain2Fragment) fragment).getMiddleLayoutX().setVisibility(
					View.GONE);

			// trackMap and newPlan go to the view unchanged; this method does not read them.
			ActivityPlanTrackMapView pfv = new ActivityPlanTrackMapView(
					activity, fragment, activityBean, localId, trackMap,
					newPlan);
			pfv.init();
			((ChannelMain2Fragment) fragment).setFragmentType(14);
			((ChannelMain2Fragment) fragment).getMiddleLayout1().removeAllViews();
			((ChannelMain2Fragment) fragment).getMiddleLayout2().removeAllViews();
			((ChannelMain2Fragment) fragment).getMiddleLayout2().addView(pfv);
			// Layout 2 goes first and the emptied layout 1 second.
			animation.switchViews(((ChannelMain2Fragment) fragment)
					.getMiddleLayout2(),
					((ChannelMain2Fragment) fragment).getMiddleLayout1(),
					true);
		}
	}

	/**
	 * Opens the description view on ChannelMain2Fragment for pageType 15 or 28, which run
	 * identical steps and store pageType as the screen number. Layout 1 keeps its content.
	 */
	public static void showDescription(Activity activity, Fragment fragment,
			int pageType, ActivityBean activityBean, String mySitesInfo,
			String planDetailInfo, boolean isClose) {
		AppUtils.hideTabBar(activity);

		AnimationHelper animation = AnimationHelper.getInstance();
		if (activity instanceof MainFragmentActivity && fragment instanceof ChannelMain2Fragment) {
			// Layout X is hidden, then the view fills layout 2 and is switched against layout 1.
			if (pageType == 15) {
				((ChannelMain2Fragment) fragment).getMiddleLayoutX()
						.setVisibility(View.GONE);

				// isClose and planDetailInfo go to the view unchanged; initViews() runs before it
				// is attached.
				ActivityDescriptionFragmentView dfv = new ActivityDescriptionFragmentView(
						activity, fragment, activityBean, mySitesInfo,
						planDetailInfo, isClose);
				dfv.initViews();
				((ChannelMain2Fragment) fragment).setFragmentType(pageType);
				((ChannelMain2Fragment) fragment).getMiddleLayout2().removeAllViews();
				((ChannelMain2Fragment) fragment).getMiddleLayout2().addView(dfv);
				// Layout 2 goes first and layout 1 second.
				animation.switchViews(((ChannelMain2Fragment) fragment)
						.getMiddleLayout2(),
						((ChannelMain2Fragment) fragment).getMiddleLayout1(),
						true);
			} else if (pageType == 28) {
				((ChannelMain2Fragment) fragment).getMiddleLayoutX()
						.setVisibility(View.GONE);

				// This is the same construction as case 15.
				ActivityDescriptionFragmentView dfv = new ActivityDescriptionFragmentView(
						activity, fragment, activityBean, mySitesInfo,
						planDetailInfo, isClose);
				dfv.initViews();
				((ChannelMain2Fragment) fragment).setFragmentType(pageType);
				((ChannelMain2Fragment) fragment).getMiddleLayout2().removeAllViews();
				((ChannelMain2Fragment) fragment).getMiddleLayout2().addView(dfv);
				// The arguments are identical to case 15.
				animation.switchViews(((ChannelMain2Fragment) fragment)
						.getMiddleLayout2(),
						((ChannelMain2Fragment) fragment).getMiddleLayout1(),
						true);
			}

		}
	}

	/**
	 * Returns the main activity tab to its root screen without animation: layout X becomes
	 * visible, layouts 1 to 3 are hidden and emptied, and the screen number goes back to 0. For
	 * any other activity or fragment type nothing happens, not even the tab bar call.
	 */
	public static void resetActivityMain(Activity activity, Fragment fragment) {
		if (activity instanceof MainFragmentActivity && fragment instanceof ActivityMainFragment) {
			// The tab bar is shown only inside the type check, unlike the show methods, which hide
			// it unconditionally.
			AppUtils.showTabBar(activity);
			((ActivityMainFragment) fragment).getMiddleLayoutX().setVisibility(
					View.VISIBLE);
			((ActivityMainFragment) fragment).getMiddleLayout1().setVisibility(
					View.GONE);
			((ActivityMainFragment) fragment).getMiddleLayout1().removeAllViews();
			((ActivityMainFragment) fragment)
					.setViewType(0);

			((ActivityMainFragment) fragment).getMiddleLayout2().setVisibility(
					View.GONE);
			((ActivityMainFragment) fragment).getMiddleLayout2().removeAllViews();

			((ActivityMainFragment) fragment).getMiddleLayout3().setVisibility(
					View.GONE);
			((ActivityMainFragment) fragment).getMiddleLayout3().removeAllViews();
		}
	}

	/**
	 * The participate tab counterpart of resetActivityMain: the root becomes visible, and First,
	 * Second and Third are hidden and emptied, so every view built by the show methods on this tab
	 * is dropped.
	 */
	public static void resetMyParticipate(Activity activity, Fragment fragment) {
		if (activity instanceof MainFragmentActivity && fragment instanceof ActivityMyParticipateFragment) {
			// Runs only when both type checks pass.
			AppUtils.showTabBar(activity);
			((ActivityMyParticipateFragment) fragment).getMiddleLayoutRoot()
					.setVisibility(View.VISIBLE);
			((ActivityMyParticipateFragment) fragment).getMiddleLayoutFirst()
					.setVisibility(View.GONE);
			((ActivityMyParticipateFragment) fragment).getMiddleLayoutFirst()
					.removeAllViews();
			((ActivityMyParticipateFragment) fragment)
					.setViewType(0);

			((ActivityMyParticipateFragment) fragment).getMiddleLayoutSecond()
					.setVisibility(View.GONE);
			((ActivityMyParticipateFragment) fragment).getMiddleLayoutSecond()
					.removeAllViews();
			((ActivityMyParticipateFragment) fragment).getMiddleLayoutThird()
					.setVisibility(View.GONE);
			((ActivityMyParticipateFragment) fragment).getMiddleLayoutThird()
					.removeAllViews();
		}
	}

	/**
	 * Resets the configuration tab: layout X becomes visible, layouts 1 and 2 are hidden and
	 * emptied, and the screen number is set to 0. This host has no third layout to clear.
	 */
	public static void resetConfiguration(Activity activity, Fragment fragment) {
		if (activity instanceof MainFragmentActivity && fragment instanceof ConfigurationMainFragment) {
			// Shows the tab bar before the layouts are changed; all these steps run synchronously
			// in the same call.
			AppUtils.showTabBar(activity);

			((ConfigurationMainFragment) fragment).getMiddleLayoutX()
					.setVisibility(View.VISIBLE);
			((ConfigurationMainFragment) fragment).getMiddleLayout1()
					.setVisibility(View.GONE);
			((ConfigurationMainFragment) fragment).getMiddleLayout1()
					.removeAllViews();
			((ConfigurationMainFragment) fragment)
					.setFragmentType(0);

			((ConfigurationMainFragment) fragment).getMiddleLayout2()
					.setVisibility(View.GONE);
			((ConfigurationMainFragment) fragment).getMiddleLayout2()
					.removeAllViews();
		}
	}

	/**
	 * Resets ChannelMain2Fragment the same way: layout X becomes visible, layouts 1 and 2 are
	 * hidden and emptied, and the screen number is 0. This discards any editor kept in layout 1 by
	 * showNewActivity or showMyActivityDetail.
	 */
	public static void resetChannel(Activity activity, Fragment fragment) {
		if (activity instanceof MainFragmentActivity
				&& fragment instanceof ChannelMain2Fragment) {
			// Like the other reset methods, it changes visibility directly and makes no
			// switchViews call.
			AppUtils.showTabBar(activity);

			((ChannelMain2Fragment) fragment).getMiddleLayoutX().setVisibility(
					View.VISIBLE);
			((ChannelMain2Fragment) fragment).getMiddleLayout1().setVisibility(
					View.GONE);
			((ChannelMain2Fragment) fragment).getMiddleLayout1().removeAllViews();
			((ChannelMain2Fragment) fragment)
					.setFragmentType(0);

			((ChannelMain2Fragment) fragment).getMiddleLayout2().setVisibility(
					View.GONE);
			((ChannelMain2Fragment) fragment).getMiddleLayout2().removeAllViews();
		}
	}
}
