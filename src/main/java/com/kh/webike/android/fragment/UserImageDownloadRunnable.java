/*
 * Worker that queries one user's profile through MessageApi.buildUserQuery, keeps the reply in the
 * fragment's extraMap and, when the result is "1", saves the returned image bytes as a scaled
 * bitmap under files/user. It reports through fragment.callback: 1 after a successful save, and -1
 * for any other result, a failed save or an exception. These are the two codes
 * ConfigurationMainHandler acts on.
 */
package com.kh.webike.android.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.kh.webike.android.message.MessageApi;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.BitmapUtils;
import com.kh.webike.android.util.FileUtils;

import java.io.File;
import java.util.HashMap;

final class UserImageDownloadRunnable implements Runnable {

	final ConfigurationMainFragment fragment;
	private final String userId;

	UserImageDownloadRunnable(ConfigurationMainFragment fragment, String userId) {
		this.fragment = fragment;
		this.userId = userId;
	}

	@Override
	public final void run() {

		// 1. 유저 프로필 업데이트
		// 2. 이미지 다운로드
		fragment.extraMap = null;
		try {
			fragment.extraMap = MessageApi.buildUserQuery(
					AppUtils.getUserId(fragment.activity),
					AppUtils.getUserToken(fragment.activity), userId);

			// A reply without a "result" entry throws here and ends in the outer catch, which
			// stores a failure map.
			final String RESULT = fragment.extraMap.get("result").toString();

			if (!TextUtils.isEmpty(RESULT)) {
				if ("1".equals(RESULT)) {
					try {
						File file = new File(fragment.activity.getFilesDir()
								.getAbsolutePath()
								+ File.separator
								+ "user");
						if (!file.exists())
							file.mkdirs();

						// 이미지 저장
						File userImage = new File(fragment.activity
								.getFilesDir().getAbsolutePath()
								+ File.separator
								+ "user"
								+ File.separator
								+ AppUtils.getUserId(fragment.activity)
								+ "_b.dat");
						// The file is named after AppUtils.getUserId with the suffix _b.dat, not
						// after the queried userId, and is written in jpg format.
						FileUtils.saveBitmap(
								userImage,
								BitmapUtils.decodeScaledBytes(fragment.activity,
										(byte[]) fragment.extraMap
												.get("requestContent")), "jpg");
					} catch (Exception e) {
						e.printStackTrace();
						// A failed save reports -1 and returns, so 1 is never sent after it.
						fragment.callback.sendEmptyMessage(-1);
						return;
					}

					fragment.callback.sendEmptyMessage(1);
				} else {
					fragment.callback.sendEmptyMessage(-1);
				}
			} else {
				fragment.callback.sendEmptyMessage(-1);
			}
		} catch (Exception e) {
			e.printStackTrace();

			// extraMap is replaced so later reads find result "-1" rather than a partial reply.
			fragment.extraMap = new HashMap();
			fragment.extraMap.put("result", "-1");
			fragment.extraMap.put("message", "msg_queryuser");
			fragment.callback.sendEmptyMessage(-1);
		}
	}
}
