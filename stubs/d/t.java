package d;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.HttpUrl;

/**
 * HTTP client under ScreenSplash's shrunk names, handing on to OkHttp: a URL (a), its builder
 * (a_2) and the percent-encoding of form fields (a(...)).
 */
public class t {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public final HttpUrl a;

    public t(HttpUrl a) {
        this.a = a;
    }

    /**
     * Percent-encodes input: control characters, the characters of encodeSet, non-ASCII ones when
     * asciiOnly, '%' unless it already starts an escape, and '+' when plusIsSpace.
     */
    public static String a(String input, String encodeSet, boolean alreadyEncoded, boolean strict,
                           boolean plusIsSpace, boolean asciiOnly, Charset charset) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < input.length(); ) {
            int codePoint = input.codePointAt(i);
            if (codePoint == '+' && plusIsSpace) {
                out.append(alreadyEncoded ? "+" : "%2B");
            } else if (codePoint < 0x20 || codePoint == 0x7f || (codePoint >= 0x80 && asciiOnly)
                    || encodeSet.indexOf(codePoint) != -1
                    || (codePoint == '%' && (!alreadyEncoded || (strict && !isEscape(input, i))))) {
                byte[] bytes = new String(Character.toChars(codePoint))
                        .getBytes(charset != null ? charset : StandardCharsets.UTF_8);
                for (byte b : bytes) {
                    out.append('%').append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
                }
            } else {
                out.appendCodePoint(codePoint);
            }
            i += Character.charCount(codePoint);
        }
        return out.toString();
    }

    private static boolean isEscape(String input, int i) {
        return i + 2 < input.length() && Character.digit(input.charAt(i + 1), 16) != -1
                && Character.digit(input.charAt(i + 2), 16) != -1;
    }

    public static class a_2 {
        public HttpUrl url;

        public enum a_3 {
            SUCCESS, INVALID
        }

        public a_3 a(t base, String input) {
            url = base != null ? base.a.resolve(input) : HttpUrl.parse(input);
            return url != null ? a_3.SUCCESS : a_3.INVALID;
        }

        public t a() {
            return new t(url);
        }
    }
}
