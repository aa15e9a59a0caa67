/*
 * Decodes, resizes, crops, rotates and JPEG-compresses Android bitmaps. The decode helpers first
 * read only the image bounds with inJustDecodeBounds, derive an inSampleSize from them, then
 * decode again with the same Options object, so the bounds pass must come first. rotate90,
 * rotate180 and decodeThumbnail recycle the bitmaps they replace, while the other helpers leave
 * their input to the caller. The two compress loops lower JPEG quality step by step until the
 * output falls under a kilobyte limit.
 */
package com.kh.webike.android.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import junit.framework.Assert;

public final class BitmapUtils {
	
    /**
     * Reads only the header, so no pixels are kept; the result is the width that the bounds pass
     * writes to options.outWidth.
     */
    public static int getImageWidth(final File path) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        final Bitmap bitmap = BitmapFactory.decodeFile(path.getAbsolutePath(), options);
        if (bitmap != null) {
        	bitmap.recycle();
        }
        return options.outWidth;
    }

	/**
	 * Sample size is the integer quotient of the longer side over the matching screen dimension: a
	 * 4000x3000 photo on a 1080-pixel-wide screen gives 4000/1080 = 3. Images within the screen
	 * keep sample size 1, and an out-of-memory decode returns null.
	 */
	public static Bitmap decodeScaledFile(Activity activity, File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		options.inSampleSize = 1;
		int width = options.outWidth;
		int height = options.outHeight;
		int desireWidth = metrics.widthPixels;
		int desireHeight = metrics.heightPixels;
		// 如果宽大于高
		if (width > height) {
			if (width > desireWidth) {
				options.inSampleSize = width / desireWidth;
			}
		} else {
			if (height > desireHeight) {
				options.inSampleSize = height / desireHeight;
			}
		}
		options.inJustDecodeBounds = false;
		try {
			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(),
					options);
		} catch (OutOfMemoryError err) {
			err.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}
	
	/**
	 * Same scaling as decodeScaledFile, but the target size comes from the "width" and "height"
	 * strings in the WEBIKE shared preferences instead of the display; a stored value that is not
	 * an integer makes parseInt throw.
	 */
	public static Bitmap decodeScaledBytes(Context context, byte[] bytes) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		options.inSampleSize = 1;
		int width = options.outWidth;
		int height = options.outHeight;
		int desireWidth = Integer.parseInt(context.getSharedPreferences("WEBIKE", 0).getString("width", "-1"));
		int desireHeight = Integer.parseInt(context.getSharedPreferences("WEBIKE", 0).getString("height", "-1"));
		// 如果宽大于高
		if (width > height) {
			if (width > desireWidth) {
				options.inSampleSize = width / desireWidth;
			}
		} else {
			if (height > desireHeight) {
				options.inSampleSize = height / desireHeight;
			}
		}
		options.inJustDecodeBounds = false;
		try {
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		} catch (OutOfMemoryError err) {
			err.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

    /**
     * Paints an opaque rounded rectangle as a mask and then draws the source with SRC_IN, so
     * source pixels survive only inside the mask. The corner radius is half the width, which gives
     * a circle when the input is square.
     */
    public static Bitmap toCircle(final Bitmap bitmap) {
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        final float roundPx = bitmap.getWidth() / 2;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Same mask-and-SRC_IN technique as toCircle, with DEFAULT_RIM_SIZE used as both corner radii
     * in pixels.
     */
    public static Bitmap toRoundedCorners(final Bitmap bitmap, final float DEFAULT_RIM_SIZE) {
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, DEFAULT_RIM_SIZE, DEFAULT_RIM_SIZE, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Uniform scale: 800x600 to width 400 gives scale 0.5 and a 400x300 bitmap.
     */
    public static Bitmap scaleToWidth(final Bitmap src, final int width) {
        final int w = src.getWidth();
        final int h = src.getHeight();

        final Matrix matrix = new Matrix();
        final float scale = (float) width / w;
        matrix.postScale(scale, scale);

        return Bitmap.createBitmap(src, 0, 0, w, h, matrix, true);
    }

    /**
     * Each axis is scaled on its own, so 800x600 to 400x400 uses 0.5 horizontally and about 0.667
     * vertically and distorts the image.
     */
    public static Bitmap scaleToSize(final Bitmap src, final int sizeX, final int sizeY) {
        final int w = src.getWidth();
        final int h = src.getHeight();

        final Matrix matrix = new Matrix();
        final float scaleX = (float) sizeX / w;
        final float scaleY = (float) sizeY / h;
        matrix.postScale(scaleX, scaleY);

        return Bitmap.createBitmap(src, 0, 0, w, h, matrix, true);
    }

    /**
     * sizeY acts as the thumbnail width and sizeX as its height, as the ratios and the final crop
     * show. With crop the image is scaled to cover sizeY x sizeX and then center-cropped; without
     * crop it is scaled to fit inside. An empty path or a non-positive size fails the junit
     * assertion, and an undecodable file returns null.
     */
    public static Bitmap decodeThumbnail(final String path, final int sizeX, final int sizeY,
            final boolean crop) {
        Assert.assertTrue(path != null && !path.equals("") && sizeX > 0 && sizeY > 0);

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) {
        	bitmap.recycle();
        }

        final double imageRatio = options.outHeight * 1.0 / sizeX;
        final double thumbnailRatio = options.outWidth * 1.0 / sizeY;
		// 裁剪时取较小的比例作为采样率，否则取较大的比例
        options.inSampleSize = (int) (crop == true ? imageRatio > thumbnailRatio ? thumbnailRatio
                : imageRatio : imageRatio < thumbnailRatio ? thumbnailRatio : imageRatio);
        // A ratio below 2, such as 0.4 cast to 0, becomes sample size 1.
        if (options.inSampleSize <= 1) {
            options.inSampleSize = 1;
        }
        // Raises the sample size while the pixel count divided by it exceeds 2764800: a 4000x3000
        // image at size 4 gives 3000000, so it moves to 5, giving 2400000.
        while (options.outHeight * options.outWidth / options.inSampleSize > 2764800) {
            options.inSampleSize += 1;
        }

        // Example with a 4000x3000 image, sizeX 200 and sizeY 400: imageRatio is 15 and
        // thumbnailRatio 10, so crop samples by 10 and scales to 400x300, while no crop samples by
        // 15 and scales to 266x200.
        int scaleX = 0, scaleY = 0;
        if (crop) {
            if (imageRatio > thumbnailRatio) {
                scaleX = sizeY;
                scaleY = (int) (sizeY * 1.0 * options.outHeight / options.outWidth);
            } else {
                scaleY = sizeX;
                scaleX = (int) (sizeX * 1.0 * options.outWidth / options.outHeight);
            }
        } else {
            if (imageRatio < thumbnailRatio) {
                scaleX = sizeY;
                scaleY = (int) (sizeY * 1.0 * options.outHeight / options.outWidth);
            } else {
                scaleY = sizeX;
                scaleX = (int) (sizeX * 1.0 * options.outWidth / options.outHeight);
            }
        }

        options.inJustDecodeBounds = false;
        Bitmap thumb = BitmapFactory.decodeFile(path, options);
        if (thumb == null) {
            return null;
        }
        // createScaledBitmap can hand back the same instance, so the decoded bitmap is recycled
        // only when a new one was made.
        Bitmap bitmap1 = Bitmap.createScaledBitmap(thumb, scaleX, scaleY, true);
        if (bitmap1 != null) {
        	if (bitmap1 != thumb) {
        		thumb.recycle();
        	}
        } else {
        	bitmap1 = thumb;
        }
        if (crop) {
            // Subtraction binds tighter than the shift, so each offset is half the excess on that
            // axis; the 400x300 example is cut at (0, 50) to 400x200.
            thumb = Bitmap.createBitmap(bitmap1, bitmap1.getWidth() - sizeY >> 1,
                    bitmap1.getHeight() - sizeX >> 1, sizeY, sizeX);
            if (thumb == null || thumb == bitmap1) {
                return bitmap1;
            }
            bitmap1.recycle();
            bitmap1 = thumb;
        }
        return bitmap1;
    }

    /**
     * An empty array returns null without decoding.
     */
    public static Bitmap decodeBytes(final byte[] bytes) {
        Bitmap bitmap = null;
        if (bytes.length != 0) {
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return bitmap;
    }

    /**
     * Compresses to JPEG until the encoded size is at most 250 KB, then decodes that JPEG into a
     * new bitmap. After the first pass at quality 50 the loop tries 50, 40, 30, 20, 10, 5 and 0 in
     * turn, and stops after quality 0 even if the output is still larger.
     */
    public static Bitmap compressAndDecode(Bitmap bitmap) {
		int options = 50;
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();

		bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);

		// 质量降到0以下时停止，避免传入非法的压缩质量
		while (baos.toByteArray().length / 1024 > 250 && options >= 0) {
			baos.reset();

			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);

			if (options > 10) {
				options -= 10;
			} else {
				options -= 5;
			}

			String xxx = "baos.toByteArray().length / 1024:"
					+ baos.toByteArray().length / 1024;
		}

		String yyy = "options=" + options;

		final ByteArrayInputStream isBm = new ByteArrayInputStream(
				baos.toByteArray());

		final Bitmap rotateBm = BitmapFactory.decodeStream(isBm, null, null);

		return rotateBm;
	}

    /**
     * Same quality loop as compressAndDecode with a 100 KB limit; returns the bytes of the last
     * pass, which can still exceed the limit.
     */
    public static byte[] compressToBytes(final Bitmap image) {
 		int options = 50;
 		final ByteArrayOutputStream baos = new ByteArrayOutputStream();

 		image.compress(Bitmap.CompressFormat.JPEG, options, baos);

 		String test = "开始:baos.toByteArray().length:" + baos.toByteArray().length;

 		// 质量降到0以下时停止，避免传入非法的压缩质量
 		while (baos.toByteArray().length / 1024 > 100 && options >= 0) {
 			baos.reset();

 			image.compress(Bitmap.CompressFormat.JPEG, options, baos);

 			if (options > 10) {
 				options -= 10;
 			} else {
 				options -= 5;
 			}

 			test += "baos.toByteArray().length:" + baos.toByteArray().length;
 		}

 		test += "compressImageToBytes:options=" + options;

 		return baos.toByteArray();
 	}

    /**
     * Shrinks so the longer side is 160 pixels, keeping the aspect ratio with integer math:
     * 640x480 becomes 160x120. A bitmap whose longer side is under 160 is returned as it is, and
     * any exception yields null.
     */
    public static Bitmap scaleDownThumb(Bitmap bitmap) {
		// 将缩略图大小设置为不大于160*160
		final int min = 160;

		try {
			final int OldW = bitmap.getWidth();
			final int OldH = bitmap.getHeight();
			int newW = 0;
			int newH = 0;

			if (OldW > OldH) {
				newW = min;
				newH = OldH * min / OldW;
				if (OldW < min) {
					return bitmap;
				}
			} else if (OldW < OldH) {
				newH = min;
				newW = OldW * min / OldH;
				if (OldH < min) {
					return bitmap;
				}
			} else {
				newW = min;
				newH = OldH * min / OldW;
				if (OldW < min) {
					return bitmap;
				}
			}

			final float scaleWidth = (float) newW / OldW;
			final float scaleHeight = (float) newH / OldH;
			final Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			final Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
					OldW, OldH, matrix, true);
			bitmap = resizedBitmap;
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

    /**
     * Width and height swap in the result; the input is recycled and must not be used afterwards.
     */
    public static Bitmap rotate90(Bitmap bitmap) {
		// 获得Bitmap的高和宽
		final int bmpWidth = bitmap.getWidth();
		final int bmpHeight = bitmap.getHeight();
		final Matrix matrix = new Matrix();
		matrix.postRotate(90);

		final Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth,
				bmpHeight, matrix, true);

		bitmap.recycle();
		return resizeBmp;

	}

    /**
     * Dimensions stay the same after a half turn; the input is recycled.
     */
    public static Bitmap rotate180(Bitmap bitmap) {
		// 获得Bitmap的高和宽
		final int bmpWidth = bitmap.getWidth();
		final int bmpHeight = bitmap.getHeight();
		final Matrix matrix = new Matrix();
		matrix.postRotate(180);

		final Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth,
				bmpHeight, matrix, true);

		bitmap.recycle();
		return resizeBmp;

	}

    /**
     * Quality 100 with no size limit, unlike compressToBytes.
     */
    public static byte[] toJpegBytes(final Bitmap bmp) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

}
