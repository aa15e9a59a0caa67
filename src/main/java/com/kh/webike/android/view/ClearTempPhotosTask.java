/*
 * The rows come from getSettingsManager().getAll(), and each row's bearing and name fields hold
 * the file paths that are removed; only the view's app field is used.
 */
package com.kh.webike.android.view;

import android.text.TextUtils;

import com.kh.webike.android.bean.TrackInfoBean;

import java.io.File;
import java.util.List;

/**
 * Deletes the photo files recorded in the image cache table, then empties the table. Any exception is
 * swallowed and the table is left as it was.
 */
final class ClearTempPhotosTask implements Runnable {
	final ActivitySendTalkFragmentView view;

	ClearTempPhotosTask(ActivitySendTalkFragmentView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		try {
			// count is checked first so an empty table skips the getAll query entirely.
			if (view.app.getSettingsManager().count() > 0) {
				List<TrackInfoBean> list = view.app.getSettingsManager().getAll();
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						TrackInfoBean bean = list.get(i);
						// Row 0 is always skipped, so its files stay on disk even though clear
						// later removes the row.
						if (i == 0) {
							continue;
						}
						// Row 1 has its files deleted only when its altitude field equals the
						// marker photoSmall; rows from index 2 on are deleted whatever their
						// altitude.
						if (i == 1) {
							if (!TextUtils.isEmpty(bean.getAltitude())
									&& bean.getAltitude().equals("photoSmall")) {
								if (!TextUtils.isEmpty(bean.getBearing())) {
									File file = new File(bean.getBearing());
									// Only existing regular files are deleted; a path naming a
									// directory or nothing is passed over, and the result of
									// delete is not checked.
									if(file.exists() && file.isFile()){
										file.delete();
									}
								}
								if (!TextUtils.isEmpty(bean.getName())) {
									File file = new File(bean.getName());
									if(file.exists() && file.isFile()){
										file.delete();
									}
								}
							}
						} else {
							if (!TextUtils.isEmpty(bean.getBearing())) {
								File file = new File(bean.getBearing());
								if(file.exists() && file.isFile()){
									file.delete();
								}
							}
							if (!TextUtils.isEmpty(bean.getName())) {
								File file = new File(bean.getName());
								if(file.exists() && file.isFile()){
									file.delete();
								}
							}
						}
					}
				}
				// clear runs only when getAll returned rows, so a positive count with a null or
				// empty list leaves the table as it was.
				if(list!=null && list.size()>0){
					view.app.getSettingsManager().clear();
				}
			}
		} catch (Exception e) {
		}

	}

}
