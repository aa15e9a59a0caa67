/*
 * Wraps a scrollable child between a pull-down header and a pull-up footer, and reports a refresh
 * when either one is dragged past its height and released. The constructors add the header as the
 * first child, hidden by a negative top margin; the footer is appended after inflation. That
 * single header top margin moves the whole content in both directions. onInterceptTouchEvent
 * claims a vertical drag only when the AdapterView or ScrollView sits at its top or bottom edge.
 * onTouchEvent then moves the margin, swaps the labels and starts the refresh, and showPullLabel
 * or showPullUpLabel ends a refresh state and moves the content back to rest.
 */
package com.kh.webike.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kh.webike.android.R;

public class PullToRefreshView extends LinearLayout {

	// refresh states
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;

	// pull states	
	private static final int PULL_DOWN_STATE = 1;
	private static final int PULL_UP_STATE = 0;

	// refresh header
	private View headerView;
	private RelativeLayout headerLayout;
	private ProgressBar headerProgress;
	private TextView headerText;
	private ImageView headerArrow;
	private TextView updatedAtText;
	private int headerHeight;// refresh header height
	private int headerState;// refresh header state

	// refresh footer
	private View footerView;
	private RelativeLayout footerLayout;
	private ProgressBar footerProgress;
	private TextView footerText;
	private ImageView footerArrow;
	private int footerHeight;
	/**
	 * Uses the same PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING values as headerState.
	 */
	private int footerState;

	private int pullDirection;// pull distance move direction '1' represents pull
	// down '0' represents pull up

	private int lastTouchY;// last touch point y

	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;

	private boolean pullDownEnabled = true;
	private boolean pullUpEnabled = true;

	private boolean touchDisabled;

	private LayoutInflater inflater;
	private ScrollView scrollView;// refresh view is ScrollView
	private AdapterView adapterView;// refresh view is AdapterView

	private OnPullRefreshListener headerListener;// refresh header listener
	private ActionCallback footerListener;// refresh footer listener

	public PullToRefreshView(Context context) {
		super(context);
		// Both constructors add the header before any XML children are added, so it sits at index
		// 0.
		initHeader();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader();
	}

	/**
	 * Measures a view that has not been laid out yet, so its natural height is known before it is
	 * added.
	 */
	private static void measureView(View child) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// Padding 0 and parent spec 0 make the child's width depend on its own layout params
		// alone.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
		int lpHeight = params.height;
		int childHeightSpec;
		// A fixed positive height is measured exactly; match or wrap heights are measured
		// unconstrained, which yields the content's natural height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Moves the header margin by 30% of the finger movement and returns the new margin. For
	 * example, with headerHeight 100 and margin -100, a 20 px pull down adds 6, so the margin
	 * becomes -94; the cast truncates fractions toward zero.
	 */
	private int moveHeader(int py) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.headerView
				.getLayoutParams();

		float moveRate = py * 0.3F;
		float moveHeight = layoutParams.topMargin + moveRate;

		int lastHeight = layoutParams.topMargin;

		// During a pull up, downward movement is ignored while the margin's magnitude is at most
		// headerHeight, which keeps the header from reappearing while the footer is pulled.
		if (py > 0 && this.pullDirection == PULL_UP_STATE
				&& Math.abs(layoutParams.topMargin) <= this.headerHeight) {
			return lastHeight;
		}
		// During a pull down, upward movement is ignored once the margin's magnitude reaches
		// headerHeight, which stops the header at its hidden position of -headerHeight.
		if (py < 0 && this.pullDirection == PULL_DOWN_STATE
				&& Math.abs(layoutParams.topMargin) >= this.headerHeight) {
			return lastHeight;
		}

		layoutParams.topMargin = (int) moveHeight;
		this.headerView.setLayoutParams(layoutParams);
		invalidate();

