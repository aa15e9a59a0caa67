/*
 * Keeps help-page navigation inside the WebView and reports load errors to OnLineHelpFragmentView
 * as message -1 on its listener handler.
 */
package com.kh.webike.android.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HelpWebViewClient extends WebViewClient {
	
	private final OnLineHelpFragmentView outerView;
	
	HelpWebViewClient(OnLineHelpFragmentView outerView) {
		this.outerView = outerView;
	}
	
	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		/* 错误页面本身出错时不再通知 */
		if (!failingUrl.equals("file:///android_asset/headgps_error_cn.htm") && !failingUrl.equals("file:///android_asset/headgps_error_en.htm")) {
			// The two bundled error pages are excluded, so a failure while showing an error page
			// raises no further -1.
			this.outerView.listener.sendEmptyMessage(-1);
		}
	}

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    	// Returning true after loading tells the WebView the URL is handled, so links open here
    	// rather than in another app.
    	view.loadUrl(url);		
    	return true;
	}
    
}
