/*
 * Walks the children of the fragment's direct list, giving unpositioned item views their child
 * index and, in long lists, calling resetLogo on items far from the fragment's current count.
 */
package com.kh.webike.android.fragment;

import com.kh.webike.android.view.ActivityAllFromDirectAdapterNewView;

final class UpdateVisibleItemsRunnable
  implements Runnable
{
  final ActivityMainFragment fragment;

  UpdateVisibleItemsRunnable(ActivityMainFragment paramActivityMainFragment)
  {
    this.fragment = paramActivityMainFragment;
  }

  public final void run()
  {
    try
    {
      for (int i = 0; i < this.fragment.directListLayout.getChildCount(); i++)
      {
        if ((this.fragment.directListLayout.getChildAt(i) instanceof ActivityAllFromDirectAdapterNewView))
        {
          ActivityAllFromDirectAdapterNewView localActivityAllFromDirectAdapterNewView = (ActivityAllFromDirectAdapterNewView)this.fragment.directListLayout.getChildAt(i);
          // Both the view position and getCount() must be non-zero for the reset check, and a view
          // still at position 0 takes its child index instead; with 60 children and a count of 30,
          // positions 22 to 38 keep their logo and 40 is reset.
          if ((localActivityAllFromDirectAdapterNewView.getPosition() != 0) && (this.fragment.getCount() != 0))
          {
            // once the list holds over 50 views, items more than 8 positions away are reset
            if ((this.fragment.directListLayout.getChildCount() > 50) && ((localActivityAllFromDirectAdapterNewView.getPosition() > this.fragment.getCount() + 8) || (localActivityAllFromDirectAdapterNewView.getPosition() < this.fragment.getCount() - 8)))
              localActivityAllFromDirectAdapterNewView.resetLogo();
          }
          else if (localActivityAllFromDirectAdapterNewView.getPosition() == 0)
            localActivityAllFromDirectAdapterNewView.setPosition(i);
        }
      }
      return;
    }
    catch (Exception localException)
    {
    }
  }
}
