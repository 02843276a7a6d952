/*
 * Provides a backtracking scanner over text read lazily into one growing buffer, with pos as the
 * read point. peek fetches chunks of bufferSize chars only when a lookahead index is not yet
 * buffered. Every match method looks ahead with peek and moves pos only on success. Each kind of
 * match stores its value in a field that its getter returns until the next successful match of
 * that kind.
 */
package com.jaltalio.parsing;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * A hand-written recursive-descent helper: each matchX() tries to read an X at the current
 * position, and either consumes it, keeping its value for getMatchedX(), and returns true, or
 * consumes nothing and returns false.
 */
public class Parser {
    /**
     * Null for the String form and after close, when eof is also set so peek never reads.
     */
    private Reader reader;
    private final int bufferSize;
    /**
     * Holds everything read so far; pos indexes into it. Nothing in the class removes from it, so
     * lookahead of any length stays available.
     */
    private final StringBuilder text = new StringBuilder();
    private boolean eof;
    private int pos;

    private long matchedLong;
    private double matchedDouble;
    private boolean matchedDoubleNotFloat;
    private String matchedString;
    private Date matchedDate;

    public Parser(Reader reader, int bufferSize) {
        this.reader = reader;
        this.bufferSize = Math.max(1, bufferSize);
    }

    public Parser(InputStream in, int bufferSize) {
        this(new InputStreamReader(in), bufferSize);
    }

    /**
     * The whole input is present from the start, so eof is set and peek never touches the reader.
     */
    public Parser(String s) {
        this.reader = null;
        this.bufferSize = 1;
        text.append(s);
        eof = true;
    }

    public void close() throws IOException {
        if (reader != null) reader.close();
        reader = null;
        // Text already buffered can still be matched after close; only further reading stops.
        eof = true;
    }

    /** The char at pos + ahead, or -1 past the end of the input. */
    private int peek(int ahead) throws IOException {
        while (pos + ahead >= text.length() && !eof) {
            char[] buf = new char[bufferSize];
            int n = reader.read(buf);
            if (n < 0) eof = true;
            else text.append(buf, 0, n);
        }
        // The char is returned as an int so that -1 can mark the end.
        return pos + ahead < text.length() ? text.charAt(pos + ahead) : -1;
    }

    /** Consumes a line end, or succeeds without consuming at the end of the input. */
    public boolean matchEOL() throws IOException {
        int c = peek(0);
        if (c == -1) return true;
        if (c == '\n') {
            pos++;
            return true;
        }
        if (c == '\r') {
            pos++;
            // CR followed by LF counts as one line end, and a lone CR counts too.
            if (peek(0) == '\n') pos++;
            return true;
        }
        return false;
    }

    public boolean match(char ch) throws IOException {
        if (peek(0) != ch) return false;
        pos++;
        return true;
    }

