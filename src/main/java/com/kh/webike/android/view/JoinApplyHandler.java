/*
 * Receives the outcome of the join-apply network request on the handler's thread and updates the
 * fragment view. Message 1 saves the response held in the view's extras and shows the success
 * dialog, while message -1 shows the error dialog. Both dismiss the progress dialog first and
 * clear extras last. The view is held through a weak reference, so a message that arrives after
 * the view has been collected only closes the progress dialog.
 */
package com.kh.webike.android.view;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.kh.webike.android.util.DialogUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

// 异步消息的类
final class JoinApplyHandler extends Handler {
	// 当前的Fragmentview的context的弱引用
	WeakReference viewRef;

	// 构造器
	JoinApplyHandler(ActivityJoinApplyFragmentView context) {
		super();
		viewRef = null;
		viewRef = new WeakReference(
				context);
	}

	@Override
	public final void handleMessage(Message msg) {
		// 取得当前的Fragmentview的context的弱引用
		ActivityJoinApplyFragmentView view = (ActivityJoinApplyFragmentView) viewRef
				.get();
		super.handleMessage(msg);
		switch (msg.what) {
		case -1:
			// 关闭进度框
			DialogUtils.dismissProgressDialog();
			// This check comes after the progress dialog is dismissed, so the spinner closes even
			// when the view is gone.
			if (view == null) {
				break;
			}
			if (view.extras != null) {
				Map<String, ?> mapExtra = view.extras;
				// 处理各种错误
				ActivityJoinApplyFragmentView.showJoinErrorDialog(view);
				// 状态码分析
				String strResult = String
						.valueOf(view.extras
								.get("result"));
				// 按结果码分支，目前各分支均无处理
				if (TextUtils.isEmpty(strResult)
						|| "0".equals(strResult)) {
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
			// Clearing extras keeps the next message from reading a stale response.
			view.extras = null;
			break;
		case 1:
			// 关闭进度框
			DialogUtils.dismissProgressDialog();
			if (view == null) {
				break;
			}
			if (view.extras != null) {
				// 申请结果的处理
				ActivityJoinApplyFragmentView.saveJoinMessage(view, view.extras);
				// 显示成功提示框
				ActivityJoinApplyFragmentView.showJoinSuccessDialog(view);
			}
			view.extras = null;
			break;
		default:
			break;
		}

	}
}
