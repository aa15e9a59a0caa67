/*
 * Keeps decoded bitmaps in one process-wide LRU cache keyed by string. The cache is bounded by an
 * eighth of the VM's maximum heap and weighed in bytes by SizedBitmapCache. The static methods all
 * act on the shared mMemoryCache, so getInstance must run first. Until then, and after clearCache,
 * puts are ignored and gets return null.
 */
package com.kh.webike.android.util;

import android.graphics.Bitmap;

final public class BitmapCache {

	private static BitmapCache instance = null;
	private static android.support.v4.util.LruCache mMemoryCache = null;

	private BitmapCache() {
		final int maxMemory = (int) Runtime.getRuntime().maxMemory();
		final int cacheSize = maxMemory / 8;
		if (mMemoryCache == null) {
			mMemoryCache = new SizedBitmapCache(cacheSize);
		}
	}

	public static BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	static public void evict(String key) {
		if (mMemoryCache != null) {
			mMemoryCache.remove(key);
		}
	}

	static public void putBitmap(String key, Bitmap bitmap) {
		// An existing entry is kept, so a second put under the same key is ignored rather than
		// replacing the bitmap.
		if (mMemoryCache != null && getBitmap(key) == null) {
			mMemoryCache.put(key, bitmap);
		}
	}

	static public Bitmap getBitmap(String key) {
		return mMemoryCache == null ? null : (Bitmap)mMemoryCache.get(key);
	}

	static public void clearCache() {
		if (mMemoryCache != null) {
			String msg = "mMemoryCache.putCount():" + mMemoryCache.putCount();
			mMemoryCache.evictAll();
		}
		mMemoryCache = null;
	}

}
