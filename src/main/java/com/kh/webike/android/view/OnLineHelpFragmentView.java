/*
 * Shows the online help page in a WebView below a title bar. initView builds the bar, forms the
 * help address from the device language, gives the WebView its client, and starts a background
 * thread with that address. getHttpStatus sends a HEAD request and returns the response code. The
 * most recently built view is kept in a static field for getInstance. The back button's listener
 * gets this view, and showConfigurationMain returns to the configuration screen only when the host
 * fragment is a ConfigurationMainFragment.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.fragment.ConfigurationMainFragment;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.FragmentNavigator;

import java.io.IOException;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

public class OnLineHelpFragmentView extends LinearLayout {

	private Activity activity = null;
	private Fragment fragment = null;
	/**
	 * Overwritten by each constructor call, so getInstance returns the latest view built, or null
	 * before any.
	 */
	private static OnLineHelpFragmentView instance;
	private View rootView = null;

	private LinearLayout headLayout = null;// 标题布局
	private Top_LinearLayout topBar = null;// ＴｉｔｌｅＢａｒ
	private ImageButton backButton = null;
	private TextView titleTv = null;// 控制器标题

	WebView webView = null;
	String url = null;

	HelpWebHandler listener = new HelpWebHandler(this);

	public OnLineHelpFragmentView(Activity activity, Fragment fragment) {
		super(activity);
		this.activity = activity;
		this.fragment = fragment;
		instance = this;
	}

	/**
	 * Does network I/O, so it must not be called on the main thread. A new client is made on every
	 * call.
	 */
	static int getHttpStatus(final String str) {
		int status = 200;
		HttpResponse response = null;
		try {
			HttpHead httpHead = new HttpHead(str);
			HttpClient httpClient = new DefaultHttpClient();
			response = httpClient.execute(httpHead);
			status = response.getStatusLine().getStatusCode();
		} catch (IOException e) {
		}
		// If the request throws an IOException, the default of 200 is returned.
		return status;
	}

	public static OnLineHelpFragmentView getInstance() {
		return instance;
	}

	static String getLanguageCode() {
		// Only the first two letters of the language are compared: "zh" gives zh_CN, and any other
		// language, for example "fr", gives en_US.
		if (Locale.getDefault().getLanguage().substring(0, 2).equals("zh")) {
			return "zh_CN";
		} else {
			return "en_US";
		}
	}

	public final Activity getActivity() {
		return activity;
	}

	public final Fragment getFragment() {
		return fragment;
	}

	public final void initView() {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.online_help_fragment_layout, this);
		topBar = new Top_LinearLayout(activity);
		topBar.initViews();
		headLayout = (LinearLayout) rootView.findViewById(R.id.headLayout);
		AppUtils.setViewSize(activity, headLayout, LayoutParams.MATCH_PARENT, 100);
		headLayout.addView(topBar);
		backButton = topBar.getLeftImgBtn();
		titleTv = topBar.getTitleText();
		titleTv.setText(activity.getString(R.string.onlineHelp));
		webView = (WebView) rootView.findViewById(R.id.webview_help);
		// The page path contains the language code from getLanguageCode.
		url = "http://www.help-site.example/help/" + getLanguageCode() + "/index.htm";
		webView.setWebViewClient(new HelpWebViewClient(this));
		// The address is handed to a separate thread, keeping any network work in it off the main
		// thread.
		new Thread(new HelpMessageRunnable(this, url)).start();
		webView.getSettings().setJavaScriptEnabled(true); // 设置支持javascript脚本
		backButton.setOnClickListener(new HelpClickListener(this));
	}

	public final void showConfigurationMain() {
		// With any other host fragment this does nothing.
		if (fragment instanceof ConfigurationMainFragment) {
			FragmentNavigator.showConfiguration(activity, fragment);
		}
	}
}
