package com.evbevex.fisheye.syntax;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.owasp.encoder.Encode;

/**
 * A list of syntax definitions applied together to a text, e.g. to turn issue keys and URLs into
 * links and to colour the lines of a file.
 */
public class Linker {
    /** A linker that marks nothing and takes no highlighters. */
    public static final Linker NO_OP = new Linker(Collections.<SyntaxDefinition>emptyList());

    /**
     * Order matters: at the same start, the regions of earlier highlighters win.
     */
    private final List<SyntaxDefinition> highlighters;

    public Linker() {
        this(new ArrayList<SyntaxDefinition>());
    }

    private Linker(List<SyntaxDefinition> highlighters) {
        this.highlighters = highlighters;
    }

    /**
     * Throws UnsupportedOperationException on NO_OP, whose list is immutable.
     */
    public void addHighlighter(SyntaxDefinition highlighter) {
        highlighters.add(highlighter);
    }

    /** Adds the highlighters of the other linker, after this one's own. */
    public void addHighlighters(Linker other) {
        // A null linker adds nothing.
        if (other != null) {
            highlighters.addAll(other.highlighters);
        }
    }

    /** The regions all highlighters mark, in order, none overlapping; earlier highlighters win. */
    public List<Region> getRegions(CharSequence text) {
        // The regions of all highlighters are pooled before the overlap pass, so a later
        // highlighter's region that starts earlier still wins.
        List<Region> all = new ArrayList<Region>();
        for (SyntaxDefinition sd : highlighters) {
            all.addAll(sd.getRegions(text));
        }
        return SyntaxDefinition.nonOverlapping(all);
    }

    /**
     * The text as HTML: a region with an href becomes a link, one with a type a span of that class.
     */
    public String markup(String text) {
        StringBuilder sb = new StringBuilder();
        int at = 0;
        for (Region r : getRegions(text)) {
            // Regions come sorted and disjoint, so at never passes r.getStart().
            sb.append(Encode.forHtml(text.substring(at, r.getStart())));
            String inner = Encode.forHtml(text.substring(r.getStart(), r.getEnd()));
            String href = r.getPropertyValue("href");
            String type = r.getPropertyValue("type");
            // When a region has both href and type, only the link is made.
            if (href != null) {
                inner = "<a href=\"" + Encode.forHtmlAttribute(href) + "\">" + inner + "</a>";
            } else if (type != null) {
                inner = "<span class=\"" + Encode.forHtmlAttribute(type) + "\">" + inner + "</span>";
            }
            sb.append(inner);
            at = r.getEnd();
        }
        sb.append(Encode.forHtml(text.substring(at)));
        return sb.toString();
    }
}
