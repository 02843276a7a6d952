package com.evbevex.fisheye.web.tags;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/**
 * Writes text as the body of a JavaScript (and JSON) string literal.
 */
public final class AsJavascriptStringTag {

    private AsJavascriptStringTag() {
    }

    /**
     * Escapes what can't stand in a quoted JavaScript or JSON string, or would end a script block:
     * quotes, backslash, control characters, '&lt;', '&gt;', '&amp;' and the line and paragraph
     * separators. Everything is escaped in a form JSON also reads (no <code>\'</code>).
     */
    public static void escape(Reader in, Writer out) throws IOException {
        for (int c; (c = in.read()) >= 0; ) {
            switch (c) {
                case '"':
                    out.write("\\\"");
                    break;
                case '\\':
                    out.write("\\\\");
                    break;
                case '\n':
                    out.write("\\n");
                    break;
                case '\r':
                    out.write("\\r");
                    break;
                case '\t':
                    out.write("\\t");
                    break;
                default:
                    if (c < 0x20 || c == '\'' || c == '<' || c == '>' || c == '&' || c == 0x2028 || c == 0x2029) {
                        out.write(String.format("\\u%04x", c));
                    } else {
                        // Surrogate pairs pass through as their two halves, unchanged.
                        out.write(c);
                    }
            }
        }
    }
}
