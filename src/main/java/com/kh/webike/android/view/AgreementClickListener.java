/*
 * Click handler that forwards every click to openConfiguration on the AgreementFragmentView it was
 * built with.
 */
package com.kh.webike.android.view;

import android.view.View;

final class AgreementClickListener implements View.OnClickListener {
	final AgreementFragmentView view;

	AgreementClickListener(AgreementFragmentView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View objView) {
		this.view.openConfiguration();
	}
}
