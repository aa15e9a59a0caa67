/*
 * Shows a keyword search screen for activities inside one of two host fragments and builds the
 * results page by page in a vertical layout inside a scroll view. startSearch resets the paging
 * state and calls loadResults, which fetches on a new thread. showSearchResults adds each batch as
 * item views with divider lines, while showSearchError and the empty-result case each show one
 * alert. Every item is tagged with the pixel range of its batch, so refreshItemStates can load
 * logos only for batches that overlap the visible scroll window. The static helpers and the
 * instance share the paging state in lastItemId, channelId, borderTop, borderBottom and
 * searchPending.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.kh.webike.android.R;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.channel.ChannelDetail;
import com.kh.webike.android.fragment.ActivityMainFragment;
import com.kh.webike.android.fragment.ActivityMyParticipateFragment;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.BitmapCache;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivitySearchFragmentView extends LinearLayout implements ActionCallback, OnPullRefreshListener {
	/**
	 * Static slots hold the most recently built view, both overall and per host fragment type;
	 * each construction replaces the previous one, and getMainView and getMyParticipateView read
	 * the per-type slots.
	 */
	static ActivitySearchFragmentView instance = null;

	private static ActivitySearchFragmentView mainView = null;

	private static ActivitySearchFragmentView myParticipateView = null;

	static int pendingIndex = -1;

	static Handler handler = new ScrollPollHandler();

	Activity activity = null;

	Fragment fragment = null;

	AlertDialog dialog = null;

	ChannelDetail channel = null;

	/**
	 * "0" marks a first page: showSearchResults clears old results while it still holds "0". It
	 * becomes the id of the last received item only when channelId is not "0"; otherwise it is put
	 * back to "0".
	 */
	String lastItemId = "0";
	String pageSize = "8";

	String keyword = null;
	/**
	 * startSearch resets this to "0"; while it is "0", onUpdate shows a no-more-content toast
	 * instead of loading.
	 */
	String channelId = "0";
	/**
	 * startSearch sets this just before a fresh load so the first batch does not post
	 * SearchScrollRunnable; showSearchResults clears it on every call.
	 */
	boolean searchPending = false;

	private View rootView = null;
	private LinearLayout headLayout = null;
	private RelativeLayout searchTopLayout = null;
	EditText searchEdit = null;
	private ImageButton searchButton = null;
	private ImageButton cancelButton = null;
	PullToRefreshView refreshView = null;
	LinearLayout resultLayout = null;
	List itemIds = null;
	ScrollView scrollView = null;

	/**
	 * Pixel range of the latest batch within resultLayout; borderBottom only grows until
	 * startSearch resets both to zero.
	 */
	int borderTop = 0;
	int borderBottom = 0;

	BitmapCache settings = null;
	SearchResultHandler helper = new SearchResultHandler(this);

	public ActivitySearchFragmentView(Activity activity, Fragment fragment) {
		super(activity);
		this.activity = activity;
		this.fragment = fragment;
		if (this.fragment instanceof ActivityMainFragment) {
			mainView = this;
		}
		if (this.fragment instanceof ActivityMyParticipateFragment) {
			myParticipateView = this;
		}
		instance = this;
		settings = BitmapCache.getInstance();
	}

	static void showSearchResults(ActivitySearchFragmentView view, List list) {
		if (list != null && list.size() > 0) {
			// A lastItemId of "0" means a new result set, so the earlier views and ids are dropped
			// before this batch is added.
			if (view.lastItemId.equals("0")) {
				view.resultLayout.removeAllViews();
				view.itemIds = new ArrayList<>();
			}
			// every item of a batch is tagged with the pixel range of the whole batch
			view.borderTop = view.borderBottom;
			// Each item counts as 204 scaled by DensityUtil.scaleToDevice; if that gives 204 px, a
			// batch of 8 spans 0..1632 and the next batch of 8 spans 1632..3264.
			view.borderBottom += DensityUtil.scaleToDevice(view.activity, 204) * list.size();
			for (int i = 0; i < list.size(); i++) {
				ActivityBean bean = (ActivityBean) list.get(i);
				ActivityAllFromChannelAdapterView itemView = new ActivityAllFromChannelAdapterView(view.activity,
						view.fragment, bean, view.settings);
				itemView.bindViews();
				itemView.setTag(R.string.border_top, Integer.valueOf(view.borderTop));
				itemView.setTag(R.string.border_bottom, Integer.valueOf(view.borderBottom));
				view.resultLayout.addView(itemView);
				View line = new View(view.activity);
				line.setBackgroundResource(R.color.sit_line_color);
				view.resultLayout.addView(line);
				AppUtils.setViewSize(view.activity, line, 720, 1);
				itemView.loadLogo();
				// The list is created here when no first-page batch has set it up yet.
				if (view.itemIds == null) {
					view.itemIds = new ArrayList<>();
				}
				view.itemIds.add(bean.getActivityId());
			}
			if (!view.channelId.equals("0")) {
				view.lastItemId = ((ActivityBean) list.get(list.size() - 1)).getActivityId();
			} else {
				view.lastItemId = "0";
			}
			// The touch listener is replaced on every non-empty batch.
			view.scrollView.setOnTouchListener(new SearchTouchListener(view));
			if (!view.searchPending) {
				view.scrollView.postDelayed(new SearchScrollRunnable(view), 0L);
			}
		}
		// Cleared even for a null or empty list, so the next batch is handled normally.
		view.searchPending = false;
		// The alert appears only when nothing is shown at all, so an empty later page keeps
		// earlier results; a dialog that is already showing is not stacked over.
		if (view.resultLayout.getChildCount() <= 0 && (view.dialog == null || !view.dialog.isShowing())) {
			view.dialog = DialogUtils.buildDialog(view.activity, null,
					view.activity.getString(R.string.alert_no_activity), true,
					view.activity.getString(R.string.confirm), null, null, null).create();
			view.dialog.show();
		}
	}

	static void showSearchError(ActivitySearchFragmentView view) {
		// A dialog that is already showing is kept rather than covered by a second one.
		if (view.dialog == null || !view.dialog.isShowing()) {
			view.dialog = DialogUtils.buildDialog(view.activity, null,
					view.activity.getString(R.string.alert_search_error), true,
					view.activity.getString(R.string.confirm), null, null, null).create();
			view.dialog.show();
		}
	}

	static void hideKeyboard(ActivitySearchFragmentView view) {
		DensityUtil.hideKeyboard(view.activity, view.searchEdit);
	}

	public static ActivitySearchFragmentView getMainView() {
		return mainView;
	}

	/**
	 * Every search restarts paging from scratch; an empty or whitespace-only keyword loads nothing
	 * and shows a prompt dialog instead.
	 */
	static void startSearch(ActivitySearchFragmentView view) {
		view.searchPending = false;
		view.keyword = view.searchEdit.getText().toString().trim();
		view.lastItemId = "0";
		view.channelId = "0";
		view.borderTop = 0;
		view.borderBottom = 0;
		if (!TextUtils.isEmpty(view.keyword)) {
			view.resultLayout.removeAllViews();
			// Set before loadResults so the first batch of this search skips the scroll runnable.
			view.searchPending = true;
			view.loadResults();
		} else if (view.dialog == null || !view.dialog.isShowing()) {
			SearchDialogOkListener confirmListener = new SearchDialogOkListener(view);
			view.dialog = DialogUtils.buildDialog(view.activity,
					view.activity.getString(R.string.searchActivity),
					view.activity.getString(R.string.alert_search_null), true,
					view.activity.getString(R.string.confirm), null, confirmListener, null).create();
			view.dialog.setOnCancelListener(new SearchDialogCancelListener(view));
			view.dialog.show();
		}
	}

	public static ActivitySearchFragmentView getMyParticipateView() {
		return myParticipateView;
	}

	/**
	 * Each call starts a new thread running SearchFetchRunnable with this view.
	 */
	final void loadResults() {
		new Thread(new SearchFetchRunnable(this)).start();
	}

	public final Activity getActivity() {
		return activity;
	}

	@Override
	public final void onPullRefresh(PullToRefreshView view) {
	}

	public final Fragment getFragment() {
		return fragment;
	}

	/**
	 * Inflates the layout into this view and sizes its children through AppUtils; it must run
	 * before any static helper, because they use searchEdit, resultLayout and scrollView.
	 * refreshView allows only pull-up, and this view receives both its header and footer
	 * callbacks.
	 */
	public final void initView() {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.activity_search_fragment_layout, this);
		headLayout = (LinearLayout) rootView.findViewById(R.id.headLayout);
		AppUtils.setViewSize(activity, headLayout, LayoutParams.FILL_PARENT, 100);
		searchTopLayout = (RelativeLayout) rootView.findViewById(R.id.searchTopLayout);
		AppUtils.setViewSize(activity, searchTopLayout, 466, 66);
		searchEdit = (EditText) rootView.findViewById(R.id.searchTextEt);
		searchButton = (ImageButton) rootView.findViewById(R.id.searchTopBtn);
		AppUtils.setViewSize(activity, searchButton, 120, 66);
		cancelButton = (ImageButton) rootView.findViewById(R.id.cancelBtn);
		AppUtils.setViewSize(activity, cancelButton, 126, 64);
		AppUtils.setViewMargins(activity, cancelButton, -1, -1, -1);
		refreshView = (PullToRefreshView) rootView.findViewById(R.id.searchResultPullToRe);
		refreshView.setOnFooterRefreshListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setPullUpEnabled(true);
		refreshView.setPullDownEnabled(false);

		resultLayout = (LinearLayout) rootView.findViewById(R.id.searchResultLayout);
		scrollView = (ScrollView) rootView.findViewById(R.id.myScrollView);

		cancelButton.setOnClickListener(new SearchButtonClickListener(this));
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchButton.setOnClickListener(new SearchSubmitClickListener(this));
	}

	public final void refreshItemStates() {
		int count = resultLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			if (resultLayout.getChildAt(i) instanceof ActivityAllFromChannelAdapterView) {
				ActivityAllFromChannelAdapterView view = (ActivityAllFromChannelAdapterView) resultLayout
						.getChildAt(i);
				int upper = (Integer) view.getTag(R.string.border_top);
				int lower = (Integer) view.getTag(R.string.border_bottom);
				// A batch is off-screen when it ends at or above the scroll top or starts at or
				// below the bottom edge; with scrollY 1700 and height 800, the 0..1632 batch gets
				// the default image and the 1632..3264 batch loads logos.
				if (lower <= scrollView.getScrollY() || upper >= scrollView.getScrollY() + scrollView.getHeight()) {
					view.setDefaultImage();
				} else {
					view.loadLogo();
				}
			}
		}
	}

	/**
	 * Dialogs are dismissed before the host fragment is reset; dialog is set to null only if it
	 * was showing, and a host of any other type is left alone.
	 */
	public final void closeSearch() {
		DialogUtils.dismissProgressDialog();
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
		}
		if (fragment instanceof ActivityMainFragment) {
			FragmentNavigator.resetActivityMain(activity, fragment);
		} else if (fragment instanceof ActivityMyParticipateFragment) {
			FragmentNavigator.resetMyParticipate(activity, fragment);
		}
	}

	@Override
	public final void onUpdate() {
		// A channelId of "0" gives no next-page key, so no request is made.
		if (channelId.equals("0")) {
			ToastUtil.showToast(activity, activity.getString(R.string.alert_not_content), -2);
		} else {
			loadResults();
		}
		// The refresh runnable is posted after 400 ms in both branches.
		refreshView.postDelayed(new SearchRefreshRunnable(this), 400L);
	}

}
