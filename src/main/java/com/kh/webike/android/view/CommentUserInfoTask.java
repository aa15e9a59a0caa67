/*
 * Loads data about a comment's author for MsgCommentContentItemFragmentAdapterView and posts the
 * outcome to its handler. MessageApi.buildUserQueryNp is called with channelItem's author and
 * summary and a request type. Type "2" fetches the avatar, saves it as files/user/<summary>.dat
 * and posts 1. Type "0" stores profile fields through the photo manager, sets leaderState and
 * posts 2 with the name. Failures post -1 for type "2" and -2 for type "0"; any other type posts
 * nothing.
 */
package com.kh.webike.android.view;

import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;

import com.kh.webike.android.bean.ChannelUserBean;
import com.kh.webike.android.message.MessageApi;
import com.kh.webike.android.util.BitmapUtils;
import com.kh.webike.android.util.DateUtil;
import com.kh.webike.android.util.FileUtils;

import java.io.File;
import java.util.Map;

/**
 * 取得评论用户信息的线程
 */
final class CommentUserInfoTask implements Runnable {
	
	private final MsgCommentContentItemFragmentAdapterView outerView;
	
	/** 请求种别 */
	private final String requestType;
	
	CommentUserInfoTask(MsgCommentContentItemFragmentAdapterView outerView, String requestType) {
		this.outerView = outerView;
		this.requestType = requestType;
	}
	
	@Override
	public final void run() {
		try {
			/* 返回结果集合 */
			Map result = MessageApi.buildUserQueryNp(this.outerView.activity, this.outerView.channelItem.getAuthor(), this.outerView.channelItem.getSummary(), this.requestType);
			/* 取得错误代码 */
			String code = null;
			// A null map leaves code null. A missing key gives the text "null", which fails the
			// "1" test below.
			if (result != null) {
				/* 取得错误代码 */
				code = String.valueOf(result.get("result"));
			}
			if (!TextUtils.isEmpty(code)) {
				/* 成功 */
				if ("1".equals(code)) {
					/* 取得用户头像 */
					if (this.requestType.equals("2")) {
						Bitmap bitmap = null;
						try {
							/* 解码 */
							bitmap = BitmapUtils.decodeScaledBytes(this.outerView.activity, (byte[])result.get("requestContent"));
							if (bitmap != null) {
								File file = new File(this.outerView.activity.getFilesDir().getAbsoluteFile() + File.separator + "user");
								if (!file.exists()) {
									file.mkdirs();
								}
								File f = new File(file.getAbsolutePath() + File.separator + this.outerView.channelItem.getSummary() + ".dat");
								// An avatar file already on disk is never overwritten here, so a
								// newer avatar from the server is not saved by this path.
								if (!f.exists()) {
									FileUtils.saveBitmap(f, bitmap, "jpg");
								}
							}
							// Within this method only the saved file is used afterwards, so the
							// decoded bitmap is recycled right away.
							if (bitmap != null && !bitmap.isRecycled()) {
								bitmap.recycle();
							}
						} catch (Exception e) {
							/* 取得头像失败 */
							e.printStackTrace();
							// Message 1 is still sent after this catch, so refreshUserImage runs
							// even when decoding failed and -1 was already posted.
							this.outerView.handler.sendEmptyMessage(-1);
						}
						/* 发送消息 */
						this.outerView.handler.sendEmptyMessage(1);
					} else if (this.requestType.equals("0")) {
						String loginTime = null;
						String userName = null;
						// The leader flag defaults to "0" when the field is absent or empty, so
						// the parseInt below gets a number unless the server sends non-numeric
						// text.
						String certifiedLeader = "0";
						if (result.get("edittime") != null && !TextUtils.isEmpty(String.valueOf(result.get("edittime")))) {
							loginTime = String.valueOf(result.get("edittime"));
						}
						if (result.get("name") != null && !TextUtils.isEmpty(String.valueOf(result.get("name")))) {
							userName = String.valueOf(result.get("name"));
						}
						if (result.get("certifiedleader") != null && !TextUtils.isEmpty(String.valueOf(result.get("certifiedleader")))) {
							certifiedLeader = String.valueOf(result.get("certifiedleader"));
						}
						// The stored row for this user ID is updated when one exists; otherwise a
						// new row is inserted. A blank name or login time leaves the bean's
						// existing value. The edit time is stamped with the current time in the
						// given pattern.
						if (this.outerView.application.getPhotoManager().countByUserId(this.outerView.channelItem.getSummary()) > 0) {
        					/* 取得当前用户信息 */
        					ChannelUserBean bean = this.outerView.application.getPhotoManager().findByUserId(this.outerView.channelItem.getSummary());
        					bean.setUserId(this.outerView.channelItem.getSummary());
        					if (!TextUtils.isEmpty(userName)) {
        						bean.setUserName(userName);
        					}
        					if (!TextUtils.isEmpty(loginTime)) {
        						bean.setChannelLoginTime(loginTime);
        					}
        					bean.setChannelId(certifiedLeader);
        					bean.setEditTime(DateUtil.nowInPattern("yyyy-MM-dd HH:mm:ss"));
        					/* 更新频道用户基本信息 */
        					this.outerView.application.getPhotoManager().update(bean);
        				} else {
        					/* 新增频道用户基本信息 */
        					ChannelUserBean bean = new ChannelUserBean();
        					bean.setUserId(this.outerView.channelItem.getSummary());
        					if (!TextUtils.isEmpty(userName)) {
        						bean.setUserName(userName);
        					}
        					if (!TextUtils.isEmpty(loginTime)) {
        						bean.setChannelLoginTime(loginTime);
        					}
        					bean.setChannelId(certifiedLeader);
        					bean.setEditTime(DateUtil.nowInPattern("yyyy-MM-dd HH:mm:ss"));
        					this.outerView.application.getPhotoManager().insert(bean);
        				}
						/* 责任人 */
						this.outerView.leaderState = Integer.parseInt(certifiedLeader);
						/* 发送消息 */
						Message msg = new Message();
						// leaderState is set before message 2 is posted. A non-numeric
						// certifiedleader makes parseInt throw after the database write has
						// already happened, and that is reported as -2.
						msg.what = 2;
						msg.obj = userName;
						this.outerView.handler.sendMessage(msg);
					}
				} else {
					/* 服务器连接错误 */
					if (this.requestType.equals("2")) {
						this.outerView.handler.sendEmptyMessage(-1);
					} else if (this.requestType.equals("0")) {
						this.outerView.handler.sendEmptyMessage(-2);
					}
				}
			} else {
				/* 服务器连接错误 */
				if (this.requestType.equals("2")) {
					this.outerView.handler.sendEmptyMessage(-1);
				} else if (this.requestType.equals("0")) {
					this.outerView.handler.sendEmptyMessage(-2);
				}
			}
		} catch (Exception e) {
			/* 服务器连接错误 */
			e.printStackTrace();
			if (this.requestType.equals("2")) {
				this.outerView.handler.sendEmptyMessage(-1);
			} else if (this.requestType.equals("0")) {
				this.outerView.handler.sendEmptyMessage(-2);
			}
		}
	}
	
}
