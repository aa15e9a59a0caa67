/*
 * Stand-in for the app server's request reading: the app posts multipart/form-data (httpmime,
 * STRICT mode, UTF-8; message/MessageRequests), text parts as StringBody and files as
 * InputStreamBody whose file name is the field name. URL-encoded forms and query strings are read
 * too, for curl and browsers.
 */
package stub.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Req {

    final Map<String, String> fields = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    /** The signed-in user, once AppServer has checked userid and sessionid; null when anonymous. */
    State.User user;

    String message() {
        return get("message");
    }

    /** A text field, "" when absent. */
    String get(String name) {
        String v = fields.get(name);
        return v == null ? "" : v;
    }

    boolean has(String name) {
        return !get(name).isEmpty();
    }

    /** A DES-hex text field in plain form; a value that is not DES text under the key stays as sent. */
    String plain(String name, String key) {
        String v = get(name);
        String p = Des.decryptHex(v, key);
        return p == null ? v : p;
    }

    /** An uploaded file in plain form (the app encrypts files with the StreamUtil key); null when absent. */
    byte[] file(String name) {
        byte[] data = files.get(name);
        if (data == null || data.length == 0) {
            return null;
        }
        byte[] plain = Des.decrypt(data, Des.STREAM);
        return plain == null ? data : plain;
    }

    /** An uploaded file as sent. */
    byte[] rawFile(String name) {
        byte[] data = files.get(name);
        return data == null || data.length == 0 ? null : data;
    }

    int getInt(String name, int fallback) {
        try {
            return Integer.parseInt(get(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static Req parse(String contentType, String query, byte[] body) {
        Req r = new Req();
        if (query != null) {
            r.readUrlEncoded(query);
        }
        String ct = contentType == null ? "" : contentType;
        if (ct.toLowerCase().startsWith("multipart/")) {
            r.readMultipart(body, boundary(ct));
        } else if (body.length > 0) {
            r.readUrlEncoded(new String(body, StandardCharsets.UTF_8));
        }
        return r;
    }

    private void readUrlEncoded(String s) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static String boundary(String contentType) {
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                String b = p.substring(9);
                return b.startsWith("\"") && b.endsWith("\"") ? b.substring(1, b.length() - 1) : b;
            }
        }
        throw new IllegalArgumentException("multipart without boundary");
    }

    private void readMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = {'\r', '\n', '\r', '\n'};
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start += 2; // CRLF after the delimiter
            int headersEnd = indexOf(body, crlf2, start);
            int next = indexOf(body, delim, start);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = java.util.Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, dataEnd));
            String name = param(headers, "name");
            if (name != null) {
                if (param(headers, "filename") != null) {
                    files.put(name, data);
                } else {
                    fields.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    /** A parameter of the Content-Disposition header: name="x" or filename="y". */
    private static String param(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) {
                continue;
            }
            for (String p : line.split(";")) {
                p = p.trim();
                if (p.startsWith(key + "=")) {
                    String v = p.substring(key.length() + 1);
                    return v.startsWith("\"") && v.endsWith("\"") && v.length() > 1 ? v.substring(1, v.length() - 1) : v;
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
