/*
 * Each click on the attached view calls showSystemMessage on the owning fragment; the clicked view
 * itself is not used.
 */
package com.kh.webike.android.fragment;

import android.view.View;

final class RetryClickListener
  implements View.OnClickListener
{
  final ActivityMyParticipateFragment fragment;

  RetryClickListener(ActivityMyParticipateFragment paramActivityMyParticipateFragment)
  {
    this.fragment = paramActivityMyParticipateFragment;
  }

  public final void onClick(View paramView)
  {
    this.fragment.showSystemMessage();
  }
}
