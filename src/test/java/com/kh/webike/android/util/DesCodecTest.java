/*
 * Round-trips one mixed Latin and Chinese string through DesCodec with each key literal.
 * Encryption must give uppercase hex whose length is a multiple of 16, since each 8-byte DES block
 * is 16 hex digits. Decryption must accept that hex in either case.
 */
package com.kh.webike.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.kh.webike.android.AppTestRunner;

/** The DES-hex fields that the app sends and reads, with the key literals the code uses. */
@RunWith(AppTestRunner.class)
public class DesCodecTest {

    @Test
    public void hexFieldRoundTripsWithEachKeyTheCodeUses() throws Exception {
        for (String key : new String[] {"YOUR_KEY", "CHANGEME", "<DES_KEY>", "DES_KEY_PLACEHOLDER"}) {
            String hex = DesCodec.encryptDesHex("o=116.3,a=39.9,中文", key);
            assertTrue(hex, hex.matches("[0-9A-F]+") && hex.length() % 16 == 0);
            assertEquals("o=116.3,a=39.9,中文", DesCodec.decryptDesHex(hex, key));
            assertEquals("o=116.3,a=39.9,中文", DesCodec.decryptDesHex(hex.toLowerCase(), key));
        }
    }
}
