/*
 * Turns EyeQL text into tokens one at a time for the ANTLR parser, reading characters through a
 * one-character lookahead that also counts line and column. nextToken skips blanks, records where
 * the token starts, and scan dispatches on the first character: punctuation and operators are
 * built directly, quotes go to the string reader, and anything else becomes a word. A word is
 * checked first against the keyword table and then against the date forms, so keywords win over
 * dates. Errors carry the name set by setFilename and a position.
 */
package com.evbevex.fisheye.search.query;

import antlr.CommonToken;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.TokenStreamIOException;
import antlr.TokenStreamRecognitionException;

import com.evbevex.fisheye.util.ISO8601DateHelper;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Lexer of EyeQL, feeding {@link QueryLangParser}.
 *
 * <ul>
 * <li>Blanks (WS) separate tokens and are skipped.</li>
 * <li>Punctuation: <code>, ( ) [ ]</code> and the operators <code>= == != &lt; &lt;= &gt; &gt;= =~</code>.</li>
 * <li>A STRING_LITERAL is quoted with <code>"</code> or <code>'</code>; a backslash escapes the quote,
 * itself, <code>n r t</code> or a <code>uXXXX</code> code point. Its decoded value is in
 * {@link StringLiteralToken#value}.</li>
 * <li>Any other run of characters up to a blank or punctuation is a WORD, such as a path, a glob
 * or a number. A word that spells a keyword of the language (in any case) is that keyword; one
 * that is a date (<code>yyyy-MM-dd</code>, optionally followed by <code>THH:mm[:ss[.SSS]]</code> and a
 * zone; a zoneless date is UTC) or the constant <code>now</code>, <code>today</code> or
 * <code>yesterday</code> is a DATE, whose time is in {@link DateToken#date}.</li>
 * </ul>
 */
public class QueryLangLexer implements TokenStream, QueryLangParserTokenTypes {

    /** A DATE token with its time in milliseconds since the epoch. */
    public static class DateToken extends CommonToken {
        /**
         * Milliseconds since the epoch, as computed by dateOf.
         */
        public final long date;

        public DateToken(String text, long date) {
            super(DATE, text);
            this.date = date;
        }
    }

    /** A STRING_LITERAL token with its decoded value; the text keeps the quotes. */
    public static class StringLiteralToken extends CommonToken {
        /**
         * Escapes are resolved and the quotes removed, so the text 'a\'b' gives the value a'b.
         */
        public final String value;

        public StringLiteralToken(String text, String value) {
            super(STRING_LITERAL, text);
            this.value = value;
        }
    }

    /**
     * One day in milliseconds, 86,400,000, used to round the current time down to a day boundary.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * Characters that end a word; the set matches the characters scan handles itself, so word
     * never starts on one and always consumes at least one character. Dots, colons, '~', '/' and
     * '*' are absent, so paths, globs and names such as p4:jobid stay single words.
     */
    private static final String PUNCTUATION = ",()[]=!<>\"'";
    /**
     * Matched against the upper-cased word: year-month-day, then optionally T with hours and
     * minutes, optional seconds and fraction, and an optional Z or signed hour offset with
     * optional minutes.
     */
    private static final Pattern DATE_FORM = Pattern.compile(
            "\\d{4}-\\d{2}-\\d{2}(T\\d{2}:\\d{2}(:\\d{2}(\\.\\d+)?)?(Z|[+-]\\d{2}(:?\\d{2})?)?)?");

    /** Keywords, lower-cased, to their token types. */
    private static final Map<String, Integer> LITERALS = new HashMap<String, Integer>();

    static {
        // Keys must be lower case because word looks up the lower-cased text, while the token
        // keeps the text as written; keys with dots or colons work since those are not
        // punctuation.
        LITERALS.put("select", LITERAL_select);
        LITERALS.put("revisions", LITERAL_revisions);
        LITERALS.put("from", LITERAL_from);
        LITERALS.put("dir", LITERAL_dir);
        LITERALS.put("directory", LITERAL_directory);
        LITERALS.put("where", LITERAL_where);
        LITERALS.put("exclude", LITERAL_exclude);
        LITERALS.put("merges", LITERAL_merges);
        LITERALS.put("order", LITERAL_order);
        LITERALS.put("by", LITERAL_by);
        LITERALS.put("date", LITERAL_date);
        LITERALS.put("asc", LITERAL_asc);
        LITERALS.put("desc", LITERAL_desc);
        LITERALS.put("group", LITERAL_group);
        LITERALS.put("limit", LITERAL_limit);
        LITERALS.put("offset", LITERAL_offset);
        LITERALS.put("return", LITERAL_return);
        LITERALS.put("as", LITERAL_as);
        LITERALS.put("sum", LITERAL_sum);
        LITERALS.put("average", LITERAL_average);
        LITERALS.put("max", LITERAL_max);
        LITERALS.put("min", LITERAL_min);
        LITERALS.put("count", LITERAL_count);
        LITERALS.put("distinct", LITERAL_distinct);
        LITERALS.put("totallines", LITERAL_totalLines);
        LITERALS.put("linesadded", LITERAL_linesAdded);
        LITERALS.put("linesremoved", LITERAL_linesRemoved);
        LITERALS.put("isbinary", LITERAL_isBinary);
        LITERALS.put("isdeleted", LITERAL_isDeleted);
        LITERALS.put("isadded", LITERAL_isAdded);
        LITERALS.put("ismoved", LITERAL_isMoved);
        LITERALS.put("iscopied", LITERAL_isCopied);
        LITERALS.put("path", LITERAL_path);
        LITERALS.put("author", LITERAL_author);
        LITERALS.put("day", LITERAL_day);
        LITERALS.put("month", LITERAL_month);
        LITERALS.put("csid", LITERAL_csid);
        LITERALS.put("tags", LITERAL_tags);
        LITERALS.put("reviews", LITERAL_reviews);
        LITERALS.put("revision", LITERAL_revision);
        LITERALS.put("comment", LITERAL_comment);
        LITERALS.put("changelog", LITERAL_changelog);
        LITERALS.put("changeset.comment", LITERAL_changeset_comment);
        LITERALS.put("ancestor", LITERAL_ancestor);
        LITERALS.put("p4:jobsfixed", LITERAL_p4_jobsFixed);
        LITERALS.put("or", LITERAL_or);
        LITERALS.put("and", LITERAL_and);
        LITERALS.put("not", LITERAL_not);
        LITERALS.put("like", LITERAL_like);
        LITERALS.put("in", LITERAL_in);
        LITERALS.put("matches", LITERAL_matches);
        LITERALS.put("content", LITERAL_content);
        LITERALS.put("addedline", LITERAL_addedLine);
        LITERALS.put("removedline", LITERAL_removedLine);
        LITERALS.put("p4:jobid", LITERAL_p4_jobid);
        LITERALS.put("modified", LITERAL_modified);
        LITERALS.put("added", LITERAL_added);
        LITERALS.put("deleted", LITERAL_deleted);
        LITERALS.put("on", LITERAL_on);
        LITERALS.put("branch", LITERAL_branch);
        LITERALS.put("tagged", LITERAL_tagged);
        LITERALS.put("between", LITERAL_between);
        LITERALS.put("after", LITERAL_after);
        LITERALS.put("tag", LITERAL_tag);
        LITERALS.put("before", LITERAL_before);
        LITERALS.put("is", LITERAL_is);
        LITERALS.put("head", LITERAL_head);
        LITERALS.put("dead", LITERAL_dead);
        LITERALS.put("reviewed", LITERAL_reviewed);
        LITERALS.put("review", LITERAL_review);
        LITERALS.put("any", LITERAL_any);
        LITERALS.put("draft", LITERAL_draft);
        LITERALS.put("open", LITERAL_open);
        LITERALS.put("closed", LITERAL_closed);
        LITERALS.put("file", LITERAL_file);
        LITERALS.put("changeset", LITERAL_changeset);
    }

    private final Reader in;
    /**
     * -2 means no character is buffered; -1 is the Reader's end-of-input value and is a valid
     * buffered result.
     */
    private int la = -2;
    /**
     * Line and column of the next unread character, both starting at 1.
     */
    private int line = 1;
    private int column = 1;
    private String filename;

    public QueryLangLexer(Reader in) {
        this.in = in;
    }

    public QueryLangLexer(String query) {
        this(new StringReader(query));
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    /**
     * Reads ahead only when nothing is buffered, so repeated peeks return the same character
     * without consuming it.
     */
    private int peek() throws IOException {
        if (la == -2) {
            la = in.read();
        }
        return la;
    }

    /**
     * Consumes the buffered character and advances the position: a newline moves to column 1 of
     * the next line, end of input moves nothing, anything else moves one column.
     */
    private int read() throws IOException {
        int c = peek();
        la = -2;
        if (c == '\n') {
            line++;
            column = 1;
        } else if (c != -1) {
            column++;
        }
        return c;
    }

    public Token nextToken() throws TokenStreamException {
        try {
            // Blanks are any Character.isWhitespace character, newlines included, and are consumed
            // without producing tokens.
            while (peek() != -1 && Character.isWhitespace(peek())) {
                read();
            }
            // The position is taken after the blanks and before scanning, so each token reports
            // where its first character sits.
            int tokLine = line;
            int tokCol = column;
            Token t = scan(tokLine, tokCol);
            t.setLine(tokLine);
            t.setColumn(tokCol);
            return t;
        } catch (IOException e) {
            // Reader failures reach ANTLR as TokenStreamIOException.
            throw new TokenStreamIOException(e);
        }
    }

    private Token scan(int tokLine, int tokCol) throws IOException, TokenStreamException {
        int c = peek();
        // At end of input an EOF token is returned, and every later call returns another one.
        if (c == -1) {
            return new CommonToken(Token.EOF_TYPE, "EOF");
        }
        switch (c) {
            case ',':
                read();
                return new CommonToken(COMMA, ",");
            case '(':
                read();
                return new CommonToken(LPAREN, "(");
            case ')':
                read();
                return new CommonToken(RPAREN, ")");
            case '[':
                read();
                return new CommonToken(LBRACK, "[");
            case ']':
                read();
                return new CommonToken(RBRACK, "]");
            // '=' alone, '==' and '=~' are told apart by one more character of lookahead; a
            // following character that is neither '=' nor '~' is left for the next token.
            case '=':
                read();
                if (peek() == '=') {
                    read();
                    return new CommonToken(EQEQ, "==");
                }
                if (peek() == '~') {
                    read();
                    return new CommonToken(REMATCH, "=~");
                }
                return new CommonToken(EQ, "=");
            case '!':
                read();
                if (peek() == '=') {
                    read();
                    return new CommonToken(NEQ, "!=");
                }
                // A lone '!' has no token of its own; the error points one column past it, at the
                // offending character or EOF.
                throw error("expecting '=', found '" + describe(peek()) + "'", tokLine, tokCol + 1);
            case '<':
                read();
                if (peek() == '=') {
                    read();
                    return new CommonToken(LTE, "<=");
                }
                return new CommonToken(LT, "<");
            case '>':
                read();
                if (peek() == '=') {
                    read();
                    return new CommonToken(GTE, ">=");
                }
                return new CommonToken(GT, ">");
            case '"':
            case '\'':
                // The quote is left unread here so string can take it as the delimiter.
                return string(tokLine, tokCol);
            default:
                // Every other non-blank character starts a word.
                return word();
        }
    }

    /**
     * Builds two strings at once: the raw text, quotes and escapes included, for the token text,
     * and the decoded value. Only the opening quote kind closes the literal, so "it's" holds an
     * apostrophe without escaping, and line breaks inside are kept and advance the line count.
     */
    private Token string(int tokLine, int tokCol) throws IOException, TokenStreamException {
        int quote = read();
        StringBuilder text = new StringBuilder().append((char) quote);
        StringBuilder value = new StringBuilder();
        while (true) {
            int c = read();
            // Reaching the end before the closing quote fails at the position of the opening
            // quote.
            if (c == -1) {
                throw error("unterminated string literal", tokLine, tokCol);
            }
            text.append((char) c);
            if (c == quote) {
                break;
            }
            if (c == '\\') {
                int e = read();
                if (e == -1) {
                    throw error("unterminated string literal", tokLine, tokCol);
                }
                text.append((char) e);
                // n, r and t map to control characters; any other escaped character stands for
                // itself, so \" gives ", \\ gives \ and \x gives x.
                switch (e) {
                    case 'n':
                        value.append('\n');
                        break;
                    case 'r':
                        value.append('\r');
                        break;
                    case 't':
                        value.append('\t');
                        break;
                    case 'u':
                        StringBuilder hex = new StringBuilder();
                        for (int i = 0; i < 4; i++) {
                            int h = read();
                            if (h == -1 || Character.digit(h, 16) < 0) {
                                throw error("expecting four hex digits after \\u", line, column);
                            }
                            hex.append((char) h);
                        }
                        text.append(hex);
                        value.append((char) Integer.parseInt(hex.toString(), 16));
                        break;
                    default:
                        value.append((char) e);
                }
            } else {
                value.append((char) c);
            }
        }
        return new StringLiteralToken(text.toString(), value.toString());
    }

    private Token word() throws IOException, TokenStreamException {
        StringBuilder sb = new StringBuilder();
        // Stops at end of input, a blank or any punctuation character, so a<b lexes as WORD, LT,
        // WORD.
        while (peek() != -1 && !Character.isWhitespace(peek()) && PUNCTUATION.indexOf(peek()) < 0) {
            sb.append((char) read());
        }
        String text = sb.toString();
        // Locale.US keeps the case folding independent of the default locale; the lower-cased text
        // serves both lookups while the token keeps the original spelling.
        String lower = text.toLowerCase(Locale.US);
        Integer literal = LITERALS.get(lower);
        // Keywords are checked before dates, so a word in the table never becomes a DATE.
        if (literal != null) {
            return new CommonToken(literal, text);
        }
        Long date = dateOf(lower);
        if (date != null) {
            return new DateToken(text, date);
        }
        // Anything else, numbers included, is a plain WORD.
        return new CommonToken(WORD, text);
    }

    /** The time of a date word, or null if the word is no date. */
    private Long dateOf(String lower) throws TokenStreamException {
        // The relative words use the clock at lexing time, so two of them in one query may differ
        // by the time between their tokens.
        long now = System.currentTimeMillis();
        if ("now".equals(lower)) {
            return now;
        }
        if ("today".equals(lower)) {
            // Rounding down to a multiple of DAY gives the start of the current UTC day: with now
            // at 129,600,000 (a day and a half), today is 86,400,000 and yesterday is 0.
            return now - now % DAY;
        }
        if ("yesterday".equals(lower)) {
            return now - now % DAY - DAY;
        }
        // The pattern expects upper-case T and Z, so the word, lower-cased for keyword lookup, is
        // upper-cased again.
        String upper = lower.toUpperCase(Locale.US);
        if (!DATE_FORM.matcher(upper).matches()) {
            return null;
        }
        try {
            // the zone is applied here: the date reader takes a zoneless date as UTC
            long offset = 0;
            // A zone starts at Z, at +, or at a - past index 10; the hyphens of the date part sit
            // at indexes 4 and 7, so only a zone sign can lie beyond 10.
            int zone = Math.max(upper.indexOf('Z'), Math.max(upper.indexOf('+'), upper.lastIndexOf('-') > 10 ? upper.lastIndexOf('-') : -1));
            if (zone > 0) {
                // Removing the colon makes +02:00 and +0200 alike: hours come from the two digits
                // after the sign and minutes from what follows, if anything.
                String z = upper.substring(zone).replace(":", "");
                if (!"Z".equals(z)) {
                    int hours = Integer.parseInt(z.substring(1, 3));
                    int minutes = z.length() > 3 ? Integer.parseInt(z.substring(3)) : 0;
                    // The offset is signed milliseconds: +02:00 gives 7,200,000 and -05 gives
                    // -18,000,000.
                    offset = (z.charAt(0) == '-' ? -1 : 1) * (hours * 60L + minutes) * 60000L;
                }
                upper = upper.substring(0, zone);
            }
            // Subtracting the offset turns local time into UTC, so 10:00+02:00 becomes 08:00 UTC.
            return ISO8601DateHelper.parseAsUTC(upper).getTime() - offset;
        } catch (ISO8601DateHelper.InvalidDateException e) {
            // A word that fits the pattern but is rejected by the date reader fails at the current
            // position, just after the word.
            throw error(e.getMessage(), line, column);
        }
    }

    /**
     * Renders a character for error messages, showing -1 as EOF.
     */
    private static String describe(int c) {
        return c == -1 ? "EOF" : String.valueOf((char) c);
    }

    /**
     * Wraps the message, file name and position so the parser receives a TokenStreamException
     * subtype.
     */
    private TokenStreamRecognitionException error(String message, int atLine, int atColumn) {
        return new TokenStreamRecognitionException(new RecognitionException(message, filename, atLine, atColumn));
    }
}
