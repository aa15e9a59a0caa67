/*
 * Fetches one kind of comment content for the message in outerView.channelItem and hands it to
 * outerView.handler. The response map is kept in the shared outerView.cache field, which
 * CommentContentHandler reads on code 3 and then clears. Failures set result -1 in that map and
 * post -3 instead. Type 4 yields decrypted text. Type 8 yields an image saved under files/comment
 * plus a thumbnail in bitmapCache. Type 2 yields voice bytes written under files/comment.
 */
package com.kh.webike.android.view;

import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;

import com.kh.webike.android.message.MessageRequests;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.BitmapUtils;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.DesCodec;
import com.kh.webike.android.util.FileUtils;

import java.io.File;
import java.util.HashMap;

final class CommentSubmitTask implements Runnable {
	
	private final MsgCommentContentItemFragmentAdapterView outerView;
	
	/** 请求的媒体类型 */
	private final int requestType;
	
	CommentSubmitTask(MsgCommentContentItemFragmentAdapterView outerView, int requestType) {
		this.outerView = outerView;
		this.requestType = requestType;
	}

	@Override
	public final void run() {
		// Cleared first so that no earlier response remains in the shared field while this request
		// runs.
		this.outerView.cache = null;
		try {
			/* 取得消息ID */
			String msgId = this.outerView.channelItem.getTitle();
			/* 请求种别 */
			String msgType = String.valueOf(requestType);
			/* 取得用户编号 */
			String userId = AppUtils.getUserId(this.outerView.activity);
			/* 取得访问密钥 */
			String accessToken = AppUtils.getUserToken(this.outerView.activity);
			/* 请求评论内容 */
			this.outerView.cache = MessageRequests.requestMessageAudio("http://api.example/khl/message",
																	   "msg_actaskmsg_pub_comment",
																	   "22",
																	   "2.8",
																	   "2",
																	   userId,
																	   accessToken,
																	   msgId,
																	   msgType,
																	   "");
			/* 取得错误代码 */
			String result = String.valueOf(this.outerView.cache.get("result"));
			// A missing result key becomes the text "null" through String.valueOf, which is not
			// empty, so it reaches the not-"1" branch. A null response map throws on get and lands
			// in the catch below.
			if (!TextUtils.isEmpty(result)) {
				/* 成功 */
				if ("1".equals(result)) {
					/* 类型4：取得加密的内容 */
					if (this.requestType == 4) {
						/* 取得内容 */
						String content = String.valueOf(this.outerView.cache.get("content"));
						// Empty content yields a null message object, and CommentContentHandler
						// skips drawing text for a null object.
						content = !TextUtils.isEmpty(content) ? DesCodec.decryptDesHex(content, "YOUR_KEY") : null;
						/* 发送消息 */
						Message msg = new Message();
						msg.what = 3;
						msg.obj = content;
						this.outerView.handler.sendMessage(msg);
					}
					/* 类型8：取得图片 */
					if (this.requestType == 8) {
						/* 缓存中没有时才取得 */
						if (this.outerView.bitmapCache.getBitmap(this.outerView.channelItem.getTitle() + "publicMsgCommentZoomW120H120") == null) {
							/* 取得照片内容 */
							byte[] realImage = (byte[])this.outerView.cache.get("content");
							/* 保存到文件系统 */
							if (realImage != null && realImage.length > 0) {
								// The request above has already run; the bitmapCache check only
								// skips decoding and saving. The full image is saved first. The
								// thumbnail is then decoded back from that file at 120 scaled by
								// DensityUtil for both sides, and stored under the same key the
								// check uses.
								File file = new File(this.outerView.activity.getFilesDir().getAbsoluteFile() + File.separator + "comment");
								if (!file.exists()) {
									file.mkdirs();
								}
								/* 解码 */
								Bitmap tmpBmp = BitmapUtils.decodeScaledBytes(this.outerView.activity, realImage);
								/* 保存Bitmap */
								FileUtils.saveBitmap(new File(file.getAbsolutePath() + File.separator + this.outerView.channelItem.getTitle() + "_comment_pic_b_public.dat"), tmpBmp, "jpg");
								/* 按照指定的宽高返回缩略图 */
								tmpBmp = BitmapUtils.decodeThumbnail(new File(file.getAbsolutePath() + File.separator + this.outerView.channelItem.getTitle() + "_comment_pic_b_public.dat").getAbsolutePath(), DensityUtil.scaleToDevice(this.outerView.activity, 120), DensityUtil.scaleToDevice(this.outerView.activity, 120), false);
								/* 写入缓存 */
								this.outerView.bitmapCache.putBitmap(this.outerView.channelItem.getTitle() + "publicMsgCommentZoomW120H120", tmpBmp);
							}
						}
						/* 传递消息 */
						this.outerView.handler.sendEmptyMessage(3);
					}
					/* 类型2：取得语音 */
					if (this.requestType == 2) {
						/* 取得语音内容 */
						byte[] realVoice = null;
						if (this.outerView.cache.get("content") != null) {
							realVoice = (byte[])this.outerView.cache.get("content");
						}
						File file = new File(this.outerView.activity.getFilesDir().getAbsoluteFile() + File.separator + "comment");
						if (!file.exists()) {
							file.mkdirs();
						}
						// The file is written even when the response had no content and realVoice
						// is still null. The file name is the message ID plus _comment_v.dat under
						// files/comment.
						FileUtils.writeBytesToPath(realVoice, file.getAbsolutePath() + File.separator + this.outerView.channelItem.getTitle() + "_comment_v.dat");
						/* 传递消息 */
						this.outerView.handler.sendEmptyMessage(3);
					}
				} else {
					/* 取得错误信息 */
					this.outerView.cache.put("result", "-1");
					// The server's code in the response map is overwritten with -1, and the
					// message text is set to the request name.
					this.outerView.cache.put("message", "msg_actaskmsg_pub_comment");
					/* 服务器连接错误 */
					this.outerView.handler.sendEmptyMessage(-3);
				}
			} else {
				/* 取得错误信息 */
				this.outerView.cache.put("result", "-1");
				this.outerView.cache.put("message", "msg_actaskmsg_pub_comment");
				/* 服务器连接错误 */
				this.outerView.handler.sendEmptyMessage(-3);
			}
		} catch (Exception e) {
			e.printStackTrace();
			/* 服务器连接错误 */
			this.outerView.cache = new HashMap();
			this.outerView.cache.put("result", "-1");
			this.outerView.cache.put("message", "msg_actaskmsg_pub_comment");
			this.outerView.handler.sendEmptyMessage(-3);
		}
	}
	
}
