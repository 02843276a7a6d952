/*
 * Renders the MIME link tag into a string and checks its markup. An image becomes an inline
 * preview only when embedding is on. Other files become download links labelled with the revision.
 * The src is HTML-escaped in the href, and an empty src yields an error comment. The render helper
 * attaches an in-memory page context before calling doTag, since the tag writes through that
 * context's writer.
 */
package com.evbevex.crucible.tags;

import java.io.IOException;
import java.util.Enumeration;

import javax.el.ELContext;
import javax.servlet.jsp.JspContext;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.el.ExpressionEvaluator;
import javax.servlet.jsp.el.VariableResolver;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MimeLinkTagTest {

    /**
     * Sets every attribute before doTag. Target is always _blank here, yet the expected markup
     * carries a target attribute only on the image links, not on the binary ones.
     */
    private static String render(String fileName, String src, String revision, boolean embedImages) throws Exception {
        MimeLinkTag tag = new MimeLinkTag();
        StringBuilder out = new StringBuilder();
        tag.setJspContext(new PageOf(out));
        tag.setFileName(fileName);
        tag.setSrc(src);
        tag.setTarget("_blank");
        tag.setRevision(revision);
        tag.setEmbedImages(embedImages);
        tag.doTag();
        return out.toString();
    }

    @Test
    public void mimeLinkRendersAnInlineImageOrADownloadLink() throws Exception {
        // A file name ending in upper-case PNG still counts as an image. The title keeps the name
        // as given, while the img alt puts 'Source Image: ' before it.
        assertEquals("<a href='/dl/logo.png' title='logo.PNG' class='mime-image' target='_blank'>"
                + "<img src='/dl/logo.png' alt='Source Image: logo.PNG'></a>",
                render("logo.PNG", "/dl/logo.png", "3", true));
        // With embedding on, a non-image still gets a plain link, and a revision of 3 gives the
        // text 'Download revision 3'.
        assertEquals("<a href='/dl/a.bin' title='a.bin' class='mime-binary'>Download revision 3</a>",
                render("a.bin", "/dl/a.bin", "3", true));
        // Embedding off turns even an image into a text link, and a null revision gives 'Download
        // file'.
        assertEquals("<a href='/dl/logo.png' title='logo.png' class='mime-image' target='_blank'>Download file</a>",
                render("logo.png", "/dl/logo.png", null, false));
        // An empty revision reads the same as null. The single quotes in src come out as &#039;,
        // so they cannot close the quoted href early.
        assertEquals("<a href='/dl?f=&#039;x&#039;' title='a.bin' class='mime-binary'>Download file</a>",
                render("a.bin", "/dl?f='x'", "", true));
        // An empty src yields only an HTML comment and no link, even though fileName and revision
        // are set.
        assertEquals("<!-- Error: null or empty src or fileName. -->", render("a.bin", "", "1", true));
    }

    /** A page whose output goes to a string. */
    private static class PageOf extends JspContext {
        private final JspWriter out;

        PageOf(final StringBuilder sb) {
            // Buffer size 0 with no auto flush. Each write and print appends straight to the
            // builder, so flush and close have nothing to do and getRemaining reports 0.
            out = new JspWriter(0, false) {
                public void write(char[] b, int off, int len) { sb.append(b, off, len); }
                public void print(String s) { sb.append(s); }
                public void print(Object o) { sb.append(o); }
                public void print(boolean b) { sb.append(b); }
                public void print(char c) { sb.append(c); }
                public void print(int i) { sb.append(i); }
                public void print(long l) { sb.append(l); }
                public void print(float f) { sb.append(f); }
                public void print(double d) { sb.append(d); }
                public void print(char[] s) { sb.append(s); }
                public void newLine() { sb.append('\n'); }
                // Each println form prints its value and then calls newLine, so every line ends
                // with a single '\n'.
                public void println() { newLine(); }
                public void println(boolean x) { print(x); newLine(); }
                public void println(char x) { print(x); newLine(); }
                public void println(int x) { print(x); newLine(); }
                public void println(long x) { print(x); newLine(); }
                public void println(float x) { print(x); newLine(); }
                public void println(double x) { print(x); newLine(); }
                public void println(char[] x) { print(x); newLine(); }
                public void println(String x) { print(x); newLine(); }
                public void println(Object x) { print(x); newLine(); }
                // Both clear methods empty the whole builder, dropping any output already
                // rendered.
                public void clear() { sb.setLength(0); }
                public void clearBuffer() { sb.setLength(0); }
                public void flush() { }
                public void close() { }
                public int getRemaining() { return 0; }
            };
        }

        /**
         * The tag gets its writer from here. Every attribute and expression method is inert,
         * returning null, 0 or nothing.
         */
        public JspWriter getOut() { return out; }
        public void setAttribute(String name, Object value) { }
        public void setAttribute(String name, Object value, int scope) { }
        public Object getAttribute(String name) { return null; }
        public Object getAttribute(String name, int scope) { return null; }
        public Object findAttribute(String name) { return null; }
        public void removeAttribute(String name) { }
        public void removeAttribute(String name, int scope) { }
        public int getAttributesScope(String name) { return 0; }
        public Enumeration<String> getAttributeNamesInScope(int scope) { return null; }
        public ExpressionEvaluator getExpressionEvaluator() { return null; }
        public VariableResolver getVariableResolver() { return null; }
        public ELContext getELContext() { return null; }
    }
}
