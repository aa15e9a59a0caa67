/*
 * Background job that takes a gallery uri or a camera file, decodes a scaled bitmap, turns it
 * upright by its EXIF orientation, writes the compressed bytes into the app's image/small folder
 * and records that file in the settings store. The bytes are stored in sit.pictureBytes and the
 * fragment's ui handler then gets message 3. Any exception is printed and nothing is posted.
 */
package com.kh.webike.android.fragment;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.kh.webike.android.StoragePaths;
import com.kh.webike.android.bean.TrackInfoBean;
import com.kh.webike.android.util.BitmapUtils;
import com.kh.webike.android.util.FileUtils;

import java.io.File;

final class ImageFileSaveRunnable implements Runnable {

	final MessageFragmentSit sit;
	private final Uri uri;
	private final File file;

	ImageFileSaveRunnable(MessageFragmentSit sit, Uri data, File photoFile) {
		this.sit = sit;
		uri = data;
		file = photoFile;
	}

	@Override
	public final void run() {
		Cursor cursor = null;
		try {
			File imgFile = null;
			if (uri != null) {
				String dataText = "data.getData():" + uri;
				String pathText = "uri.getPath():" + uri.getPath();
				String temp = "";

				// A content uri is resolved to a filesystem path through the MediaStore DATA
				// column of its first row.
				cursor = sit.activity
						.getContentResolver()
						.query(uri,
								new String[] { MediaStore.Images.Media.DATA },
								null, null, null);

				int column_index_data = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();

				temp = cursor.getString(column_index_data);

				imgFile = new File(temp);
			}

			// A camera file, when given, takes precedence over the path read from the uri.
			if (file != null) {
				imgFile = file;
			}

			if (imgFile != null) {
				final Bitmap im;
				String fileText = "file:" + imgFile.getAbsolutePath();

				im = BitmapUtils.decodeScaledFile(sit.activity, imgFile);
				ExifInterface ei = new ExifInterface(imgFile.getAbsolutePath());
				int orientation = ei.getAttributeInt(
						ExifInterface.TAG_ORIENTATION, -1);
				Bitmap rotVersion = im;
				// An orientation of -1 (tag absent) or any value not listed leaves the bitmap as
				// decoded.
				switch (orientation) {
				case ExifInterface.ORIENTATION_NORMAL:
					rotVersion = im;
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotVersion = BitmapUtils.rotate90(im);
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotVersion = BitmapUtils.rotate180(im);
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					// 270 degrees is built as a 180 turn followed by a 90 turn.
					rotVersion = BitmapUtils.rotate90(BitmapUtils.rotate180(im));
					break;
				}

				byte[] bimg = BitmapUtils.compressToBytes(rotVersion);
				File smallImgDir = new File(StoragePaths.APP_IMAGE_ROOT_PATH
						+ File.separator + "image" + File.separator + "small"
						+ File.separator);
				if (!smallImgDir.exists()) {
					smallImgDir.mkdirs();
				}

				// The small copy keeps the source file's name, so a later photo with the same name
				// overwrites it.
				File smallFile = new File(smallImgDir + File.separator
						+ imgFile.getName());
				FileUtils.writeBytesToFile(bimg, smallFile);
				sit.tempFile = smallFile;

				if (rotVersion != null && !rotVersion.isRecycled()) {
					rotVersion.recycle();
					System.gc();
				}

				// The row reuses TrackInfoBean fields: bearing holds the small file's path and
				// altitude the marker "photoSmall", which MessageCacheCleanRunnable checks when
				// deleting cached files.
				TrackInfoBean info = new TrackInfoBean();

				info.setTime(String.valueOf(System.currentTimeMillis()));

				info.setBearing(smallFile.getAbsolutePath());
				info.setAltitude("photoSmall");
				info.setLon("MessageFragmentSit");
				info.setLat("");
				sit.app.getSettingsManager().insert(info);

				// hancher로 전송
				sit.pictureBytes = bimg;
				// pictureBytes is assigned before message 3 is sent, so it is already in place
				// when the handler runs.
				sit.uiHandler.sendEmptyMessage(3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed here even when decoding or writing failed; errors from close
			// are ignored.
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e2) {
				}
			}
		}
	}
}
