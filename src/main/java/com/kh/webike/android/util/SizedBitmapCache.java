/*
 * LRU cache whose capacity counts bitmap bytes rather than entries.
 */
package com.kh.webike.android.util;

import android.graphics.Bitmap;

final class SizedBitmapCache extends android.support.v4.util.LruCache {

	SizedBitmapCache(int size) {
		super(size);
	}

	@Override
    final protected int sizeOf(Object key, Object value) {
		// The cache size will be measured in bytes rather than number of items.
		Bitmap bitmap = (Bitmap) value;
		// A 100×100 ARGB_8888 bitmap has 400-byte rows and so weighs 40000.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
