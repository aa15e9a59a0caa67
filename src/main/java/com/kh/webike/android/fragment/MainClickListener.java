package com.kh.webike.android.fragment;

import android.view.View;

/**
 * Every click on the attached view opens the search view of the owning fragment.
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
    this.fragment.navigateFromFragment();
  }
}
