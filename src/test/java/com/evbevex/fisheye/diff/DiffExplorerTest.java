/*
 * Checks the diff view. HunkList compares two lists of lines under DiffOpts, and DiffExplorer
 * turns the result into a printer whose section views pair the lines of both sides. Each line
 * carries markup from a Linker. The first test builds a linker from an issue-link rule and a
 * keyword syntax definition, then checks hunks, sections widened by context, and the markup. The
 * other tests cover the whitespace and blank-line options and how SyntaxDefinition.parse reports
 * errors.
 */
package com.evbevex.fisheye.diff;

import com.evbevex.fisheye.diff.view.DiffExplorer;
import com.evbevex.fisheye.diff.view.DiffPrinter;
import com.evbevex.fisheye.diff.view.LinePair;
import com.evbevex.fisheye.diff.view.SectionView;
import com.evbevex.fisheye.config1.LinkerType;
import com.evbevex.fisheye.syntax.Linker;
import com.evbevex.fisheye.syntax.LinkerFactory;
import com.evbevex.fisheye.syntax.SyntaxDefinition;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DiffExplorerTest {
    /**
     * Parse errors go into the given list rather than being thrown, so callers check its size.
     */
    private static SyntaxDefinition parse(String def, List<String> errors) {
        return SyntaxDefinition.parse(new StringReader(def), errors);
    }

    @Test
    public void twoRevisionsOfAFileAreDiffedWithHighlightedLines() {
        List<String> errors = new ArrayList<String>();
        // the repositories' linker, as the configured defaults make it, with a keyword definition
        LinkerType bugs = LinkerType.Factory.newInstance();
        // Group 1 captures the issue number, which ${1} in the href takes.
        bugs.addNewSimple().setRegex("BUG-(\\d+)");
        // The quote and ampersand in the href check escaping: the markup shows them as &#34; and
        // &amp;.
        bugs.getSimpleArray(0).setHref("http://issues/browse?id=${1}&q=\"a/b\"");
        Linker linker = LinkerFactory.createDefaultRepositoryLinker(bugs, null);
        // Marks int, class and public as keyword regions, rendered as spans of class keyword.
        linker.addHighlighter(parse("syntaxdef java {\n/\\b(int|class|public)\\b/ : { region { type=keyword; } }\n}", errors));
        assertEquals("[]", errors.toString());

        List<String> r1 = Arrays.asList("public class A {", "  int x; // BUG-7", "  void f() {}", "", "  void g() {}", "}");
        List<String> r2 = Arrays.asList("public class A {", "  int y;", "  int z;", "  void f() {}", "", "  void g() {}", "}");
        DiffOpts opts = new DiffOpts();
        opts.setSideBySide(true);
        // A context of 1 keeps one unchanged line on each side of a change.
        DiffExplorer explorer = new DiffExplorer(r1, r2, new DiffInfo("rep", "A.java", "src/A.java", "1", "src/A.java", "2"), opts, 1, linker);

        assertEquals("[@@ -2,1 +2,2 @@]", explorer.getHunkList().getHunks().toString());
        DiffPrinter printer = explorer.getPrinter();
        assertTrue(printer.isSideBySide());
        assertEquals(1, printer.getSectionViews().size());
        SectionView section = printer.getSectionViews().get(0);
        assertEquals("@@ -1,3 +1,4 @@", section.getSection().toString());
        // Drops the first context line to compare the changed and trailing lines.
        assertEquals("  int y;\n  int z;\n  void f() {}\n", section.getToLines().toString().substring("public class A {\n".length()));

        // Pair 1 matches "int x" with "int y" as CHANGED; pair 2 has "int z" only on the new side.
        LinePair changed = section.getLinePairs().get(1);
        assertEquals(LinePair.Type.CHANGED, changed.getType());
        assertEquals("  <span class=\"keyword\">int</span> x; // <a href=\"http://issues/browse?id=7&amp;q=&#34;a/b&#34;\">BUG-7</a>", changed.getFrom().getMarkup());
        assertEquals(LinePair.Type.ADDED, section.getLinePairs().get(2).getType());
        // Line numbers count from 0: "int z" is r2's third line, so its number is 2.
        assertEquals(2, section.getLinePairs().get(2).getTo().getLineNumber());
        assertEquals("  <span class=\"keyword\">int</span> z;", section.getLinePairs().get(2).getTo().getMarkup());
    }

    @Test
    public void whitespaceAndBlankLinesAreIgnoredAsTheOptionsSay() {
        List<String> r1 = Arrays.asList("a  b", "c", "d");
        List<String> r2 = Arrays.asList("a b ", "c", "", "d", "e");
        DiffOpts opts = new DiffOpts();
        // By default "a  b" and "a b " differ, and the added blank line and "e" each make a hunk.
        assertEquals("[@@ -1,1 +1,1 @@, @@ -2,0 +3,1 @@, @@ -3,0 +5,1 @@]", HunkList.diff(r1, r2, opts).getHunks().toString());
        opts.setWhitespaceOpts(DiffOpts.WhitespaceOpts.IgnoreSignificant);
        opts.setIgnoreBlankLines(true);
        HunkList hunks = HunkList.diff(r1, r2, opts);
        // With significant whitespace and blank lines ignored, only the appended "e" is left.
        assertEquals("[@@ -3,0 +5,1 @@]", hunks.getHunks().toString());
        assertEquals(1, hunks.getLinesAdded());
        opts.setWhitespaceOpts(DiffOpts.WhitespaceOpts.IgnoreAll);
        // Ignoring all whitespace makes "ab" and " a b" equal, so there are no hunks.
        assertEquals(0, HunkList.diff(Arrays.asList("ab"), Arrays.asList(" a b"), opts).size());
    }

    @Test
    public void anIgnoredBlankLineKeepsTheLinesAfterItPaired() {
        List<String> r1 = Arrays.asList("a", "", "b", "c");
        List<String> r2 = Arrays.asList("a", "b", "x");
        DiffOpts opts = new DiffOpts();
        opts.setIgnoreBlankLines(true);
        // Both context settings must end in the same pairing.
        for (int context : new int[] {-1, 1}) {
            List<LinePair> pairs = new DiffExplorer(r1, r2, null, opts, context, null).getSectionViews().get(0).getLinePairs();
            // With the blank line skipped, b (r1 index 2) pairs with b (r2 index 1) as COMMON, and
            // c changes into x.
            assertEquals("[CHANGED 3: c | 2: x]", pairs.subList(pairs.size() - 1, pairs.size()).toString());
            assertEquals("COMMON 2: b | 1: b", pairs.get(pairs.size() - 2).toString());
        }
    }

    @Test
    public void aFaultySyntaxDefinitionIsReportedAndMarksNothingAmiss() {
        List<String> errors = new ArrayList<String>();
        // The broken pattern is reported once, but the valid rule still applies: "ok" is found as
        // one region.
        SyntaxDefinition sd = parse("syntaxdef x {\n/(unclosed/ : { region { type=a; } }\n/ok/ : { region { type=b; } }\n}", errors);
        assertEquals(1, errors.size());
        assertEquals(1, sd.getRegions("ok (unclosed").size());
        // Clearing the list between parses keeps each count to a single definition.
        errors.clear();
        parse("syntaxdef z {\n/(a)/ : { region ${one} { type=a; } }\n}", errors);
        assertEquals(1, errors.size());
        errors.clear();
        // Only the missing semicolon after type=a differs from a valid rule, and it is reported as
        // one error.
        parse("syntaxdef y {\n/a/ : { region { type=a } }\n}", errors);
        assertEquals(1, errors.size());
    }
}