		return layoutParams.topMargin;
	}

	private void initHeader() {
		// Both animations rotate the arrow about its center over 250 ms and hold the end angle;
		// flipUpAnimation turns it to -180 degrees.
		flipUpAnimation = new RotateAnimation(0.0F, -180.0F,	Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250L);
		flipUpAnimation.setFillAfter(true);
		flipDownAnimation = new RotateAnimation(-180.0F, 0.0F,	Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(250L);
		flipDownAnimation.setFillAfter(true);

		inflater = LayoutInflater.from(this.getContext());
		headerView = inflater.inflate(R.layout.refresh_header, this, false);
		headerLayout = (RelativeLayout) headerView.findViewById(R.id.pull_to_refresh_header);
		headerArrow = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
		headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
		updatedAtText = (TextView) headerView.findViewById(R.id.pull_to_refresh_updated_at);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);

		measureView(headerView);
		// The measured height becomes both the header's fixed height and its hidden offset: a top
		// margin of -headerHeight pulls it fully above the top edge.
		headerHeight = headerView.getMeasuredHeight();

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, this.headerHeight);
		params.topMargin = -headerHeight;
		addView(headerView, params);
	}

	private void findScrollable() {
		int childCount = getChildCount();
		// Header, scrollable child and footer must all be present. The loop skips the last child,
		// which is the footer, and a later match replaces an earlier one of the same kind.
		if (childCount < 3) {
			throw new IllegalArgumentException(
					"this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
		}
		for (int i = 0; i < childCount - 1; ++i) {
			View view = getChildAt(i);
			if (view instanceof AdapterView) {
				adapterView = (AdapterView) view;
			}
			if (view instanceof ScrollView
					&& !(view instanceof HorizontalScrollView)) {
				scrollView = (ScrollView) view;
			}
		}
		if (adapterView == null && scrollView == null) {
			throw new IllegalArgumentException(
					"must contain a AdapterView or ScrollView in this layout!");
		}
	}

	private void setHeaderMargin(int topMargin) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.headerView
				.getLayoutParams();
		layoutParams.topMargin = topMargin;
		this.headerView.setLayoutParams(layoutParams);
		invalidate();
	}

	/**
	 * Hides the header and resets it to the pull prompt; moving headerState off REFRESHING lets
	 * onInterceptTouchEvent claim drags again.
	 */
	public final void showPullLabel() {
		setHeaderMargin(-headerHeight);
		headerArrow.setVisibility(View.VISIBLE);
		headerArrow.setImageResource(R.drawable.ic_pulltorefresh_arrow_down_2);
		headerText.setText(R.string.pull_to_refresh_pull_label);
		headerProgress.setVisibility(View.GONE);
		headerState = PULL_TO_REFRESH;
	}

	public final void setFooterBackgroundColor(int color) {
		footerLayout.setBackgroundColor(color);
	}

	public final void setOnFooterRefreshListener(ActionCallback listener) {
		footerListener = listener;
	}

	public final void setOnHeaderRefreshListener(OnPullRefreshListener listener) {
		headerListener = listener;
	}

	public final void setPullDownEnabled(boolean enable) {
		pullDownEnabled = enable;
	}

	/**
	 * Footer counterpart: it resets the shared header margin to -headerHeight, which moves the
	 * content back to rest, and clearing REFRESHING re-enables drags.
	 */
	public final void showPullUpLabel() {
		setHeaderMargin(-headerHeight);
		footerArrow.setVisibility(View.VISIBLE);
		footerArrow.setImageResource(R.drawable.ic_pulltorefresh_arrow_up_2);
		footerText.setText(R.string.pull_to_refresh_footer_pull_label);
		footerProgress.setVisibility(View.GONE);
		footerState = PULL_TO_REFRESH;
	}

	public final void setHeaderBackgroundColor(int color) {
		headerLayout.setBackgroundColor(color);
	}

	public final void setPullUpEnabled(boolean enable) {
		pullUpEnabled = enable;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Created here rather than in the constructor so it is added after the XML children and
		// ends up as the last child.
		footerView = inflater.inflate(R.layout.refresh_footer, this, false);
		footerLayout = (RelativeLayout) footerView.findViewById(R.id.pull_to_refresh_footer);
		footerArrow = (ImageView) footerView.findViewById(R.id.pull_to_load_image);
		footerText = (TextView) footerView.findViewById(R.id.pull_to_load_text);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_load_progress);

		measureView(footerView);
		footerHeight = footerView.getMeasuredHeight();

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, this.footerHeight);
		addView(footerView, params);

		// Runs after the footer is added, so the child count already includes both the header and
		// the footer.
		findScrollable();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Raw screen Y is used so the deltas do not shift as the header margin moves this view's
		// content.
		int y = (int) event.getRawY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only ACTION_DOWN stores lastTouchY here, so the first move seen by onTouchEvent is
			// measured from the down point.
			this.lastTouchY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int py = y - this.lastTouchY;
			// Movements of 10 px or less stay with the child, as taps or small scrolls.
			if (Math.abs(py) > 10) {
				boolean intercept = false;
				// No new drag is claimed while a header or footer refresh is running.
				if (this.headerState == REFRESHING
						|| this.footerState == REFRESHING) {
					intercept = false;
				} else {
					if (this.adapterView != null) {
						if (py > 0) {
							View child = this.adapterView.getChildAt(0);
							// An empty list has no first child, so the pull is not claimed.
							if (child == null) {
								return false;
							}
							if (this.adapterView.getFirstVisiblePosition() == 0
									&& child.getTop() == 0) {
								this.pullDirection = PULL_DOWN_STATE;
								return true;
							}
							int top = child.getTop();
							int padding = this.adapterView.getPaddingTop();
							// Allows up to 8 px between the first row and the list's top padding;
							// for example, padding 10 with a row top of 16 still counts as the
							// top.
							if (this.adapterView.getFirstVisiblePosition() == 0
									&& Math.abs(top - padding) <= 8) {
								this.pullDirection = PULL_DOWN_STATE;
								return true;
							}
						} else if (py < 0) {
							View child = this.adapterView.getChildAt(this.adapterView.getChildCount() - 1);
							if (child == null) {
								return false;
							}
							// Counts as the bottom when the last shown row is the last item and
							// its bottom does not go past this layout's height.
							if ((child.getBottom() <= getHeight()) && (this.adapterView.getLastVisiblePosition() == (this.adapterView.getCount() - 1))) {
								this.pullDirection = PULL_UP_STATE;
								return true;
							}
						}
					}
					// falls back to the ScrollView when the AdapterView is not at an edge
					if (this.scrollView != null) {
						View child = this.scrollView.getChildAt(0);
						// The top is scrollY 0; the bottom is reached when the content height fits
						// within this layout's height plus scrollY.
						if (py > 0 && this.scrollView.getScrollY() == 0) {
							this.pullDirection = PULL_DOWN_STATE;
							intercept = true;
						} else if ((py < 0)
								&& (child.getMeasuredHeight() <= getHeight()
										+ this.scrollView.getScrollY())) {
							this.pullDirection = PULL_UP_STATE;
							intercept = true;
						} else {
							intercept = false;
						}
					} else {
						intercept = false;
					}
				}

				if (intercept) {
					return true;
				}

			}
			break;
		}

		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While touchDisabled is set, every touch event is consumed and ignored.
		if (this.touchDisabled) {
			return true;
		}

		boolean flag;
		int y = (int) event.getRawY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int py = y - this.lastTouchY;
			if (this.pullDirection == PULL_DOWN_STATE) {
				if (this.pullDownEnabled) {
					// Pull down and pull up both move the header margin, because the footer
					// follows the content.
					int headHeight = moveHeader(py);
					// A margin of 0 or more means the whole header is visible, so a release would
					// refresh; between -headerHeight and 0 the label goes back to the pull prompt.
					if (headHeight >= 0 && this.headerState != RELEASE_TO_REFRESH) {
						headerText.setText(R.string.pull_to_refresh_release_label);
						updatedAtText.setVisibility(View.VISIBLE);
						headerArrow.clearAnimation();
						headerArrow.startAnimation(flipUpAnimation);
						this.headerState = RELEASE_TO_REFRESH;
					} else if (headHeight < 0 && headHeight > -headerHeight) {
						headerArrow.clearAnimation();
						headerArrow.startAnimation(flipUpAnimation);
						headerText.setText(R.string.pull_to_refresh_pull_label);
						this.headerState = PULL_TO_REFRESH;
					}
				}
			} else if (this.pullDirection == PULL_UP_STATE) {
				if (this.pullUpEnabled) {
					int footerHeight = moveHeader(py);
					// The footer is fully revealed once the margin is at least headerHeight plus
					// footerHeight below zero; for example, -180 with a header of 100 and a footer
					// of 80.
					if (Math.abs(footerHeight) >= this.headerHeight
							+ this.footerHeight
							&& this.footerState != RELEASE_TO_REFRESH) {
						footerText.setText(R.string.pull_to_refresh_footer_release_label);
						footerArrow.clearAnimation();
						footerArrow.startAnimation(flipUpAnimation);
						this.footerState = RELEASE_TO_REFRESH;
					} else if (Math.abs(footerHeight) < this.headerHeight
							+ this.footerHeight) {
						footerArrow.clearAnimation();
						footerArrow.startAnimation(flipUpAnimation);
						footerText.setText(R.string.pull_to_refresh_footer_pull_label);
						this.footerState = PULL_TO_REFRESH;
					}
				}
			}

			// Updated after each move so the next delta covers only the new movement.
			this.lastTouchY = y;
			flag = super.onTouchEvent(event);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.headerView.getLayoutParams();
			int topMargin = layoutParams.topMargin;
			// On release the margin decides the outcome. If the threshold was reached, the header
			// or footer is parked in view and its listener is called; otherwise the header snaps
			// back to -headerHeight.
			if (this.pullDirection == PULL_DOWN_STATE) {
				if (topMargin >= 0) {
					this.headerState = REFRESHING;
					// A margin of 0 keeps the header fully visible while refreshing, until
					// showPullLabel hides it.
					setHeaderMargin(0);
					headerArrow.setVisibility(View.GONE);
					headerArrow.clearAnimation();
					headerArrow.setImageDrawable(null);
					headerProgress.setVisibility(View.VISIBLE);
					headerText.setText(R.string.pull_to_refresh_refreshing_label);
					if (this.headerListener != null) {
						this.headerListener.onPullRefresh(this);
					}
				} else {
					setHeaderMargin(-headerHeight);
				}
			} else if (this.pullDirection == PULL_UP_STATE) {
				if (Math.abs(topMargin) >= this.headerHeight + this.footerHeight) {
					this.footerState = REFRESHING;
					// Parks the content so the footer shows in full while loading.
					setHeaderMargin(-(this.headerHeight + this.footerHeight));
					footerArrow.setVisibility(View.GONE);
					footerArrow.clearAnimation();
					footerArrow.setImageDrawable(null);
					footerProgress.setVisibility(View.VISIBLE);
					footerText.setText(R.string.pull_to_refresh_footer_refreshing_label);
					if (this.footerListener != null) {
						this.footerListener.onUpdate();
					}
				} else {
					setHeaderMargin(-headerHeight);
				}
			}

			flag = super.onTouchEvent(event);
			break;
		default:
			flag = super.onTouchEvent(event);
		}

		return flag;
	}
}
