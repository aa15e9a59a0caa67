/*
 * Stand-in for the app server's side of the app's DES scheme (util/DesCodec, util/StreamUtil):
 * DES/ECB/PKCS5Padding, the key being the first 8 UTF-8 bytes of a literal, text fields as
 * upper-case hex. The literals are the ones the app's code uses; the server speaks the same.
 */
package stub.server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Des {

    /** token, password, oldpass, newpass, audiencepassword, selfintroduction, msg_posupdate posinfo; comment content. */
    static final String FIELDS = "YOUR_KEY";
    /** StreamUtil: txtmsg, chat posinfo, uploaded and downloaded files, msg_askmessg text. */
    static final String STREAM = "<DES_KEY>";
    /** view/TextLoadTask: the text of a ride wall post (msg_actaskmsg_pub). */
    static final String WALL_TEXT = "CHANGEME";
    /** service/HeartBeatRunnable: the push account, the device id the app signs in with (its token). */
    static final String PUSH_ACCOUNT = "CHANGEME";

    private Des() {
    }

    static byte[] encrypt(byte[] plain, String key) {
        return run(Cipher.ENCRYPT_MODE, plain, key);
    }

    /** The plain bytes, or null when the input is no DES text under this key. */
    static byte[] decrypt(byte[] data, String key) {
        try {
            return run(Cipher.DECRYPT_MODE, data, key);
        } catch (IllegalStateException e) {
            return null;
        }
    }

    static String encryptHex(String plain, String key) {
        return HexFormat.of().withUpperCase().formatHex(encrypt(plain.getBytes(StandardCharsets.UTF_8), key));
    }

    /** The plain text of a hex field, or null when it is not one. */
    static String decryptHex(String hex, String key) {
        if (hex == null || hex.isEmpty()) {
            return null;
        }
        try {
            byte[] plain = decrypt(HexFormat.of().parseHex(hex), key);
            return plain == null ? null : new String(plain, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static byte[] run(int mode, byte[] data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            byte[] k = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
            cipher.init(mode, new SecretKeySpec(k, "DES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
