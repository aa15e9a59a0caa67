/*
 * Packs a marker's type, id and two coordinates into a 15-byte record with a CRC, encrypts it with
 * DesCodec, and prints the 16-byte ciphertext as 32 hex digits in dashed 8-4-4-4-12 groups;
 * decodeLocation reverses these steps. Decoding returns a comma-separated string only when the
 * checksum and header byte match and both coordinates fall within -1 to 1. Otherwise it returns an
 * empty string.
 */
package com.kh.webike.android.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Random;

public final class LocationCodec {

	public static String encodeLocation(byte markerType, short markerId, float longtitude,
			float latitude) {

		// dash-separated hex result
		StringBuffer buffy = new StringBuffer();
		// Layout: byte 0 is the header, 1 random, 2 type, 3-4 id, 5-8 and 9-12 the coordinates
		// times 10^6, and 13-14 the CRC of bytes 0-12.
		ByteBuffer wrappedByteArr = ByteBuffer.allocate(15);
		wrappedByteArr.order(ByteOrder.BIG_ENDIAN);

		// manucode
		byte[] headerByte = { (byte) 0xEB };
		wrappedByteArr.put(headerByte, 0, 1);

		// randomByte
		Random randomGenerator = new Random();
		byte[] randomByte = new byte[1];
		randomGenerator.nextBytes(randomByte);
		wrappedByteArr.put(randomByte, 0, 1);

		// markertype
		byte[] makerypeByte = { markerType };
		wrappedByteArr.put(makerypeByte, 0, 1);

		// shortId
		wrappedByteArr.putShort(3, markerId);

		// longitude
		wrappedByteArr.putInt(5, (int) (longtitude * 1E6F));

		// latitude
		wrappedByteArr.putInt(9, (int) (latitude * 1E6F));

		// check code
		Crc16 crc16 = new Crc16();
		crc16.update(wrappedByteArr.array(), 0, 13);
		wrappedByteArr.putShort(13, (short) crc16.getValue());

		byte[] plainArr = wrappedByteArr.array();
		try {
			// The 15 plain bytes pad to 16 DES bytes, which give exactly the 32 hex digits split
			// below; if encryption throws, the empty buffer is returned.
			String hexStr = DesCodec.toHex(DesCodec.encryptDesBytes(plainArr, "CHANGEME"));
			buffy.append(hexStr.substring(0, 8));
			buffy.append("-");
			buffy.append(hexStr.substring(8, 12));
			buffy.append("-");
			buffy.append(hexStr.substring(12, 16));
			buffy.append("-");
			buffy.append(hexStr.substring(16, 20));
			buffy.append("-");
			buffy.append(hexStr.substring(20, 32));
		} catch (Exception e) {
			e.printStackTrace();
		}
        System.out.println(buffy.toString());
        return buffy.toString();
	}

	public static String decodeLocation(String plainStr) {

		// Stripping the dashes turns 36 characters of dashed output into 32 hex digits, which
		// become 16 bytes.
		String input = plainStr.replaceAll("\\-", "");
		byte[] toEncoded = null;

		if (input == null) {
			toEncoded = null;
		} else {
			int len = input.length();
			if (len % 2 != 1) {
				byte[] decodebs = new byte[len / 2];
				int value = 0;
				for (int i = 0; i != len / 2; i++) {
					value = Integer.parseInt(input.substring(i * 2, i * 2 + 2), 16);
					decodebs[i] = (byte) value;
				}
				toEncoded = decodebs;
			} else {
				toEncoded = null;
			}
		}
		byte[] plainArr = DesCodec.decryptDesBytes(toEncoded, "CHANGEME");
		ByteBuffer wrappedByteArr = ByteBuffer.allocate(15);
		wrappedByteArr.order(ByteOrder.BIG_ENDIAN);
		wrappedByteArr.put(plainArr);
		// Both the stored and the recomputed CRC are handled as signed shorts, so sign extension
		// cannot spoil the comparison.
		short checkCode = wrappedByteArr.getShort(13);
		byte[] encodeArr = new byte[13];
		for (int i = 0; i < encodeArr.length; i++) {
			encodeArr[i] = wrappedByteArr.get(i);
		}

		Crc16 crc16 = new Crc16();
		crc16.update(encodeArr, 0, encodeArr.length);
		int testCheckCode = (short) crc16.getValue();
		String geoLocation = "";
		if (checkCode == testCheckCode) {
			int manuCode = (wrappedByteArr.get(0) & 0xFF);
			if (manuCode == 235) {
				// Bytes 1 and 2 are read as unsigned values 0 to 255, and the id in bytes 3 and 4
				// as an unsigned big-endian number, so 0x01 and 0x02 give 258.
				int markerTypeCode = (wrappedByteArr.get(1) & 0xFF);
				int markerTypeCode2 = (wrappedByteArr.get(2) & 0xFF);
				// shortCode
				int shortCode = (wrappedByteArr.get(3) & 0xFF) * 256
						+ (wrappedByteArr.get(4) & 0xFF);
				// first coordinate (bytes 5-8)
				ByteBuffer b1= ByteBuffer.allocate(4);
				b1.put(wrappedByteArr.get(5));
				b1.put(wrappedByteArr.get(6));
				b1.put(wrappedByteArr.get(7));
				b1.put(wrappedByteArr.get(8));
				// getInt(0) reads the four bytes big-endian whatever the position, so a stored
				// 500000 comes back as 0.5.
				float latitude = b1.getInt(0) / 1000000F;
				// second coordinate (bytes 9-12)
				ByteBuffer b2= ByteBuffer.allocate(4);
				b2.put(wrappedByteArr.get(9));
				b2.put(wrappedByteArr.get(10));
				b2.put(wrappedByteArr.get(11));
				b2.put(wrappedByteArr.get(12));
				float longtitude = b2.getInt(0) / 1000000F;
				if(latitude > 1 || longtitude > 1|| latitude < -1 || longtitude < -1) {
					geoLocation = "";
				}else {
					geoLocation = Float.toString(latitude)+","+Float.toString(longtitude)+","+markerTypeCode+","+markerTypeCode2+","+shortCode;
				}
			}
		}
		return geoLocation;
	}

}
