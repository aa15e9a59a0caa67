/*
 * Routes each click on its view to handleBack on the user position activity, with no checks of its
 * own.
 */
package com.kh.webike.android.activity;

import android.view.View;

final class UserPositionClickListener implements View.OnClickListener
{

	final ActivityUserPositionActivity activity;

	UserPositionClickListener(ActivityUserPositionActivity paramActivityUserPositionActivity)
	{
		this.activity = paramActivityUserPositionActivity;
	}

	@Override
	public final void onClick(View v)
	{
		this.activity.handleBack();
	}
}
