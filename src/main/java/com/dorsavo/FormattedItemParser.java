/*
 * Turns one line of text into the components of a Cu, in one of two forms.
 * matchItemFormattedWithHex clears the Cu and copies the line character by character, with hex
 * codes in angle brackets and backslash escapes. matchItemFormattedWithTokens reads
 * whitespace-separated tokens, each parsed by matchComponentToken into a typed component such as a
 * number, boolean, string, array, index or infinity. Parsing state lives in the inherited Parser,
 * so each instance serves one caller at a time.
 */
package com.dorsavo;

import com.jaltalio.parsing.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * A FormattedItemParser is a parser for the textual format of Items,
 * appending the parsed components to a Cu.
 *
 * <pre>
 * Thread safety:
 *
 * Per instance.
 * </pre>
 */
public class FormattedItemParser extends Parser {
    /**
     * Private and never assigned in this class, so byte values inside braces and hashes are always
     * read as hex digits.
     */
    private static boolean formattingArraysInHex = true;

    public static boolean isFormattingArraysInHex() {
        return formattingArraysInHex;
    }

    /**
     * A new FormattedItemParser reading from <code>reader</code>.
     * 
     * @param reader
     */
    public FormattedItemParser(Reader reader) {
        super(reader, 300);
    }

    /**
     * A new FormattedItemParser reading from <code>in.</code>
     * 
     * @param in
     */
    public FormattedItemParser(InputStream in) {
        super(in, 300);
    }

    /**
     * A new FormattedItemParser reading from <code>s.</code>
     * 
     * @param s
     */
    public FormattedItemParser(String s) {
        super(s);
    }

    public void close() throws IOException {
        super.close();
    }

    /**
     * Loops until the end of the line and has no other return, so the result is always true. For
     * example, a<41>\< yields the chars 'a', 'A' and '<'.
     */
    public boolean matchItemFormattedWithHex(Cu item)
            throws IOException {
        // Clears the Cu so it holds only this line's characters.
        item.setLength(0);
        while (true) {
            if (matchEOL()) {
                return true;
            }
            if (match('<')) {
                matchHexLong();
                long s = getMatchedLong();
                // The cast keeps only the low 16 bits of the parsed hex value.
                item.append((char) s);
                // The result is not checked, so a missing '>' does not fail the line.
                match('>');
            } else if (match('\\')) {
                // A backslash escapes the following character.
                if (!matchEOL()) {
                    // If the backslash ends the line, nothing is appended and the loop does not
                    // return at that point.
                    item.append((char) matchAnyChar());
                }
            } else {
                item.append((char) matchAnyChar());
            }
        }
    }

    /**
     * The first token is required, and failing it returns false. After that, a missing separator
     * or an unparseable token stops reading but still returns true with the components read so
     * far. The Cu is not cleared first.
     */
    public boolean matchItemFormattedWithTokens(Cu item)
            throws IOException {
        if (!matchComponentToken(item)) {
            return false;
        }

        while (!matchEOL()) {
            if (!matchWhiteSpace() || !matchComponentToken(item)) {
                return true;
            }
        }
        return true;
    }

    public boolean matchComponentToken(Cu item)
            throws IOException {

        // Alternatives are tried in a fixed order, so when text fits more than one form, the
        // earlier one wins.
        if (matchFloatOrDoubleWithNaNAndInfinities()) {
            // The parser's own flag decides whether the value is kept as a double or narrowed to a
            // float.
            if (getMatchedDoubleNotFloat()) {
                item.append(getMatchedDouble());
            } else {
                item.append((float) getMatchedDouble());
            }
            return true;
        }
        if (matchIgnoreCase("true")) {
            item.append(true);
            return true;
        }
        if (matchIgnoreCase("false")) {
            item.append(false);
            return true;
        }
        if (matchIgnoreCase("A")) {
            // The letter must be followed by a long, or the token fails.
            if (!matchLong()) {
                return false;
            }
            item
                    .append(new com.dorsavo.Attribute(getMatchedLong()));
            return true;
        }
        if (matchIgnoreCase("E")) {
            if (!matchLong()) {
                return false;
            }
            item.append(new com.dorsavo.EntityClass(
                    getMatchedLong()));
            return true;
        }

        if (matchSimpleNumericDate()) {
            item.append(getMatchedDate());
            return true;
        }
        if (matchLong()) {
            item.append(getMatchedLong());
            return true;
        }
        if (matchJavaQuotedString(false)) {
            item.append(getMatchedJavaQuotedString());
            return true;
        }
        if (match('{')) { // char array or byte array
            // A quoted string inside braces becomes a char array; otherwise numbers up to the end
            // of the line or the first non-number become bytes.
            if (!matchJavaQuotedString(false)) {
                // This is a byte array.
                byte buffer[] = new byte[100];
                int bufOffset = 0;
                long test = 0;
                while (isFormattingArraysInHex() ? matchHexLong() : matchLong()) {
                    test = getMatchedLong();
                    if (bufOffset >= buffer.length) {
                        // Grows the buffer by doubling from 100, so the 101st value raises the
                        // capacity to 200.
                        byte newBuffer[] = new byte[buffer.length * 2];
                        System.arraycopy(buffer, 0, newBuffer, 0, bufOffset);
                        buffer = newBuffer;
                    }
                    // Only the low 8 bits are kept, so 0x1FF is stored as 0xFF.
                    buffer[bufOffset++] = (byte) test;
                    if (matchEOL()) {
                        break;
                    } else {
                        matchWhiteSpace();
                    }
                }
                item.append(buffer, 0, bufOffset);
            } else {
                // This is a string.
                item.append(getMatchedJavaQuotedString().toCharArray());
            }
            match('}');
            return true;
        }
        // Byte string
        if (match('#')) {
            // Uses the same byte loop as the brace form, but appends the result as a byte string
            // closed by '#'.
            byte buffer[] = new byte[100];
            int bufOffset = 0;

            long test = 0;
            while (isFormattingArraysInHex() ? matchHexLong() : matchLong()) {
                test = getMatchedLong();
                if (bufOffset >= buffer.length) {
                    byte newBuffer[] = new byte[buffer.length * 2];
                    System.arraycopy(buffer, 0, newBuffer, 0, bufOffset);
                    buffer = newBuffer;
                }
                buffer[bufOffset++] = (byte) test;
                if (matchEOL()) {
                    break;
                } else {
                    matchWhiteSpace();
                }
            }

            item.appendByteString(buffer, 0, bufOffset);

            match('#');
            return true;
        }
        if (match('[')) {
            if (matchLong()) {
                item.appendIndex(getMatchedLong());
            } else { // default value is 0
                // An empty "[]" gives index 0.
                item.appendIndex(0L);
            }
            match(']');
            return true;
        }
        if (matchIgnoreCase("<INFINITY>")) {
            item.appendInfinity();
            return true;
        }
        // No form matched.
        return false;
    }
}
