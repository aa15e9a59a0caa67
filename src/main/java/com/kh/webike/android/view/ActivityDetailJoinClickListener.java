package com.kh.webike.android.view;

import android.content.Context;
import android.view.View;

import com.kh.webike.android.util.AppUtils;

final class ActivityDetailJoinClickListener
  implements View.OnClickListener
{
  final ActivityDetailFragmentView2 detailView;

  ActivityDetailJoinClickListener(ActivityDetailFragmentView2 paramActivityDetailFragmentView2)
  {
	detailView = paramActivityDetailFragmentView2;
  }

  /**
   * Login is checked before the activity bean. A logged-out user gets the login dialog even when
   * no activity is loaded.
   */
  public final void onClick(View paramView)
  {
    if (detailView.menuShown) {
      ActivityDetailFragmentView2.access$5300(detailView);
    }
    else if (AppUtils.isLoggedIn((Context) detailView.activity))
    {
      if (detailView.activityBean != null)
      {
        ActivityDetailFragmentView2.access$2100(detailView);
      }
      else {
        ActivityDetailFragmentView2.access$6000(detailView);
      }
    }
    else {
      detailView.showLoginDialog();
    }
  }
}
