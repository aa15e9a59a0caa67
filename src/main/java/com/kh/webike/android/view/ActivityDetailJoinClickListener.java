/*
 * Join button handler that checks in order: a closed activity shows its alert, a logged-out user
 * gets the login prompt, a loaded activity bean leads to showActivityById, and otherwise the
 * fallback alert shows. Unlike the other detail buttons, it requires login before it looks at the
 * bean.
 */
package com.kh.webike.android.view;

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

  public final void onClick(View paramView)
  {
    if (detailView.hasError) {
      ActivityDetailFragmentView2.showActivityClosedAlert(detailView);
    }
    else if (AppUtils.isLoggedIn(detailView.activity))
    {
      if (detailView.activityBean != null)
      {
        ActivityDetailFragmentView2.showActivityById(detailView);
      }
      else {
        ActivityDetailFragmentView2.showInputErrorAlert(detailView);
      }
    }
    else {
      detailView.showLoginRequired();
    }
  }
}
