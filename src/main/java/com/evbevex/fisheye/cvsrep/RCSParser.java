/*
 * Tokenizes an RCS ",v" file and reports its content, in file order, to an RCSParseListener.
 * parseFile reads the admin phrases, then each delta header, then, after the desc string, each
 * delta's log and text. nextToken turns bytes into words, ";" and ":", or RcsStringToken byte
 * ranges, using one byte of lookahead and one word of pushback. Listeners read strings through the
 * same stream, so the file position is saved and restored around those calls. parse turns
 * TokenStreamExceptions from the listener into an IOException or a ParseException.
 */
package com.evbevex.fisheye.cvsrep;

import antlr.TokenStreamException;
import antlr.TokenStreamIOException;

import com.evbevex.fisheye.io.BufferedRandomAccessInputStream;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads an RCS (",v") file in one forward pass and reports its admin section, delta headers and
 * delta texts to a {@link RCSParseListener}. Strings ("@...@") are handed over as
 * {@link RcsStringToken}s, by their place in the file, so large delta texts are never held in
 * memory here.
 */
public class RCSParser {

    /**
     * Hands the parser the listener for one parse.
     */
    public interface ListenerFactory {
        RCSParseListener getListener();
    }

    public static class ParseException extends Exception {
        public ParseException(String message) {
            super(message);
        }

        public ParseException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /** A word of the file: a number, identifier or symbol, or one of ";" and ":". */
    private static final int EOF = -1;

    private final BufferedRandomAccessInputStream mIn;
    private final RCSParseListener mListener;
    /**
     * One byte read ahead and given back by read(); -2 marks it empty, because -1 already means
     * end of file.
     */
    private int mPeek = -2;

    private RCSParser(BufferedRandomAccessInputStream in, RCSParseListener listener) {
        mIn = in;
        mListener = listener;
    }

    public static void parse(BufferedRandomAccessInputStream in, Charset cs, ListenerFactory lf)
            throws IOException, ParseException {
        // Parsing always starts at byte 0, whatever position the stream was left at.
        in.seek(0);
        RCSParser parser = new RCSParser(in, lf.getListener());
        try {
            parser.parseFile();
        } catch (TokenStreamIOException e) {
            // A listener's I/O failure surfaces as the IOException it wraps; any other listener
            // error becomes a ParseException naming the file.
            throw e.io;
        } catch (TokenStreamException e) {
            throw new ParseException(e.getMessage() + " in " + in.getFile(), e);
        }
    }

    private void parseFile() throws IOException, ParseException, TokenStreamException {
        // admin section: phrases up to the first delta number or "desc"
        while (true) {
            Object word = nextToken();
            if (word == null) {
                throw new ParseException("unexpected end of file in admin section");
            }
            String key = word.toString();
            // A word starting with a digit is the first delta number. It, or desc, is pushed back
            // for the delta loop to read.
            if (isNum(key) || key.equals("desc")) {
                pushBack(key);
                break;
            }
            if (key.equals("head")) {
                List<Object> v = readPhrase();
                if (!v.isEmpty()) mListener.adminHead(v.get(0).toString());
            } else if (key.equals("branch")) {
                List<Object> v = readPhrase();
                if (!v.isEmpty()) mListener.adminBranch(v.get(0).toString());
            } else if (key.equals("symbols")) {
                List<Object> v = readPhrase();
                // The phrase holds name, ":", number triples, e.g. REL_1 : 1.2 TAG : 1.1.2, so i
                // steps by 3 and i + 2 is the number. A trailing incomplete triple is dropped.
                for (int i = 0; i + 2 < v.size(); i += 3) {
                    mListener.adminSymbol(v.get(i).toString(), v.get(i + 2).toString());
                }
            } else if (key.equals("expand")) {
                List<Object> v = readPhrase();
                if (!v.isEmpty() && v.get(0) instanceof RcsStringToken) {
                    // The position is saved because the listener may read the expand string
                    // through mIn.
                    long pos = mIn.getFilePointer();
                    mListener.adminExpand((RcsStringToken) v.get(0));
                    mIn.seek(pos);
                }
            } else {
                // Admin phrases with any other keyword, such as access, locks or comment, are read
                // and ignored.
                readPhrase();
            }
        }

        // delta headers
        while (true) {
            Object word = nextToken();
            if (word == null) {
                throw new ParseException("unexpected end of file in delta section");
            }
            String num = word.toString();
            // desc ends the delta section and is not pushed back, so the next token read is the
            // desc string.
            if (num.equals("desc")) {
                break;
            }
            String date = null;
            String author = null;
            String state = null;
            List<Object> branches = new ArrayList<Object>();
            String next = null;
            while (true) {
                Object k = nextToken();
                if (k == null) {
                    throw new ParseException("unexpected end of file in delta " + num);
                }
                String key = k.toString();
                // A new delta number or desc ends this delta's phrases; phrases with unknown keys
                // are read and dropped.
                if (isNum(key) || key.equals("desc")) {
                    pushBack(key);
                    break;
                }
                List<Object> v = readPhrase();
                String first = v.isEmpty() ? null : v.get(0).toString();
                if (key.equals("date")) {
                    date = first;
                } else if (key.equals("author")) {
                    author = first;
                } else if (key.equals("state")) {
                    state = first;
                } else if (key.equals("branches")) {
                    branches = v;
                } else if (key.equals("next")) {
                    next = first;
                }
            }
            // date is the only field a delta must have; author, state, next and branches may be
            // missing.
            if (date == null) {
                throw new ParseException("delta " + num + " has no date");
            }
            // The listener gets startDelta first, then state, then each branch number in file
            // order, then next.
            mListener.startDelta(num, date, author);
            if (state != null) mListener.deltaState(state);
            for (Object b : branches) {
                mListener.deltaBranch(b.toString());
            }
            if (next != null) mListener.deltaNext(next);
        }
        mListener.endDeltaSection();
        // the desc string
        nextToken();

        // delta texts
        while (true) {
            Object word = nextToken();
            if (word == null) {
                break;
            }
            String num = word.toString();
            mListener.startDeltatext(num);
            while (true) {
                Object k = nextToken();
                if (k == null) {
                    // A file that ends inside a delta text ends the parse without error.
                    return;
                }
                String key = k.toString();
                // the listener reads strings through the same file, so the place is kept around it
                if (key.equals("log")) {
                    RcsStringToken log = expectString(num);
                    long pos = mIn.getFilePointer();
                    mListener.deltatextLog(log);
                    mIn.seek(pos);
                } else if (key.equals("text")) {
                    RcsStringToken text = expectString(num);
                    long pos = mIn.getFilePointer();
                    mListener.deltatextText(text);
                    mIn.seek(pos);
                    // text is taken as the last field of a delta text, so the next token is
                    // expected to be the next delta number.
                    break;
                } else {
                    readPhrase();
                }
            }
        }
    }

