/*
 * Path constants resolved once, when the class is initialised, from the external storage directory
 * at that moment. APP_IMAGE_ROOT_PATH and the input, output and cache paths end with a separator,
 * so file names can be appended directly. The photo paths use a literal slash and have no trailing
 * separator. The last three are relative image subpaths without any root.
 */
package com.kh.webike.android;

import android.os.Environment;

import java.io.File;

/**
 * 存储路径常量
 */
public final class StoragePaths {
	/**
	 * Serves as the root for the crash report directory and for the three subdirectory constants
	 * that follow.
	 */
	public final static String APP_IMAGE_ROOT_PATH = Environment
			.getExternalStorageDirectory() + File.separator + "webike"
			+ File.separator;
	public final static String INPUT_PATH = APP_IMAGE_ROOT_PATH + "input"
			+ File.separator;
	public final static String OUTPUT_PATH = APP_IMAGE_ROOT_PATH + "output"
			+ File.separator;
	public final static String CACHE_PATH = APP_IMAGE_ROOT_PATH + "cache"
			+ File.separator;
	/**
	 * The joiner must add a separator before a file name here, because this path has no trailing
	 * slash.
	 */
	public final static String TRACK_PHOTO_PATH = Environment
			.getExternalStorageDirectory().toString() + "/webike/t_photo";
	public final static String ROUTE_PHOTO_PATH = Environment
			.getExternalStorageDirectory().toString() + "/webike/r_photo";
	/**
	 * Relative path such as image/direct_activity; a base directory has to be prefixed before it
	 * is used as a file location.
	 */
	public final static String DIRECT_ACTIVITY_IMAGE_PATH = "image"
			+ File.separator + "direct_activity";
	public final static String PUBLIC_MSG_IMAGE_PATH = "image"
			+ File.separator + "public_msg";
	public final static String MY_CHANNEL_IMAGE_PATH = "image"
			+ File.separator + "my_channel";
}
