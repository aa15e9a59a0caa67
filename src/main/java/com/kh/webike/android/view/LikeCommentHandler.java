/*
 * Applies the results of the count and like requests on the thread that created this handler.
 * Codes 3 and -3 come from LikeCommentCountRunnable through pendingMap, and codes 4 and -4 come
 * from LikeUpdateRunnable through sentMap. Each branch clears the map it consumed. The view is
 * held through a WeakReference, so messages that arrive after the view is collected are dropped.
 */
package com.kh.webike.android.view;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

/**
 * 点赞的异步处理器
 */
final class LikeCommentHandler extends Handler {
  WeakReference viewRef = null;

  LikeCommentHandler(final ActivityDirectMsgItemFragmentView view) {
    super();
    viewRef = new WeakReference(view);
  }

  public final void handleMessage(Message msg) {
    final ActivityDirectMsgItemFragmentView view = (ActivityDirectMsgItemFragmentView) viewRef.get();
    super.handleMessage(msg);
    if (view == null) {
      return;
    }

    switch (msg.what) {
    case -3:
      // On failure both counts are shown as "0".
      ActivityDirectMsgItemFragmentView.applyPraiseCount(view, "0");
      view.setCommentCount("0");
      view.pendingMap = null;
      break;

    case 3:
      // Only keys that are present and non-empty overwrite a displayed count; for example {"like":
      // 5} sets the likes to "5" and leaves the comment count unchanged.
      if (view.pendingMap != null) {
        if (view.pendingMap.get("like") != null) {
          String likes = String.valueOf(view.pendingMap.get("like"));
          if (!TextUtils.isEmpty(likes)) {
            ActivityDirectMsgItemFragmentView.applyPraiseCount(view, likes);
          }
        }

        if (view.pendingMap.get("comment") != null) {
          String comments = String.valueOf(view.pendingMap.get("comment"));
          if (!TextUtils.isEmpty(comments)) {
            view.setCommentCount(comments);
          }
        }
      }
      view.pendingMap = null;
      break;

    case 4:
      // The praise state is refreshed first, after LikeUpdateRunnable has already written the
      // local record, and then the counts returned by the like request are applied.
      view.updatePraiseState();

      if (view.sentMap != null) {
        if (view.sentMap.get("like") != null) {
          String likes = String.valueOf(view.sentMap.get("like"));
          if (!TextUtils.isEmpty(likes)) {
            ActivityDirectMsgItemFragmentView.applyPraiseCount(view, likes);
          }
        }

        if (view.sentMap.get("comment") != null) {
          String comments = String.valueOf(view.sentMap.get("comment"));
          if (!TextUtils.isEmpty(comments)) {
            view.setCommentCount(comments);
          }
        }
      }

      view.sentMap = null;
      break;

    case -4:
      // A failed like request changes nothing on screen; it only drops the response.
      view.sentMap = null;
      break;

    default:
      break;
    }
  }
}
