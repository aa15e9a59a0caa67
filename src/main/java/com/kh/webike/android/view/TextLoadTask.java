/*
 * Loads the full text of a message in the background and shows it in the given TextView. loadText
 * requests type 4 from MessageApi and, on result "1", decrypts the "content" field with
 * DesCodec.decryptDesHex. onPostExecute reveals and fills the TextView only for non-empty text.
 * commentLoadBlocked is true while the task runs and false afterwards, whatever the outcome.
 */
package com.kh.webike.android.view;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.TextView;

import com.kh.webike.android.message.MessageApi;
import com.kh.webike.android.util.DesCodec;

import java.util.Map;

/**
 * 下载消息内容的异步任务
 */
final class TextLoadTask extends AsyncTask {
  final ActivityDirectMsgItemFragmentView view;
  String itemId = null;
  TextView textView = null;

  public TextLoadTask(final ActivityDirectMsgItemFragmentView view, String msgid, TextView textView) {
    super();
    this.view = view;
    this.itemId = msgid;
    this.textView = textView;
  }

  private String loadText() {
    String fullText = null;

    try {
      Map<String, Object> requestMap = MessageApi.buildTaskMessage(view.activity, itemId, String.valueOf(4));

      // A response with no "result" becomes the text "null" and yields no text.
      String result = String.valueOf(requestMap.get("result"));
      if (!TextUtils.isEmpty(result)) {
        if ("1".equals(result)) {
          String contentInfo = String.valueOf(requestMap.get("content"));
          if (!TextUtils.isEmpty(contentInfo)) {
            fullText = DesCodec.decryptDesHex(contentInfo, "CHANGEME");
          }
        }
      }

    } catch (Exception e) {
      // Any request or decryption exception is printed, and null is returned, so the TextView is
      // left unchanged.
      e.printStackTrace();
    }

    return fullText;
  }

  @Override
  protected final Object doInBackground(Object... params) {
    return loadText();
  }

  @Override
  protected final void onPostExecute(Object result) {
    String text = (String) result;

    if (!TextUtils.isEmpty(text)) {
      // The loaded mark is set only when there is text to show, so an empty result leaves the
      // comment marked as not loaded.
      ActivityDirectMsgItemFragmentView.markCommentLoaded(view);

      textView.setVisibility(TextView.VISIBLE);

      textView.setText(text);
    }
    view.commentLoadBlocked = false;
    super.onPostExecute(result);
  }

  @Override
  protected final void onPreExecute() {
    view.commentLoadBlocked = true;
    super.onPreExecute();
  }
}