    public boolean matchIgnoreCase(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            int c = peek(i);
            // Characters are compared after lowercasing each one, and pos moves only once every
            // character has matched.
            if (c == -1 || Character.toLowerCase((char) c) != Character.toLowerCase(s.charAt(i))) return false;
        }
        pos += s.length();
        return true;
    }

    /** Consumes and returns the next char, or returns -1 at the end of the input. */
    public int matchAnyChar() throws IOException {
        int c = peek(0);
        if (c != -1) pos++;
        return c;
    }

    /** Consumes one or more spaces or tabs. */
    public boolean matchWhiteSpace() throws IOException {
        int start = pos;
        for (int c = peek(0); c == ' ' || c == '\t'; c = peek(0)) pos++;
        return pos > start;
    }

    private int digitsAt(int ahead, int radix) throws IOException {
        int n = 0;
        // Counts digits of the given radix starting at pos + ahead, stopping at the end or at a
        // non-digit; pos is not moved.
        for (int c = peek(ahead); c != -1 && Character.digit((char) c, radix) >= 0; c = peek(ahead + ++n));
        return n;
    }

    /** An optionally signed decimal long. */
    public boolean matchLong() throws IOException {
        // The sign is only counted; if no digits follow, as in "-" alone, the match fails.
        int sign = peek(0) == '-' || peek(0) == '+' ? 1 : 0;
        int n = digitsAt(sign, 10);
        if (n == 0) return false;
        try {
            String s = text.substring(pos, pos + sign + n);
            // A value that overflows a long throws here, so the method returns false and consumes
            // nothing.
            matchedLong = Long.parseLong(s.startsWith("+") ? s.substring(1) : s);
        } catch (NumberFormatException e) {
            return false;
        }
        pos += sign + n;
        return true;
    }

    /** An unsigned hexadecimal long, with or without a leading 0x. */
    public boolean matchHexLong() throws IOException {
        // The 0x prefix is skipped only when hex digits follow it. With "0x" alone, only the "0"
        // is matched, as the digit zero, leaving "x".
        int skip = peek(0) == '0' && (peek(1) == 'x' || peek(1) == 'X') && digitsAt(2, 16) > 0 ? 2 : 0;
        int n = digitsAt(skip, 16);
        // More than 16 hex digits cannot fit in 64 bits. Sixteen are parsed unsigned, so
        // "ffffffffffffffff" gives -1.
        if (n == 0 || n > 16) return false;
        matchedLong = Long.parseUnsignedLong(text.substring(pos + skip, pos + skip + n), 16);
        pos += skip + n;
        return true;
    }

    public long getMatchedLong() {
        return matchedLong;
    }

    /**
     * A floating point number: digits with a fraction or an exponent or an f/d suffix, or NaN or
     * (-)Infinity. A trailing f marks a float, anything else a double.
     */
    public boolean matchFloatOrDoubleWithNaNAndInfinities() throws IOException {
        int i = peek(0) == '-' || peek(0) == '+' ? 1 : 0;
        String word = null;
        for (String w : new String[] {"NaN", "Infinity"}) {
            boolean ok = true;
            // Both words are compared case-sensitively after the optional sign; their first
            // letters differ, so at most one matches.
            for (int k = 0; k < w.length() && ok; k++) ok = peek(i + k) == w.charAt(k);
            if (ok) word = w;
        }
        boolean isFloat = false;
        if (word != null) {
            i += word.length();
        } else {
            int intDigits = digitsAt(i, 10);
            i += intDigits;
            boolean fraction = false;
            // A dot counts as a fraction only when a digit follows it, so "1." is not a number
            // here.
            if (peek(i) == '.' && digitsAt(i + 1, 10) > 0) {
                i += 1 + digitsAt(i + 1, 10);
                fraction = true;
            }
            // A number may start at the dot, so ".5" is accepted.
            if (intDigits == 0 && !fraction) return false;
            boolean exponent = false;
            if (peek(i) == 'e' || peek(i) == 'E') {
                // An exponent needs digits; a bare "e" is left unconsumed and the number must then
                // qualify some other way.
                int es = peek(i + 1) == '-' || peek(i + 1) == '+' ? 1 : 0;
                int ed = digitsAt(i + 1 + es, 10);
                if (ed > 0) {
                    i += 1 + es + ed;
                    exponent = true;
                }
            }
            int s = peek(i);
            // Plain digits such as "42" are rejected and left to matchLong, while "42f" and "42d"
            // are accepted.
            if (!fraction && !exponent && s != 'f' && s != 'F' && s != 'd' && s != 'D') return false;
        }
        // The suffix is left out of the text handed to parseDouble.
        String number = text.substring(pos, pos + i);
        int s = peek(i);
        if (s == 'f' || s == 'F') {
            isFloat = true;
            i++;
        } else if (s == 'd' || s == 'D') {
            i++;
        }
        // A float suffix still yields a double value; only the flag records it.
        matchedDouble = Double.parseDouble(number);
        matchedDoubleNotFloat = !isFloat;
        pos += i;
        return true;
    }

    public double getMatchedDouble() {
        return matchedDouble;
    }

    public boolean getMatchedDoubleNotFloat() {
        return matchedDoubleNotFloat;
    }

    /** A date written as yyyy-MM-dd_HH:mm:ss.SSS (UTC). */
    public boolean matchSimpleNumericDate() throws IOException {
        // Each 'd' stands for one digit, and every other character must appear literally.
        final String pattern = "dddd-dd-dd_dd:dd:dd.ddd";
        for (int i = 0; i < pattern.length(); i++) {
            int c = peek(i);
            if (c == -1) return false;
            if (pattern.charAt(i) == 'd' ? !Character.isDigit((char) c) : c != pattern.charAt(i)) return false;
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss.SSS");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        // With strict parsing, out-of-range fields such as month 13 make parse return null, so the
        // match fails and consumes nothing.
        f.setLenient(false);
        Date d = f.parse(text.substring(pos, pos + pattern.length()), new ParsePosition(0));
        if (d == null) return false;
        matchedDate = d;
        pos += pattern.length();
        return true;
    }

    public Date getMatchedDate() {
        return matchedDate;
    }

    /**
     * A string in double quotes with Java escapes; with singleQuotesAllowed, single quotes may
     * delimit it too.
     */
    public boolean matchJavaQuotedString(boolean singleQuotesAllowed) throws IOException {
        int q = peek(0);
        // The opening quote is kept in q, so the string must close with the same kind; the other
        // quote kind is an ordinary character inside.
        if (q != '"' && !(singleQuotesAllowed && q == '\'')) return false;
        StringBuilder sb = new StringBuilder();
        int i = 1;
        for (;;) {
            int c = peek(i++);
            // A raw line end or the end of input before the closing quote fails the whole match.
            if (c == -1 || c == '\n' || c == '\r') return false;
            if (c == q) break;
            if (c != '\\') {
                sb.append((char) c);
                continue;
            }
            int e = peek(i++);
            switch (e) {
                case 'n': sb.append('\n'); break;
                case 't': sb.append('\t'); break;
                case 'r': sb.append('\r'); break;
                case 'b': sb.append('\b'); break;
                case 'f': sb.append('\f'); break;
                // Only one digit is read, so "\012" gives NUL followed by "12".
                case '0': sb.append('\0'); break;
                case 'u':
                    if (digitsAt(i, 16) < 4) return false;
                    sb.append((char) Integer.parseInt(text.substring(pos + i, pos + i + 4), 16));
                    i += 4;
                    break;
                case -1:
                    return false;
                default:
                    // Any other escaped character stands for itself, which covers \", \' and \\.
                    sb.append((char) e);
            }
        }
        matchedString = sb.toString();
        // i counts from the opening quote to just past the closing one, so the whole literal is
        // consumed.
        pos += i;
        return true;
    }

    public String getMatchedJavaQuotedString() {
        return matchedString;
    }
}
