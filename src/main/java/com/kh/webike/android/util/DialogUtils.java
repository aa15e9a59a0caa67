/*
 * Creates AlertDialog builders with an optional title, message and buttons, and manages one
 * spinner ProgressDialog kept in a static field shared by every caller. showProgressDialog builds
 * a new dialog only when none is showing, so repeated calls while one is visible keep that one.
 * dismissProgressDialog closes it and clears the field.
 */
package com.kh.webike.android.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;

import com.kh.webike.android.R;

public final class DialogUtils {

	public static ProgressDialog progressDialog = null;

	public static AlertDialog alertDialog = null;

	/**
	 * 方法描述：创建AlertDialog构造器（OnClickListiner默认Positive:关闭对话框，Negative:关闭对话框）
	 * 
	 * @param context
	 * @param title
	 * @param msg
	 */
	public static AlertDialog.Builder buildDialog(Context context, String title, String msg, boolean isCancelable, String positiveText, String negativeText, DialogInterface.OnClickListener positiveClickListener, DialogInterface.OnClickListener negativeClickListener) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		if (!TextUtils.isEmpty(msg)) {
			builder.setMessage(msg);
		}
		builder.setCancelable(isCancelable);
		// A button is added only when its text is non-empty. A listener passed with empty text is
		// ignored, and a null listener falls back to a dismissing listener.
		if (!TextUtils.isEmpty(positiveText)) {
			if (positiveClickListener != null) {
				builder.setPositiveButton(positiveText, positiveClickListener);
			} else {
				builder.setPositiveButton(positiveText, new DialogDismissListener());
			}
		}
		if (!TextUtils.isEmpty(negativeText)) {
			if (negativeClickListener != null) {
				builder.setNegativeButton(negativeText, negativeClickListener);
			} else {
				builder.setNegativeButton(negativeText, new DismissClickListener());
			}
		}
		return builder;
	}

	/**
	 * 方法描述：关闭progressDialog对话框
	 */
	public static void dismissProgressDialog() {
		// A dialog that exists but is not showing is neither dismissed nor cleared; the next
		// showProgressDialog call replaces the reference.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * 方法描述：打开progressDialog对话框
	 */
	public static void showProgressDialog(Context context, boolean isCancelable) {
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(isCancelable);
			// 标题为空且内容为空则显示默认对话框样式
			if (TextUtils.isEmpty(null) && TextUtils.isEmpty(null)) {
				progressDialog.show();
				progressDialog.getWindow().setGravity(Gravity.CENTER);
				progressDialog.setContentView(R.layout.custom_progressdialog);
			} else {
				if (!TextUtils.isEmpty(null)) {
					progressDialog.setTitle(null);
				}
				if (!TextUtils.isEmpty(null)) {
					progressDialog.setMessage(null);
				}
				progressDialog.show();
				progressDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			}

		}
	}

}
