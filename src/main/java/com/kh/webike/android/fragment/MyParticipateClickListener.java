package com.kh.webike.android.fragment;

import android.view.View;

final class MyParticipateClickListener
  implements View.OnClickListener
{
  final ActivityMyParticipateFragment fragment;

  MyParticipateClickListener(ActivityMyParticipateFragment paramActivityMyParticipateFragment)
  {
    this.fragment = paramActivityMyParticipateFragment;
  }

  /**
   * Passes every click to the static onJoinClick with the owning fragment.
   */
  public final void onClick(View paramView)
  {
    ActivityMyParticipateFragment.onJoinClick(this.fragment);
  }
}
