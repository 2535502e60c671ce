package com.h5.aiaiu.helper;

/**
 * 将unicode转义(\\uxxxx)及\\t、\\r、\\n、\\f等转义字符还原为实际字符
 */
public class UnicodeUnescaper {

    /**
     * Show escaped text (including unicode escapes) as the real characters.
     *
     * @param text the text to unescape
     * @return unescaped text
     */
    public static String unescape(String text) {
        // null text throws NullPointerException; callers check for empty first.
        int len = text.length();
        StringBuffer out = new StringBuffer(len);
        int x = 0;
        while (x < len) {
            char c = text.charAt(x++);
            if (c == '\\') {
                // The character after a backslash is always consumed, so \\q gives q and \\\\
                // gives one backslash. A trailing backslash is kept.
                c = x < len ? text.charAt(x++) : c;
                // Without four hex digits after it, u is kept like any other escaped character.
                if (c == 'u' && x + 4 <= len && text.substring(x, x + 4).matches("[0-9a-fA-F]{4}")) {
                    int value = 0;
                    for (int i = 0; i < 4; i++) {
                        c = text.charAt(x++);
                        switch (c) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                value = (value << 4) + (c - '0');
                                break;
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                // Letters add 10 plus their distance from a, so f adds 15.
                                value = (value << 4) + 10 + (c - 'a');
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                value = (value << 4) + 10 + (c - 'A');
                                break;
                            default:
                                // Not reached: the four digits were checked above.
                                throw new IllegalArgumentException(
                                        "Malformed   \\uxxxx   encoding.");
                        }
                    }
                    // Four hex digits give at most 0xFFFF, so the cast to char keeps the full
                    // value.
                    out.append((char) value);

                } else {
                    // Only t, r, n and f are translated; any other escaped character is kept as
                    // itself.
                    if (c == 't') {
                        c = '\t';
                    } else if (c == 'r') {
                        c = '\r';
                    } else if (c == 'n') {
                        c = '\n';
                    } else if (c == 'f') {
                        c = '\f';
                    }
                    out.append(c);
                }

            } else {
                out.append(c);

            }
        }

        return out.toString();
    }
}
