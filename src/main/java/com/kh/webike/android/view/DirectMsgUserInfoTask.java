/*
 * Finds the display name of a direct message sender off the main thread and shows it in the given
 * TextView. The name comes from the message itself, or else from a locally stored ChannelUserBean,
 * or else from a server query whose fields are then inserted or updated locally. The leader flag
 * found along the way is written to the view's statusCode, and onPostExecute uses it to show or
 * hide the leader badge. userNameBlocked is set in onPreExecute and cleared in onPostExecute,
 * which marks a fetch in progress.
 */
package com.kh.webike.android.view;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.kh.webike.android.bean.ChannelUserBean;
import com.kh.webike.android.message.MessageApi;

import java.util.Map;

/**
 * 异步更新用户信息的异步任务类
 */
final class DirectMsgUserInfoTask extends AsyncTask {
	final ActivityDirectMsgItemFragmentView view;
	String userId;
	String channelId;
	TextView nameView;

	// 构造器
	public DirectMsgUserInfoTask(ActivityDirectMsgItemFragmentView view,
			String userId, String channelId, TextView nameView) {
		super();
		this.userId = null;
		this.channelId = null;
		this.nameView = null;
		this.view = view;
		this.userId = userId;
		this.channelId = channelId;
		this.nameView = nameView;
	}

	// 异步取用户名。优先取消息中的用户名；其次从本地DB取；都没有时向服务器请求并把结果存入DB
	private String fetchDisplayName() {
		// 本地变量
		String strName = null;
		try {
			// A non-empty sender name on the message wins, so no lookup is done and statusCode is
			// left unchanged.
			if (!TextUtils.isEmpty(view.message.getSenderName())) {
				strName = view.message.getSenderName();
			} else {
				ChannelUserBean beanUser = view.application.getPhotoManager()
						.findByUserId(userId);
				if (beanUser != null
						&& !TextUtils.isEmpty(beanUser.getUserName())) {
					strName = beanUser.getUserName();
					// The stored channelId holds the leader flag: empty or "0" gives statusCode 0,
					// "1" gives 1, and any other value leaves statusCode as it was.
					if (TextUtils.isEmpty(beanUser.getChannelId())) {
						view.statusCode = 0;
					} else if (beanUser.getChannelId().equals("1")) {
						view.statusCode = 1;
					} else if (beanUser.getChannelId().equals("0")) {
						view.statusCode = 0;
					}
				} else {
					// 向服务器请求频道用户信息
					Map mapResult = MessageApi
							.buildUserQueryNp(view.activity, channelId, userId,
									"0");
					String strResult = null;
					if (mapResult != null) {
						strResult = String.valueOf(mapResult.get("result"));
					}
					// Only a result of "1" counts as success; any other result, or a null map,
					// leaves strName null and stores nothing.
					if (!TextUtils.isEmpty(strResult) && "1".equals(strResult)) {
						if (beanUser == null) {
							beanUser = new ChannelUserBean();
							// The record is inserted only when the response carries a non-empty
							// userid.
							if (mapResult.get("userid" + "") != null
									&& !TextUtils.isEmpty(String.valueOf(
											mapResult.get("userid" + "")))) {
								beanUser.setUserId(String.valueOf(mapResult
										.get("userid" + "")));
								if (mapResult.get("edittime") != null
										&& !TextUtils.isEmpty(String
												.valueOf(mapResult
														.get("edittime")))) {
									beanUser.setEditTime(String.valueOf(mapResult
											.get("edittime")));
								}
								if (mapResult.get("certifiedleader") != null
										&& !TextUtils.isEmpty(String
												.valueOf(mapResult
														.get("certifiedleader")))) {
									beanUser.setChannelId(String.valueOf(mapResult
											.get("certifiedleader")));
									// A non-numeric certifiedleader makes parseInt throw, and the
									// catch below then returns null before the name is read or the
									// record is saved.
									view.statusCode = Integer
											.parseInt(String.valueOf(mapResult
													.get("certifiedleader")));
								}
								if (mapResult.get("name") != null
										&& !TextUtils.isEmpty(String
												.valueOf(mapResult.get("name")))) {
									beanUser.setUserName(String.valueOf(mapResult.get("name")));
									strName = String.valueOf(mapResult
											.get("name"));
								}
								view.application.getPhotoManager()
										.insert(beanUser);
							}
						} else {
							if (mapResult.get("userid" + "") != null
									&& !TextUtils.isEmpty(String.valueOf(
											mapResult.get("userid" + "")))) {
								beanUser.setUserId(String.valueOf(mapResult
										.get("userid" + "")));
								if (mapResult.get("edittime") != null
										&& !TextUtils.isEmpty(String
												.valueOf(mapResult
														.get("edittime")))) {
									beanUser.setEditTime(String.valueOf(mapResult
											.get("edittime")));
								}
								if (mapResult.get("certifiedleader") != null
										&& !TextUtils.isEmpty(String
												.valueOf(mapResult
														.get("certifiedleader")))) {
									beanUser.setChannelId(String.valueOf(mapResult
											.get("certifiedleader")));
									view.statusCode = Integer
											.parseInt(String.valueOf(mapResult
													.get("certifiedleader")));
								}
								if (mapResult.get("name") != null
										&& !TextUtils.isEmpty(String
												.valueOf(mapResult.get("name")))) {
									beanUser.setUserName(String.valueOf(mapResult.get("name")));
									strName = String.valueOf(mapResult
											.get("name"));
								}
								view.application.getPhotoManager()
										.update(beanUser);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// 异常堆栈
			e.printStackTrace();
		}
		// 返回参数
		return strName;
	}

	/**
	 * 在异步线程中调用
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		return fetchDisplayName();
	}

	/**
	 * 在异步任务完成时在主业务线程中调用
	 */
	@Override
	protected final void onPostExecute(Object result) {
		// 取得返回的用户名
		String name = (String) result;
		// 把用户名设置到界面进行展示
		if (name != null) {
			// Only a non-null name marks the name as loaded; a failed lookup leaves the TextView
			// and the badge untouched.
			ActivityDirectMsgItemFragmentView.markUserNameLoaded(view);
			nameView.setText(name);
			if (view.statusCode == 0) {
				view.userLeaderImage.setVisibility(View.GONE);
			} else if (view.statusCode == 1) {
				view.userLeaderImage.setVisibility(View.VISIBLE);
			}
		}
		// This is cleared whether or not a name was found, so a later fetch can start.
		view.userNameBlocked = false;
		// 执行父方法
		super.onPostExecute(result);
	}

	/**
	 * 在开始异步任务前调用
	 */
	@Override
	protected final void onPreExecute() {
		view.userNameBlocked = true;
		// 执行父方法
		super.onPreExecute();
	}
}
