/*
 * Click listener that passes every click to the about view's static showAgreement call, whichever
 * view was clicked.
 */
package com.kh.webike.android.view;

import android.view.View;

final class AboutFragmentClickListener
  implements View.OnClickListener
{
  final AboutFragmentView aboutView;
  
  AboutFragmentClickListener(AboutFragmentView paramAboutFragmentView) {
	aboutView = paramAboutFragmentView;
  }

  public final void onClick(View paramView)
  {
    AboutFragmentView.showAgreement(aboutView);
  }
}
