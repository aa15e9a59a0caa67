/*
 * Collects absolute paths and creates each missing one, along with its missing parents. The
 * external paths are used as StoragePaths gives them, while the image folders are joined onto the
 * app's internal files directory.
 */
package com.kh.webike.android.activity;

import com.kh.webike.android.StoragePaths;

import java.io.File;

/**
 * Creates the folders the app writes into: its external root with input, output and cache, and
 * the image folders under its files directory.
 */
final class CreateDirsTask implements Runnable {

	private final MainFragmentActivity activity;

	CreateDirsTask(MainFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// The separator is added here, so the image path constants are joined as names relative to
		// the files directory.
		String files = activity.getFilesDir().getAbsolutePath() + File.separator;
		String[] dirs = { StoragePaths.APP_IMAGE_ROOT_PATH, StoragePaths.INPUT_PATH,
				StoragePaths.OUTPUT_PATH, StoragePaths.CACHE_PATH,
				files + StoragePaths.DIRECT_ACTIVITY_IMAGE_PATH,
				files + StoragePaths.PUBLIC_MSG_IMAGE_PATH,
				files + StoragePaths.MY_CHANNEL_IMAGE_PATH };
		for (String dir : dirs) {
			File file = new File(dir);
			if (!file.exists()) {
				// The mkdirs result is not checked; the next path is tried either way.
				file.mkdirs();
			}
		}
	}
}
