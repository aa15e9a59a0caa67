/*
 * Stand-in for the app server's replies (read by the app's util/ResponseParser and
 * message/MessageRequests): an XML document under a <sit> root, its leaf tags flat or grouped in
 * item elements, or raw content whose Content-Type the app dispatches on.
 */
package stub.server;

import java.nio.charset.StandardCharsets;
import java.util.Map;

final class Reply {

    final int status;
    final String contentType;
    final byte[] body;

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** Starts <sit><message>code</message><result>result</result>; add fields and items, then done(). */
    static Xml xml(String message, String result) {
        return new Xml(message, result);
    }

    /** Raw content as the app downloads it: DES-encrypted with the StreamUtil key. */
    static Reply content(String contentType, byte[] plain) {
        return new Reply(200, contentType, Des.encrypt(plain, Des.STREAM));
    }

    /** What the content readers (MessageRequests.requestMessageAudio/fetchMessageBytes) take as "no content". */
    static Reply noContent() {
        return new Reply(200, "application/data", new byte[0]);
    }

    static Reply page(int status, String html) {
        return new Reply(status, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static final class Xml {
        private final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><sit>");

        private Xml(String message, String result) {
            put("message", message).put("result", result);
        }

        Xml put(String tag, Object value) {
            sb.append('<').append(tag).append('>').append(escape(value == null ? "" : String.valueOf(value)))
                    .append("</").append(tag).append('>');
            return this;
        }

        Xml putAll(Map<String, ?> fields) {
            fields.forEach(this::put);
            return this;
        }

        /** One list item: <tag> with the fields as leaf tags. */
        Xml item(String tag, Map<String, ?> fields) {
            sb.append('<').append(tag).append('>');
            putAll(fields);
            sb.append("</").append(tag).append('>');
            return this;
        }

        Reply done() {
            return new Reply(200, "text/xml; charset=UTF-8",
                    (sb + "</sit>").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Fields in the order given: tag, value, tag, value... */
    static Map<String, Object> fields(Object... tagsAndValues) {
        Map<String, Object> m = new java.util.LinkedHashMap<>();
        for (int i = 0; i + 1 < tagsAndValues.length; i += 2) {
            m.put(String.valueOf(tagsAndValues[i]), tagsAndValues[i + 1]);
        }
        return m;
    }

    static String escape(String s) {
        StringBuilder out = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&' -> out.append("&amp;");
                case '<' -> out.append("&lt;");
                case '>' -> out.append("&gt;");
                case '"' -> out.append("&quot;");
                default -> {
                    if (c >= 0x20 || c == '\t' || c == '\n' || c == '\r') {
                        out.append(c);
                    }
                }
            }
        }
        return out.toString();
    }
}
