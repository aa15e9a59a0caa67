/*
 * Runnable that makes a rotated, compressed copy of a photo under the app's image/small folder,
 * records that copy in the settings manager with the photoSmall marker, and hands the bytes to the
 * view. A content Uri is resolved to a file path through MediaStore's DATA column, and a given
 * File takes precedence over it. On success it sets tempFile and imageBytes on the view and posts
 * 1 to messageHandler; on any exception it only prints the stack trace and posts nothing, so no
 * preview follows.
 */
package com.kh.webike.android.view;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.kh.webike.android.StoragePaths;
import com.kh.webike.android.bean.TrackInfoBean;
import com.kh.webike.android.fragment.ActivityMainFragment;
import com.kh.webike.android.util.BitmapUtils;
import com.kh.webike.android.util.FileUtils;

import java.io.File;

final class ResizePhotoTask implements Runnable {
	final ActivitySendTalkFragmentView view;
	/**
	 * Resolved through MediaStore only when non-null; ignored in favour of file when both are set.
	 */
	private final Uri uri;
	private final File file;

	ResizePhotoTask(ActivitySendTalkFragmentView view, Uri uri, File file) {
		this.view = view;
		this.uri = uri;
		this.file = file;
	}

	@Override
	public final void run() {
		Cursor cursor = null;
		try {
			File photo = null;

			if (uri != null) {
				String[] proj = { MediaStore.Images.Media.DATA };

				cursor = view.activity.getContentResolver().query(uri, proj,
						null, null, null);

				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

				// The result of moveToFirst is not checked, so an empty cursor makes getString
				// throw and the task ends in the catch.
				cursor.moveToFirst();
				photo = new File(cursor.getString(column_index));
			}

			if (file != null) {
				photo = file;
			}

			if (photo != null) {
				final Bitmap originBitmap = BitmapUtils.decodeScaledFile(
						view.activity, photo);

				int orientation;
				ExifInterface exif = new ExifInterface(
						photo.getAbsolutePath());
				// A missing tag yields -1, which falls to the default case and keeps the bitmap as
				// decoded.
				orientation = exif
						.getAttributeInt(ExifInterface.TAG_ORIENTATION,
								-1);

				Bitmap rotateBitmap = null;
				switch (orientation) {
				case ExifInterface.ORIENTATION_NORMAL:
					rotateBitmap = originBitmap;
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotateBitmap = BitmapUtils.rotate90(originBitmap);
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotateBitmap = BitmapUtils.rotate180(originBitmap);
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					// A 270 degree turn is built as 180 followed by 90.
					rotateBitmap = BitmapUtils.rotate90(BitmapUtils.rotate180(originBitmap));
					break;
				// Only 90, 180 and 270 are rotated; any other orientation is kept as decoded.
				default:
					rotateBitmap = originBitmap;
					break;
				}

				byte[] bytes = BitmapUtils.compressToBytes(rotateBitmap);

				File root = new File(StoragePaths.APP_IMAGE_ROOT_PATH
						+ File.separator + "image" + File.separator + "small"
						+ File.separator);
				if (!root.exists()) {
					root.mkdirs();
				}
				// The copy keeps the source file's name, so a later photo with the same name
				// overwrites it in the small folder.
				File localFileText = new File(root + File.separator
						+ photo.getName());
				FileUtils.writeBytesToFile(bytes, localFileText);
				view.tempFile = localFileText;

				// The bitmap is recycled once its bytes exist, since only the byte array is used
				// from here on.
				if (rotateBitmap != null && !rotateBitmap.isRecycled()) {
					rotateBitmap.recycle();
					System.gc();
				}
				
				TrackInfoBean bean = new TrackInfoBean();
				bean.setTime(String.valueOf(System.currentTimeMillis()));
				bean.setBearing(localFileText.getAbsolutePath());
				bean.setAltitude("photoSmall");
				bean.setLon("ActivitySendTalkFragmentView");
				// lat carries the fragment's view type only when the host is an
				// ActivityMainFragment; otherwise it stays unset.
				if(view.fragment instanceof ActivityMainFragment){
					bean.setLat(String.valueOf(((ActivityMainFragment)view.fragment).getViewType()));
				}
				view.app.getSettingsManager().insert(bean);

				// imageBytes is set before the message is posted so the handler's preview case
				// finds it.
				view.imageBytes = bytes;
				view.messageHandler
						.sendEmptyMessage(1);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			// The cursor is closed whether or not an exception occurred, and errors from close are
			// ignored.
			if(cursor!=null){
				try{
					cursor.close();
				}catch(Exception e){
					
				}
			}
		}
	}

}
