/*
 * Runnable that walks the direct-message layout's children and acts only on the
 * ActivityDirectMsgItemFragmentView ones; other child types are skipped.
 */
package com.kh.webike.android.view;

final class ActivityDetailCheckVisibleTask
  implements Runnable
{
  final ActivityDetailFragmentView2 detailView;

  ActivityDetailCheckVisibleTask(ActivityDetailFragmentView2 paramActivityDetailFragmentView2)
  {
	detailView = paramActivityDetailFragmentView2;
  }

  // Assigns missing item positions and, in long lists, releases the images of items far from the visible position.
  public final void run()
  {
    try
    {
      for (int i = 0; i < detailView.directMsgLayout.getChildCount(); i++)
      {
        if ((detailView.directMsgLayout.getChildAt(i) instanceof ActivityDirectMsgItemFragmentView))
        {
          ActivityDirectMsgItemFragmentView localActivityDirectMsgItemFragmentView = (ActivityDirectMsgItemFragmentView)detailView.directMsgLayout.getChildAt(i);
          // Position 0 marks an item not yet numbered, and a visible position of 0 turns releasing
          // off; in both cases only the numbering step may run.
          if ((localActivityDirectMsgItemFragmentView.getPosition() == 0) || (detailView.getVisiblePosition() == 0)) {
            if (localActivityDirectMsgItemFragmentView.getPosition() == 0) {
              localActivityDirectMsgItemFragmentView.setPosition(i);
            }
          }
          else if ((detailView.directMsgLayout.getChildCount() >= 50) && ((localActivityDirectMsgItemFragmentView.getPosition() > detailView.getVisiblePosition() + 10) || (localActivityDirectMsgItemFragmentView.getPosition() < detailView.getVisiblePosition() - 10))) {
            // Example: with 60 children and visible position 20, items at positions 31 and above
            // or 9 and below drop their images; with fewer than 50 children nothing is released.
            localActivityDirectMsgItemFragmentView.resetImage();
          }
        }
      }
    }
    catch (Exception localException)
    {
      // Any exception ends the pass quietly, leaving later children untouched until the next run.
      return;
    }
  }
}
