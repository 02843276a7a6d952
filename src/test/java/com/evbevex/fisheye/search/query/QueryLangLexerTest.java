/*
 * Lexes EyeQL text and keeps every token up to and including EOF, then checks what the lexer hands
 * the parser. Keywords match in any case, and paths, globs and ids lex as single WORD tokens.
 * Dates become DateTokens holding epoch milliseconds in UTC. String literals are decoded, and an
 * unterminated one fails the token stream.
 */
package com.evbevex.fisheye.search.query;

import antlr.Token;
import antlr.TokenStreamException;
import antlr.TokenStreamRecognitionException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Implementing the token-type interface lets the test use the type constants without qualifying
 * them.
 */
public class QueryLangLexerTest implements QueryLangParserTokenTypes {

    private static List<Token> lex(String s) throws TokenStreamException {
        QueryLangLexer lexer = new QueryLangLexer(s);
        List<Token> tokens = new ArrayList<Token>();
        Token t;
        do {
            t = lexer.nextToken();
            tokens.add(t);
        } while (t.getType() != Token.EOF_TYPE);
        return tokens;
    }

    private static List<Integer> types(String s) throws TokenStreamException {
        List<Integer> types = new ArrayList<Integer>();
        for (Token t : lex(s)) {
            types.add(t.getType());
        }
        return types;
    }

    @Test
    public void keywordsInAnyCaseWordsAndOperators() throws Exception {
        assertEquals(Arrays.asList(LITERAL_select, LITERAL_revisions, LITERAL_from, LITERAL_dir, WORD, LITERAL_where,
                        LITERAL_author, EQ, WORD, LITERAL_and, LITERAL_p4_jobid, REMATCH, WORD, COMMA,
                        LITERAL_changeset_comment, NEQ, WORD, EOF),
                types("SELECT revisions from DIR /trunk/src where author = alice and p4:jobid =~ JOB-1,"
                        + " changeset.comment != **/*.java"));
        assertEquals(Arrays.asList(LT, LTE, GT, GTE, EQEQ, LPAREN, RPAREN, LBRACK, RBRACK, EOF), types("< <= > >= == ( ) [ ]"));
    }

    @Test
    public void datesCarryTheirTimeInUtc() throws Exception {
        List<Token> tokens = lex("2008-01-02 2008-01-02T03:04:05Z 2008-01-02T03:04+01:00 2008-13-45x");
        assertEquals(DATE, tokens.get(0).getType());
        // Midnight of 2008-01-02 in UTC is 1199232000000 ms.
        assertEquals(1199232000000L, ((QueryLangLexer.DateToken) tokens.get(0)).date);
        assertEquals(1199232000000L + 3 * 3600000L + 4 * 60000L + 5000L, ((QueryLangLexer.DateToken) tokens.get(1)).date);
        // 03:04 at +01:00 is 02:04 UTC, hence 2 hours and 4 minutes on top of midnight.
        assertEquals(1199232000000L + 2 * 3600000L + 4 * 60000L, ((QueryLangLexer.DateToken) tokens.get(2)).date);
        // A date with month 13, day 45 and a trailing x does not lex as a DATE; the lexer falls
        // back to a WORD.
        assertEquals(WORD, tokens.get(3).getType());
    }

    @Test
    public void stringLiteralsDecodeEscapesAndUnterminatedOnesFail() throws Exception {
        List<Token> tokens = lex("\"say \\\"hi\\\" \\u0041\" 'it''s'");
        assertEquals(STRING_LITERAL, tokens.get(0).getType());
        assertEquals("say \"hi\" A", ((QueryLangLexer.StringLiteralToken) tokens.get(0)).value);
        assertEquals("it", ((QueryLangLexer.StringLiteralToken) tokens.get(1)).value);
        assertEquals("s", ((QueryLangLexer.StringLiteralToken) tokens.get(2)).value);
        try {
            lex("comment = \"open");
            fail();
        } catch (TokenStreamRecognitionException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("unterminated string literal"));
        }
    }
}
