/*
 * Scales pixel values from a 720-wide design to the device width, and hides or opens the soft
 * keyboard for an EditText.
 */
package com.kh.webike.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.kh.webike.android.SitApplication;

public final class DensityUtil {

	public static int scaleToDevice(Context context, int pixel) {
		SitApplication baseApp = (SitApplication) context.getApplicationContext();
		// A non-zero getPageIndex is used as the width; otherwise the saved "width" preference is
		// parsed. Integer division truncates: width 1080 and pixel 7 give 7560 / 720 = 10. The
		// default "-1" gives -pixel / 720, which is 0 for any pixel below 720.
		if (baseApp.getPageIndex() == 0) {
			SharedPreferences settings = context.getSharedPreferences("WEBIKE", Context.MODE_PRIVATE);
			String width = settings.getString("width", "-1");
			return ((Integer.parseInt(width)) * pixel) / 720;
		}
		return (baseApp.getPageIndex() * pixel) / 720;
	}

	/**
	 * 隐藏键盘
	 * 
	 * @param context
	 *            上下文参数（当前类的对象Content）
	 * @param imgBack
	 *            隐藏键盘触发事件的View对象
	 */
	public static void hideKeyboard(Context context, EditText imgBack) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(imgBack.getWindowToken(), 0);

	}

	/**
	 * 打开键盘
	 */
	public static void toggleKeyboard(EditText text) {
		text.requestFocus();
		InputMethodManager imm = (InputMethodManager) text.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding first puts the keyboard in a known closed state, so the toggle that follows opens
		// it.
		imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
		imm.toggleSoftInputFromWindow(text.getWindowToken(), InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);

	}

}
