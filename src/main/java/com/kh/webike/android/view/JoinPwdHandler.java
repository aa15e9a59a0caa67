/*
 * Receives the outcome of the password join request on the handler's thread and updates the
 * password fragment view. Message 1 saves the response held in loginInfo and shows the success
 * dialog, while message -1 shows the error dialog. Both dismiss the progress dialog first and
 * clear loginInfo last. The view is held through a weak reference, and once it has been collected
 * the message is ignored entirely.
 */
package com.kh.webike.android.view;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.kh.webike.android.util.DialogUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

// 异步消息的类
final class JoinPwdHandler extends Handler {
	/**
	 * A weak reference means a pending message does not keep the fragment view reachable.
	 */
	WeakReference viewRef;

	// 构造器
	JoinPwdHandler(ActivityJoinPwdFragmentView context) {
		super();
		viewRef = null;
		viewRef = new WeakReference(context);
	}

	@Override
	public final void handleMessage(Message msg) {
		// 取得View

		ActivityJoinPwdFragmentView view = (ActivityJoinPwdFragmentView) viewRef
				.get();
		super.handleMessage(msg);
		if (view == null) {
			return;
		}
		switch (msg.what) {
		// showJoinErrorDialog runs even when loginInfo is null, unlike the join-apply handler, which
		// checks first.
		case -1:
			// 关闭进度框
			DialogUtils.dismissProgressDialog();
			// 错误的处理方式
			view.showJoinErrorDialog();
			if (view.loginInfo != null) {
				Map<String, ?> mapHashMap = view.loginInfo;
				String strResult = String
						.valueOf(view.loginInfo.get("result"));
				// 按结果码分支，目前各分支均无处理
				if (TextUtils.isEmpty(strResult) || "0".equals(strResult)) {
				} else if ("2".equals(strResult)) {
				} else if ("3".equals(strResult)) {
				} else if ("4".equals(strResult)) {
				} else if ("5".equals(strResult)) {
				} else if ("6".equals(strResult)) {
				} else if ("7".equals(strResult)) {
				} else if ("9".equals(strResult)) {
				} else if ("10".equals(strResult)) {
				} else if ("11".equals(strResult)) {
				} else if ("12".equals(strResult)) {
				} else if ("13".equals(strResult)) {
				} else if ("14".equals(strResult)) {
				} else if ("15".equals(strResult)) {
				}
			}
			view.loginInfo = null;
			break;
		case 1:
			// 关闭进度框
			DialogUtils.dismissProgressDialog();
			if (view.loginInfo != null) {
				// 处理结果
				view.saveJoinedActivity(view.loginInfo);
				// 后续跳转
				view.showJoinSuccessDialog();
			}
			// Clearing loginInfo keeps the next message from reading a stale response.
			view.loginInfo = null;
			break;
		default:
			break;
		}
	}

}
