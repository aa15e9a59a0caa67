/*
 * Builds a rounded 144x144 thumbnail of an activity's locally stored image on a worker thread and
 * puts it in the adapter view's image cache. The outcome goes to the view's clickListener handler:
 * message 3 when the image file exists, and -3 when the file is missing or any step throws.
 */
package com.kh.webike.android.view;

import android.graphics.Bitmap;

import com.kh.webike.android.StoragePaths;
import com.kh.webike.android.util.BitmapUtils;
import com.kh.webike.android.util.DensityUtil;

import java.io.File;

// 小图缓存的runnable
final class ChannelImageCacheRunnable implements Runnable {
	final ActivityAllFromChannelAdapterView view;

	// 构造器
	ChannelImageCacheRunnable(ActivityAllFromChannelAdapterView context) {
		super();
		view = context;
	}

	@Override
	public final void run() {

		try {
			// 本地图片存在时，若缓存中还没有圆角小图就生成并放入缓存
			File fileImage = new File(view.activity.getFilesDir()
					.getAbsolutePath()
					+ File.separator
					+ StoragePaths.DIRECT_ACTIVITY_IMAGE_PATH
					+ File.separator + view.activityBean.getActivityId() + ".jpg");
			if (fileImage.exists()) {
				// The cache key is the activity id plus a fixed suffix, so a thumbnail already
				// built for this id is reused rather than decoded again.
				if (view.imageLoader
						.getBitmap(view.activityBean.getActivityId() + "cutW144H144Round") == null) {
					Bitmap bitmap = BitmapUtils.decodeScaledFile(
							view.activity, fileImage);
					bitmap = BitmapUtils.scaleToSize(bitmap,
							DensityUtil.scaleToDevice(view.activity, 144),
							DensityUtil.scaleToDevice(view.activity, 144));
					bitmap = BitmapUtils.toRoundedCorners(bitmap, 20.0f);
					view.imageLoader.putBitmap(view.activityBean.getActivityId()
							+ "cutW144H144Round", bitmap);
				}
				view.clickListener.sendEmptyMessage(3);
			} else {
				view.clickListener.sendEmptyMessage(-3);
			}
		} catch (Exception e) {
			// 异常堆栈
			e.printStackTrace();
			view.clickListener.sendEmptyMessage(-3);

		}
	}

}
