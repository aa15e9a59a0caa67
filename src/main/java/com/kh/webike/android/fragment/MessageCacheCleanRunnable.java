/*
 * Deletes the cached files recorded in the settings store and then clears all its rows. Row 0 is
 * never deleted from, row 1 has its files deleted only when its altitude is "photoSmall", and each
 * later row has its bearing and name paths deleted regardless of altitude. Any exception is
 * swallowed, so a failure before the clear leaves every row in place.
 */
package com.kh.webike.android.fragment;

import android.text.TextUtils;

import com.kh.webike.android.bean.TrackInfoBean;

import java.io.File;
import java.util.List;

final class MessageCacheCleanRunnable implements Runnable {

	final MessageFragmentSit sit;

	MessageCacheCleanRunnable(MessageFragmentSit sit) {
		this.sit = sit;
	}

	@Override
	public final void run() {
		try {
			if (sit.app.getSettingsManager().count() > 0) {
				List<TrackInfoBean> trackList = sit.app.getSettingsManager().getAll();

				if (trackList != null && trackList.size() > 0) {
					for (int i = 0; i < trackList.size(); i++) {
						TrackInfoBean trackInfoBean = trackList.get(i);

						// Row 0 is skipped, so files it names are never deleted here.
						if (i == 0) {
							continue;
						}
						else if (i == 1) {
							if (TextUtils.isEmpty(trackInfoBean.getAltitude())) {
								continue;
							}

							if (trackInfoBean.getAltitude().equals(
									"photoSmall")) {
								if (!TextUtils.isEmpty(trackInfoBean
										.getBearing())) {
									File file = new File(
											trackInfoBean.getBearing());
									// Only existing regular files are deleted; directories and
									// missing paths are left alone.
									if (file.exists() && file.isFile()) {
										file.delete();
									}
								}

								if (!TextUtils.isEmpty(trackInfoBean.getName())) {
									File file = new File(
											trackInfoBean.getName());
									if (file.exists() && file.isFile()) {
										file.delete();
									}
								}
							}
						}
						else {
							if (!TextUtils.isEmpty(trackInfoBean.getBearing())) {
								File file = new File(trackInfoBean.getBearing());
								if (file.exists() && file.isFile()) {
									file.delete();
								}
							}

							if (!TextUtils.isEmpty(trackInfoBean.getName())) {
								File file = new File(trackInfoBean.getName());
								if (file.exists() && file.isFile()) {
									file.delete();
								}
							}
						}
					}
				}

				// Rows are cleared only after the loop has visited them all.
				if (trackList != null && trackList.size() > 0) {
					sit.app.getSettingsManager().clear();
				}
			}
		} catch (Exception e) {
		}
	}
}
