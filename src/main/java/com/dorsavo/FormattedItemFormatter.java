/*
 * Turns a Cu into text one component at a time. formatItemWithTokens guards against re-entry with
 * a thread-local flag, and format walks the components with skipComponent, handing each offset to
 * formatComponent. formatComponent switches on the component type and leaves quoting to quote and
 * byte lists to bytes. When a component fails to decode, the rest of the Cu from that offset is
 * written as <hex> chars instead of the call failing.
 */
package com.dorsavo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Formats an Item as space-separated tokens in the textual form that FormattedItemParser reads
 * back: numbers, true/false, A&lt;id&gt; and E&lt;id&gt;, dates, quoted strings, {char or byte arrays},
 * #byte strings#, [index] and &lt;INFINITY&gt;.
 */
public class FormattedItemFormatter {

    /** The date form written here and read by the parser's matchSimpleNumericDate. */
    static final String DATE_FORMAT = "yyyy-MM-dd_HH:mm:ss.SSS";

    /**
     * Builds a new SimpleDateFormat on each call, since SimpleDateFormat is not thread safe and no
     * instance is kept. UTC keeps the text independent of the local time zone.
     */
    static SimpleDateFormat dateFormat() {
        SimpleDateFormat f = new SimpleDateFormat(DATE_FORMAT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    /**
     * Formats every component of item. Chars from the first one that is not a valid component
     * on are written as &lt;hex&gt; chars, the form matchItemFormattedWithHex reads.
     */
    public static String formatItemWithTokens(Cu item) {
        // The Cu methods put the Cu itself, formatted, into their exception messages: a message
        // made while formatting shows the chars as hex instead of formatting again.
        if (FORMATTING.get() != null)
            return item.toStringWithHex();
        // The flag is set only around the real formatting and removed in finally, so a thrown
        // exception leaves the thread able to format normally again.
        FORMATTING.set(Boolean.TRUE);
        try {
            return format(item);
        } finally {
            FORMATTING.remove();
        }
    }

    /**
     * Non-null only while this thread is inside format(), where a nested formatItemWithTokens call
     * sees it and falls back to hex.
     */
    private static final ThreadLocal<Boolean> FORMATTING = new ThreadLocal<Boolean>();

    private static String format(Cu item) {
        StringBuffer sb = new StringBuffer();
        int len = item.length();
        int off = 0;
        while (off < len) {
            if (off > 0) sb.append(' ');
            int next;
            try {
                // Both the skip and the formatting sit in the try, so a RuntimeException from
                // either sends the rest of the item, from off on, to the hex form.
                next = item.skipComponent(off);
                formatComponent(sb, item, off);
            } catch (RuntimeException e) {
                // Each remaining char, not each component, becomes <hex>. Chars 0x41 and 0x3 give
                // <41><3>, since toHexString adds no padding.
                for (; off < len; off++) {
                    sb.append('<').append(Integer.toHexString(item.charAt(off))).append('>');
                }
                break;
            }
            off = next;
        }
        return sb.toString();
    }

    static void formatComponent(StringBuffer sb, Cu item, int off) {
        // Read once per component; it chooses hex or decimal only for byte arrays and byte
        // strings.
        boolean hex = FormattedItemParser.isFormattingArraysInHex();
        switch (item.typeAt(off)) {
            case Cu.STRING_TYPE:
                quote(sb, item.stringAt(off));
                break;
            case Cu.LONG_TYPE:
                sb.append(item.longAt(off));
                break;
            case Cu.BOOLEAN_TYPE:
                sb.append(item.booleanAt(off));
                break;
            case Cu.FLOAT_TYPE:
                // The f and d suffixes tell floats and doubles apart from each other and from
                // longs in the text.
                sb.append(item.floatAt(off)).append('f');
                break;
            case Cu.DOUBLE_TYPE:
                sb.append(item.doubleAt(off)).append('d');
                break;
            case Cu.ATTRIBUTE_TYPE:
                sb.append('A').append(item.attributeIdAt(off));
                break;
            case Cu.ENTITY_CLASS_TYPE:
                sb.append('E').append(item.entityClassIdAt(off));
                break;
            case Cu.DATE_TYPE:
                sb.append(dateFormat().format(new Date(item.timeAt(off))));
                break;
            case Cu.INDEX_TYPE:
                sb.append('[').append(item.indexValueAt(off)).append(']');
                break;
            case Cu.INFINITY_TYPE:
                sb.append("<INFINITY>");
                break;
            case Cu.CHAR_ARRAY_TYPE:
                sb.append('{');
                quote(sb, new String(item.charArrayAt(off)));
                sb.append('}');
                break;
            case Cu.BYTE_ARRAY_TYPE:
                sb.append('{');
                bytes(sb, item.byteArrayAt(off), hex);
                sb.append('}');
                break;
            case Cu.BYTE_STRING_TYPE:
                sb.append('#');
                bytes(sb, item.byteStringAt(off).getBytes(), hex);
                sb.append('#');
                break;
            default:
                throw new CursorDataTypeException("Invalid component type: off=" + off);
        }
    }

    private static void bytes(StringBuffer sb, byte[] b, boolean hex) {
        for (int i = 0; i < b.length; i++) {
            if (i > 0) sb.append(' ');
            // Masking reads each byte as unsigned, so byte -1 prints as 255, or ff in hex.
            int v = b[i] & 0xff;
            sb.append(hex ? Integer.toHexString(v) : Integer.toString(v));
        }
    }

    private static void quote(StringBuffer sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 32 || c > 126) {
                        String h = Integer.toHexString(c);
                        sb.append("\\u");
                        for (int k = h.length(); k < 4; k++) sb.append('0');
                        sb.append(h);
                    } else {
                        sb.append(c);
                    }
            }
        }
        sb.append('"');
    }
}