    private RcsStringToken expectString(String num) throws IOException, ParseException {
        Object s = nextToken();
        // Both log and text must be @-strings; a word, or the end of the file, in their place is a
        // ParseException.
        if (!(s instanceof RcsStringToken)) {
            throw new ParseException("expected a string in deltatext " + num + " but found " + s);
        }
        return (RcsStringToken) s;
    }

    /**
     * Reads the values of a phrase up to its ";". Colons are kept as ":" entries.
     */
    private List<Object> readPhrase() throws IOException, ParseException {
        List<Object> values = new ArrayList<Object>();
        while (true) {
            Object t = nextToken();
            if (t == null) {
                throw new ParseException("unexpected end of file in phrase");
            }
            if (";".equals(t)) {
                return values;
            }
            values.add(t);
        }
    }

    private static boolean isNum(String s) {
        return s.length() > 0 && Character.isDigit(s.charAt(0));
    }

    /**
     * One word put back by pushBack and returned by the next nextToken before any byte is read.
     */
    private String mPushedBack;

    private void pushBack(String word) {
        mPushedBack = word;
    }

    private int read() throws IOException {
        if (mPeek != -2) {
            int c = mPeek;
            mPeek = -2;
            return c;
        }
        return mIn.read();
    }

    /**
     * @return a String for a word, ";" or ":", an RcsStringToken for a string, or null at the end
     */
    private Object nextToken() throws IOException, ParseException {
        if (mPushedBack != null) {
            String w = mPushedBack;
            mPushedBack = null;
            return w;
        }
        int c = read();
        while (c != EOF && Character.isWhitespace(c)) {
            c = read();
        }
        if (c == EOF) {
            return null;
        }
        if (c == ';') {
            return ";";
        }
        if (c == ':') {
            return ":";
        }
        if (c == '@') {
            // mIn is already past the opening @, so start is the offset of the string's first
            // content byte.
            long start = mIn.getFilePointer();
            boolean escapes = false;
            while (true) {
                int b = mIn.read();
                if (b == EOF) {
                    throw new ParseException("unterminated string starting at " + start);
                }
                if (b == '@') {
                    int b2 = mIn.read();
                    // @@ is an escaped @ inside the string; escapes records that the range holds
                    // at least one of them.
                    if (b2 == '@') {
                        escapes = true;
                        continue;
                    }
                    // The byte after the closing @ was read to test for @@, so the end is two
                    // bytes back, or one back at end of file, where the pointer does not move.
                    // Example: @ab@; with the opening @ at offset 10 gives start 11 and end 13,
                    // which excludes the closing @.
                    long end = mIn.getFilePointer() - (b2 == EOF ? 1 : 2);
                    // The byte after the string, such as ";", is kept for the next token.
                    mPeek = b2;
                    return new RcsStringToken(start, end, escapes);
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        // A word runs until whitespace, ";", ":" or "@", so REL_1:1.2 splits into REL_1, ":" and
        // 1.2.
        while (c != EOF && !Character.isWhitespace(c) && c != ';' && c != ':' && c != '@') {
            sb.append((char) c);
            c = read();
        }
        // The stopping byte is kept for the next token; at end of file nothing is kept.
        if (c != EOF) {
            mPeek = c;
        }
        return sb.toString();
    }
}
