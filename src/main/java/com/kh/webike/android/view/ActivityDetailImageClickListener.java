package com.kh.webike.android.view;

import android.os.Bundle;
import android.view.View;

import com.kh.webike.android.activity.PhotoViewerActivity;
import com.kh.webike.android.util.FragmentNavigator;

final class ActivityDetailImageClickListener
  implements View.OnClickListener
{
  final ActivityDetailFragmentView2 detailView;

  ActivityDetailImageClickListener(ActivityDetailFragmentView2 paramActivityDetailFragmentView2)
  {
	detailView = paramActivityDetailFragmentView2;
  }

  /**
   * For a closed activity the click only shows its alert. With a loaded activity, the large-image viewer
   * opens for that activity id; otherwise the fallback handler runs.
   */
  public final void onClick(View paramView)
  {
    if (detailView.hasError) {
      ActivityDetailFragmentView2.showActivityClosedAlert(detailView);
    }
    else if (detailView.activityBean != null)
    {
      Bundle localBundle = new Bundle();
      localBundle.putString("inputType", "activityBigImg");
      localBundle.putString("activityid", detailView.activityBean.getActivityId());
      FragmentNavigator.launchActivity(detailView.activity, PhotoViewerActivity.class, localBundle);
    }
    else {
      ActivityDetailFragmentView2.showInputErrorAlert(detailView);
    }
  }
}
