/*
 * Parses EyeQL into a FishQuery and checks the parts the rest of the program reads: the from path,
 * the where clause, order, grouping, return clause and limit. Queries also print back to normal
 * form, which shows keyword case, operators and limit syntax being evened out. Malformed input
 * must raise a RecognitionException, whose message the error helper returns for exact comparison.
 */
package com.evbevex.fisheye.search.query;

import antlr.RecognitionException;
import antlr.TokenStreamException;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class QueryLangParserTest {

    private static FishQuery parse(String eyeql) throws RecognitionException, TokenStreamException {
        return new QueryLangParser(new QueryLangLexer(eyeql)).query();
    }

    private static String error(String eyeql) throws TokenStreamException {
        try {
            parse(eyeql);
            fail("parsed: " + eyeql);
            return null;
        } catch (RecognitionException e) {
            return e.getMessage();
        }
    }

    @Test
    public void eyeqlQueryParsesIntoItsClauses() throws Exception {
        FishQuery q = parse("select revisions from dir /trunk where author = alice order by date desc limit 10");
        assertEquals("trunk", q.getFromPath().getPath());
        // An equality comparison prints as an "in" list with quoted values.
        assertEquals("author in (\"alice\")", q.getWhereClause().toString());
        assertEquals(FishQuery.OrderByDir.DESCENDING, q.getOrderByDirection());
        // With no offset given, the offset is 0 rather than null.
        assertEquals(Integer.valueOf(0), q.getLimitOffset());
        assertEquals(Integer.valueOf(10), q.getLimitDuration());

        q = parse("SELECT revisions WHERE comment matches 'fix bug' and (path like **/*.java or not author in (bob, carol))"
                + " group by author, day return author, count(revisions), sum(linesAdded) as plus limit 5, 20");
        assertEquals("select revisions where (comment matches \"fix bug\" and (path like \"**/*.java\" or not author in (\"bob\", \"carol\")))"
                + " group by author, day return author, count(revisions), sum(linesAdded) as \"plus\" limit 20 offset 5", q.makeQueryString());
        assertTrue(q.getReturnClause().hasAggregates());
    }

    @Test
    public void malformedQueryAnswersTheParsersError() throws Exception {
        assertEquals("unexpected token: foo", error("select revisions where foo = bar"));
        assertEquals("unexpected token: EOF", error("select revisions from dir /trunk where"));
        // The limit clause must follow return, so 10 is the unexpected token.
        assertEquals("unexpected token: 10", error("select revisions limit 10 return path"));
        assertEquals("limit offset must be a positive integer", error("select revisions limit 10 offset -1"));
        // path and file name the same grouping, so listing both is reported as a duplicate.
        assertEquals("Each group by must be defined only once, duplicate entry: file", error("select revisions group by path, file"));
        assertTrue(error("select revisions where comment =~ \"[a\"").contains("missing closing ]"));
    }

    @Test
    public void rangesAndReviewFormsSetTheirBounds() throws Exception {
        FishQuery q = parse("select revisions where date in [2008-01-01, 2008-02-01) and tagged >= R1 and before tag R2"
                + " and in or before any open, closed review and reviewed exclude merges");
        // "before tag R2" becomes tagged < "R2", and "reviewed" expands to "in or before any
        // closed review". The half-open date range keeps its closing parenthesis, and the dates
        // gain midnight UTC.
        assertEquals("(date in [2008-01-01T00:00:00Z, 2008-02-01T00:00:00Z) and tagged >= \"R1\" and tagged < \"R2\""
                + " and in or before any open, closed review and in or before any closed review)", q.getWhereClause().toString());
        assertTrue(q.isExcludeMerges());
        // A query with no limit clause reports itself as not limited.
        assertFalse(parse("select revisions").isLimited());
    }
}
