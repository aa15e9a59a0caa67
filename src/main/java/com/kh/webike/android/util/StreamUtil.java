/*
 * Converts between bitmaps, streams, byte arrays and strings, passing the data through DesCodec
 * with one fixed key. Byte and stream methods collect their input fully in memory before handing
 * it to DesCodec, then wrap the result in a ByteArrayInputStream. Errors are only printed:
 * bitmapToEncryptedStream, toText and toInputStream then return null, and the string methods
 * return an empty string.
 */
package com.kh.webike.android.util;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public final class StreamUtil {

	public static InputStream bitmapToEncryptedStream(Bitmap bitmap) {
		InputStream is = null;
		if (bitmap != null) {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			// 100 is the highest JPEG quality; an empty compressed result makes the method return
			// null.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
			byte[] input = os.toByteArray();
			if (input.length > 0) {
				byte[] kb = null;
				try {
					kb = DesCodec.encryptDesBytes(input, "<DES_KEY>");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (kb != null) {
					is = new ByteArrayInputStream(kb);
				}
				return is;
			}
		}
		return is;
	}

	public static InputStream copyStream(InputStream is) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int ch;
		byte[] temp = null;
		byte[] input = null;
		try {
			// Reads one byte per call until the end of the stream; the input stream is not closed
			// here.
			while ((ch = is.read()) != -1) {
				bos.write(ch);
			}
			input = bos.toByteArray();
			bos.close();
			temp = DesCodec.encryptDesBytes(input, "<DES_KEY>");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ByteArrayInputStream(temp);
	}

	public static String encodeText(String input) {
		String encryptString = "";
		try {
			encryptString = DesCodec.encryptDesHex(input, "<DES_KEY>");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptString;
	}

	/**
	 * Each comma-separated piece must contain "=". The key is the text before the first "=" and
	 * the value is everything after it, so "a=1,b=x=y" maps a to 1 and b to "x=y". A piece without
	 * "=" makes substring throw, and a repeated key keeps its last value.
	 */
	public static Map parseMap(String params) {
		Map maps = new HashMap();
		String[] param = params.split(",");
		for (String ps : param) {
			maps.put(ps.substring(0, ps.indexOf("=")), ps.substring(ps.indexOf("=") + 1, ps.length()));
		}
		return maps;
	}

	public static byte[] toText(byte[] input) {
		byte[] decryptByte = null;
		try {
			decryptByte = DesCodec.decryptDesBytes(input, "<DES_KEY>");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decryptByte;
	}

	/**
	 * Returns null rather than an empty stream for null or empty input.
	 */
	public static InputStream toStream(byte[] input) {
		InputStream is = null;
		if (input != null && input.length > 0) {
			is = new ByteArrayInputStream(input);
		}
		return is;
	}

	public static String decode(String input) {
		String decryptString = "";
		try {
			decryptString = DesCodec.decryptDesHex(input, "<DES_KEY>");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decryptString;
	}

	public static byte[] readBytes(InputStream input) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int ch;
		byte[] by = null;
		try {
			while ((ch = input.read()) != -1) {
				bos.write(ch);
			}
			by = bos.toByteArray();
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return by;
	}

	public static InputStream toInputStream(byte[] input) {
		InputStream is = null;
		if (input.length > 0) {
			byte[] kb = null;
			try {
				kb = DesCodec.encryptDesBytes(input, "<DES_KEY>");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (kb != null) {
				is = new ByteArrayInputStream(kb);
			}
			return is;
		}
		return is;
	}
}
