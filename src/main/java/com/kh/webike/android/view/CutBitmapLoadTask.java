/*
 * Loads the large banner image for an ActivityAllFromDirectAdapterNewView on a background thread.
 * It tries the memory cache, then a JPEG in the app's files directory, then a download through
 * MessageApi. Each decoded image is cached twice: the thumbnail under key + cutW672H379 and a 100
 * by 99 device-scaled copy under key + cutW672H379Small. onPreExecute sets owner.logoBlocked and
 * onPostExecute clears it. On a result, onPostExecute installs the bitmap in owner.logoImg; with
 * nothing found, it sets owner.logoNeeded.
 */
package com.kh.webike.android.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.kh.webike.android.StoragePaths;
import com.kh.webike.android.message.MessageApi;
import com.kh.webike.android.util.BitmapUtils;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.FileUtils;

import java.io.File;
import java.util.Map;

final class CutBitmapLoadTask extends AsyncTask<Object, Object, Object> {
	final ActivityAllFromDirectAdapterNewView owner;
	/**
	 * Image key: it names the saved file key.jpg and prefixes both cache entries.
	 */
	String key = null;

	public CutBitmapLoadTask(
			ActivityAllFromDirectAdapterNewView activityAllFromDirect,
			String imagePath) {
		this.owner = activityAllFromDirect;
		this.key = imagePath;
	}

	private Bitmap loadBitmap() {
		Bitmap bitmap = null;
		try {
			// 尝试从缓存中读取图像数据
			if (owner.imageCache.getBitmap(owner.content.getBandId()
					+ "cutW672H379") != null) {
				bitmap = owner.imageCache.getBitmap(owner.content.getBandId()
						+ "cutW672H379");
			} else {
				// 从本地读取图像数据
				File file = new File(owner.activity.getFilesDir()
						.getAbsolutePath()
						+ File.separator + StoragePaths.DIRECT_ACTIVITY_IMAGE_PATH
						+ File.separator + key + ".jpg");
				if (file.exists()) {
					// If key's entry is already cached, nothing is decoded and the final read
					// returns that entry.
					if (owner.imageCache.getBitmap(key
							+ "cutW672H379") == null) {
						// Decoded within 472 by 720 units scaled for the device. The full-size
						// entry is stored before bitmap is reassigned to the small copy.
						bitmap = BitmapUtils.decodeThumbnail(
								file.getAbsolutePath(),
								DensityUtil.scaleToDevice(
										owner.activity,
										472),
								DensityUtil.scaleToDevice(
										owner.activity,
										720),
								false);
						owner.imageCache.putBitmap(key
								+ "cutW672H379", bitmap);
						bitmap = BitmapUtils.scaleToSize(bitmap,
								DensityUtil.scaleToDevice(owner.activity, 100),
								DensityUtil.scaleToDevice(owner.activity, 99));
						owner.imageCache.putBitmap(key
								+ "cutW672H379Small", bitmap);
					}
				} else {

					Map<String, Object> params = MessageApi
							.buildActivityInfo(owner.activity,
									key,
									"2",
									owner.maxSize);

					// A null map leaves state null, and a missing result gives "null". In both
					// cases nothing is downloaded or cached.
					String state = null;
					if (params != null) {
						Object value = params.get("result");
						state = String.valueOf(value);
					}

					if (!TextUtils.isEmpty(state)) {
						if ("1".equals(state)) {
							try {
								if (owner.imageCache.getBitmap(key
										+ "cutW672H379") == null) {
									// The downloaded requestContent bytes are decoded and written
									// to key.jpg only if no file exists. They are then decoded
									// again from disk, so both paths build the same thumbnail.
									bitmap = BitmapUtils.decodeScaledBytes(owner.activity,
											(byte[]) params
													.get("requestContent"));
									if (bitmap != null) {
										file = new File(owner.activity
												.getFilesDir()
												.getAbsoluteFile()
												+ File.separator
												+ StoragePaths.DIRECT_ACTIVITY_IMAGE_PATH);
										if (!file.exists()) {
											file.mkdirs();
										}
										file = new File(file.getAbsolutePath()
												+ File.separator + key
												+ ".jpg");
										if (!file.exists()) {
											FileUtils.saveBitmap(file, bitmap,
													"jpg");
										}

										bitmap = BitmapUtils.decodeThumbnail(
												file.getAbsolutePath(),
												DensityUtil
														.scaleToDevice(owner.activity,
																472),
												DensityUtil
														.scaleToDevice(owner.activity,
																720),
												false);
										owner.imageCache.putBitmap(
												key
														+ "cutW672H379",
												bitmap);
										bitmap = BitmapUtils
												.scaleToSize(
														bitmap,
														DensityUtil
																.scaleToDevice(owner.activity,
																		100),
														DensityUtil
																.scaleToDevice(owner.activity,
																		99));
										owner.imageCache
												.putBitmap(
														key
																+ "cutW672H379Small",
														bitmap);
									}

								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		} catch (OutOfMemoryError e) {
			// On OutOfMemoryError the whole cache is emptied and the activity is finished. The
			// null result makes onPostExecute set logoNeeded.
			owner.imageCache.clearCache();
			e.printStackTrace();
			owner.activity.finish();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The result is always re-read from the cache, so a path that stored nothing yields null.
		return owner.imageCache.getBitmap(key + "cutW672H379");
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return loadBitmap();
	}

	@Override
	protected final void onPostExecute(Object result) {
		Bitmap bitmap = (Bitmap) result;
		if (bitmap != null) {
			owner.logoNeeded = false;
			owner.bitmap = bitmap;
			owner.logoImg.setImageBitmap(bitmap);
		} else {
			owner.logoNeeded = true;
		}
		owner.logoBlocked = false;
		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() {
		owner.logoBlocked = true;
		super.onPreExecute();
	}

}
