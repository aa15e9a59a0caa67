package com.kh.webike.android.fragment;

import android.view.View;

/**
 * Every click on the attached view calls retryLoad for the owning fragment.
 */
final class MainClickListener
  implements View.OnClickListener
{
  final ActivityMainFragment fragment;

  MainClickListener(ActivityMainFragment paramActivityMainFragment)
  {
    this.fragment = paramActivityMainFragment;
  }

  public final void onClick(View paramView)
  {
    ActivityMainFragment.retryLoad(this.fragment);
  }
}
