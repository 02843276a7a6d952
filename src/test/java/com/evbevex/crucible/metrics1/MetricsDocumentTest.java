/*
 * Parses a small review metrics document with one review field and one comment field, validates
 * it, and reads typed values through the generated accessors. It then checks that the document's
 * XML text comes out unchanged after a second parse.
 */
package com.evbevex.crucible.metrics1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;

import org.junit.Test;

/**
 * Job 2 of the config bindings: a review metrics document is parsed and read, and parses again the
 * same once saved.
 */
public class MetricsDocumentTest {

    /**
     * The review field is required and has an integer type bounded from 0 to 100. The comment
     * field has a string type, no required attribute and a select with two options, of which only
     * the second is marked selected.
     */
    private static final String METRICS = "<metrics xmlns=\"http://www.evbevex.com/crucible/metrics-1\">"
            + "<review><field name=\"effort\" required=\"true\"><label>Effort</label>"
            + "<type><integer min=\"0\" max=\"100\"/></type></field></review>"
            + "<comment><field name=\"rank\"><type><string/></type>"
            + "<select><option value=\"minor\">Minor</option><option value=\"major\" selected=\"true\">Major</option>"
            + "</select></field></comment></metrics>";

    @Test
    public void metricsDocumentIsReadAndReadAgain() throws Exception {
        MetricsDocument doc = MetricsDocument.Factory.parse(METRICS);
        assertTrue(doc.validate());
        MetricsDocument.Metrics metrics = doc.getMetrics();

        Field effort = metrics.getReview().getFieldArray(0);
        assertEquals("effort", effort.getName());
        assertEquals("Effort", effort.getLabel());
        assertTrue(effort.getRequired());
        assertTrue(effort.getType().isSetInteger());
        assertEquals(BigInteger.valueOf(100), effort.getType().getInteger().getMax());

        Field rank = metrics.getComment().getFieldArray(0);
        assertFalse(rank.isSetRequired());
        assertTrue(rank.getType().isSetString());
        Select select = rank.getSelect();
        // The select carries no multiple attribute, and getMultiple reads it as false.
        assertFalse(select.getMultiple());
        assertEquals(2, select.sizeOfOptionArray());
        assertEquals("Minor", select.getOptionArray(0).getStringValue());
        assertFalse(select.getOptionArray(0).getSelected());
        assertTrue(select.getOptionArray(1).getSelected());

        // Round trip: the serialised text, parsed again and serialised, must match exactly, so
        // saving is stable.
        assertEquals(doc.xmlText(), MetricsDocument.Factory.parse(doc.xmlText()).xmlText());
    }
}
