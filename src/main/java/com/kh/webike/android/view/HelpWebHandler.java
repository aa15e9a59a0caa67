/*
 * Handler that takes a status code in Message.what and loads either the view's help url or a
 * bundled error page chosen by language. It holds the view weakly, so a pending message does not
 * keep the view alive, and it returns early once the view is gone.
 */
package com.kh.webike.android.view;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class HelpWebHandler extends Handler {

    WeakReference viewRef;

    HelpWebHandler(final OnLineHelpFragmentView helpView) {
        super();

        this.viewRef = new WeakReference(helpView);

    }

    @Override
    public final void handleMessage(final Message msg) {
        final OnLineHelpFragmentView helpView = (OnLineHelpFragmentView)viewRef.get();
        if(helpView == null) {
            return;
        }

        // Codes outside 200–399 count as failure. For example, 404 shows the error page, while 302
        // loads the url.
        if(msg.what < 200 || msg.what >= 400) {
            helpView.webView.stopLoading();
            helpView.webView.clearView();

            // Only the code zh_CN gets the Chinese error file. Every other code gets the English
            // one.
            if(OnLineHelpFragmentView.getLanguageCode().equals("zh_CN")) {
                helpView.webView.loadUrl("file:///android_asset/headgps_error_cn.htm");
            } else {
                helpView.webView.loadUrl("file:///android_asset/headgps_error_en.htm");
            }
        } else {
            helpView.webView.loadUrl(helpView.url);
        }
    }



}
