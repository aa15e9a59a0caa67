package com.kh.webike.android.fragment;

import android.view.View;

import com.kh.webike.android.util.FragmentNavigator;

final class MyParticipateClickListener
  implements View.OnClickListener
{
  final ActivityMyParticipateFragment fragment;

  MyParticipateClickListener(ActivityMyParticipateFragment paramActivityMyParticipateFragment)
  {
    this.fragment = paramActivityMyParticipateFragment;
  }

  /**
   * Every click opens the activity search of the owning fragment, where activities are joined.
   */
  public final void onClick(View paramView)
  {
    FragmentNavigator.showSearch(this.fragment.activity, this.fragment, false);
  }
}
