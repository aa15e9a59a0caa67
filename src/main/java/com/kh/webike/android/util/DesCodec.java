/*
 * Encrypts and decrypts with single DES in ECB mode with PKCS5 padding, keyed by the first eight
 * UTF-8 bytes of a password string. It works either on raw byte arrays or on uppercase hex text.
 * The encryption methods pass checked exceptions to the caller, while the decryption methods catch
 * everything, print it and return null. A null password returns null in every method.
 */
package com.kh.webike.android.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import com.kh.webike.android.encoding.HexCodec;

public final class DesCodec {

	public static String encryptDesHex(String plainStr, String keyPassword)
			throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		String returnStr = null;
		if (keyPassword == null) {
			returnStr = null;
		} else {
			byte[] keyArr = keyPassword.getBytes("UTF-8");
			// The password must give at least 8 UTF-8 bytes; a shorter one makes SecretKeySpec
			// throw IllegalArgumentException, which this method does not catch.
			SecretKeySpec secKey = new SecretKeySpec(keyArr, 0, 8, "DES"); // DES keys are 8 bytes: the first 8 of the literal
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, secKey);
			byte[] originArr = plainStr.getBytes("UTF-8");
			// PKCS5 padding always adds 1 to 8 bytes, so the output is the next multiple of 8
			// above the input length: 5 bytes give 8, and 8 bytes give 16.
			byte[] encodedDate = cipher.doFinal(originArr);
			returnStr = toHex(encodedDate);
		}
		return returnStr;
	}

	public static String toHex(byte[] bytes){
        String result= "";
        String tmp="";
         // Each byte becomes exactly two hex digits, so the result is twice the input length, and
         // an empty array gives an empty string.
         for(int i=0;i<bytes.length;i++){
         //将每一字节与 0xFF 进行与运算，然后将获得的结果转化为16进制   
                tmp=Integer.toHexString(0xFF&bytes[i]);
              // toHexString drops a leading zero, so 0x0A comes back as "a" and is padded here to
              // "0a".
              if(tmp.length()==1){
                  result+="0"+tmp;
              }else {
                 result+=tmp;
             }
         }
         return result.toUpperCase(Locale.getDefault());
    }

	public static byte[] encryptDesBytes(byte[] plainArr, String keyPassword)
			throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] returnBytes = null;
		if (keyPassword == null) {
			returnBytes = null;
		} else {
			byte[] keyArr = keyPassword.getBytes("UTF-8");
			SecretKeySpec secKey = new SecretKeySpec(keyArr, 0, 8, "DES"); // DES keys are 8 bytes: the first 8 of the literal
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, secKey);
			byte[] encodedDate = cipher.doFinal(plainArr);
			returnBytes = encodedDate;
		}
		return returnBytes;
	}

	public static String decryptDesHex(String encodedStr, String keyPassword) {
		String returnStr = null;
		if (keyPassword == null) {
			returnStr = null;
		} else {
			try {
				byte[] keyArr = keyPassword.getBytes("UTF-8");
				SecretKeySpec secKey = new SecretKeySpec(keyArr, 0, 8, "DES"); // DES keys are 8 bytes: the first 8 of the literal
				Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
				cipher.init(Cipher.DECRYPT_MODE, secKey);
				// HexCodec turns the hex text back into ciphertext; a wrong key or broken padding
				// makes doFinal throw, and the inner catch leaves returnStr null.
				byte[] encodedDate = HexCodec.decode(encodedStr);
				try {
					returnStr = new String(cipher.doFinal(encodedDate), "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return returnStr;
	}

	public static byte[] decryptDesBytes(byte[] encodedArr, String keyPassword) {
		byte[] returnBytes = null;
		if (keyPassword == null) {
			returnBytes = null;
		} else {
			try {
				byte[] keyArr = keyPassword.getBytes("UTF-8");
				SecretKeySpec secKey = new SecretKeySpec(keyArr, 0, 8, "DES"); // DES keys are 8 bytes: the first 8 of the literal
				Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
				cipher.init(Cipher.DECRYPT_MODE, secKey);
				try {
					// Ciphertext whose length is not a multiple of 8 also fails here, giving a
					// null result.
					returnBytes = cipher.doFinal(encodedArr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return returnBytes;
	}

}
