/*
 * Reads syntaxdef text into rules and marks regions of text with them. The parser walks one shared
 * position over the whole input and adds its faults to the caller's list instead of throwing.
 * getRegions runs every rule's pattern over the text and makes a Region for each non-empty match,
 * or for the group the rule names. Its properties have their ${n} references filled from that
 * match. nonOverlapping then keeps a left-to-right set with no overlaps.
 */
package com.evbevex.fisheye.syntax;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * A syntax definition: rules that mark regions of text, written in the syntaxdef grammar:
 * <pre>
 * syntaxdef name {
 *   /regex/flags : { region ${1} { type=keyword; href="http://x/${1}"; } }
 * }
 * </pre>
 * A rule's region covers the whole match, or the group that <code>${n}</code> names; property
 * values may refer to the match's groups as <code>${n}</code>. The flags are i (ignore case),
 * m (multi-line) and s (dot matches all).
 */
public class SyntaxDefinition {
    /** A definition with no rules: it marks nothing. */
    public static final SyntaxDefinition PASS_THRU = new SyntaxDefinition("passthru", Collections.<Rule>emptyList());

    /**
     * Finds ${n} group references in property values.
     */
    private static final Pattern GROUP_REF = Pattern.compile("\\$\\{(\\d+)\\}");

    private final String name;
    private final List<Rule> rules;

    /**
     * The rule list is kept as passed, not copied.
     */
    protected SyntaxDefinition(String name, List<Rule> rules) {
        this.name = name;
        this.rules = rules;
    }

    public String getName() {
        return name;
    }

    /**
     * The regions of the text, in order, none overlapping: where two would overlap, the one that
     * starts first wins, and of two that start together, the earlier rule.
     */
    public List<Region> getRegions(CharSequence text) {
        List<Region> all = new ArrayList<Region>();
        for (Rule rule : rules) {
            Matcher m = rule.pattern.matcher(text);
            while (m.find()) {
                // A rule naming a group its pattern lacks falls back to the whole match. For
                // example, ${3} on a pattern with one group marks the entire match.
                int group = rule.group <= m.groupCount() ? rule.group : 0;
                // Skips a group that took no part in the match (start -1), and empty matches, so
                // every region holds at least one character.
                if (m.start(group) >= 0 && m.end(group) > m.start(group)) {
                    Map<String, String> props = new LinkedHashMap<String, String>();
                    for (Map.Entry<String, String> e : rule.properties.entrySet()) {
                        props.put(e.getKey(), substitute(e.getValue(), m));
                    }
                    all.add(new Region(m.start(group), m.end(group), props));
                }
                if (m.end() == m.start() && m.end() >= text.length()) {
                    break;
                }
            }
        }
        // Regions of all rules are pooled first, so overlaps between rules are settled by start
        // and then by rule order.
        return nonOverlapping(all);
    }

    /**
     * Sorts the regions by start and keeps each one that starts at or after the end of the last
     * kept region. For example, [0,5), [2,4), [5,8) keeps [0,5) and [5,8). A region starting
     * inside a kept one is dropped whole, not trimmed.
     */
    static List<Region> nonOverlapping(List<Region> regions) {
        List<Region> sorted = new ArrayList<Region>(regions);
        // stable: regions of earlier rules stay first among those starting at the same place
        Collections.sort(sorted, (a, b) -> Integer.compare(a.getStart(), b.getStart()));
        List<Region> result = new ArrayList<Region>();
        int end = 0;
        for (Region r : sorted) {
            if (r.getStart() >= end) {
                result.add(r);
                end = r.getEnd();
            }
        }
        return result;
    }

    /**
     * Replaces each ${n} with the text of group n. It uses "" when n exceeds the group count or
     * the group did not match. quoteReplacement keeps '$' and '\' in the matched text literal. For
     * example, "id-${1}" with group 1 "42" gives "id-42".
     */
    private static String substitute(String value, Matcher m) {
        Matcher ref = GROUP_REF.matcher(value);
        StringBuffer sb = new StringBuffer();
        while (ref.find()) {
            int g = Integer.parseInt(ref.group(1));
            String groupText = g <= m.groupCount() && m.group(g) != null ? m.group(g) : "";
            ref.appendReplacement(sb, Matcher.quoteReplacement(groupText));
        }
        ref.appendTail(sb);
        return sb.toString();
    }

    /**
     * Reads a definition; each fault found is added to errors, and the definition holds the rules
     * that were read without fault.
     */
    public static SyntaxDefinition parse(Reader in, List<String> errors) {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[4096];
        try {
            for (int n; (n = in.read(buf)) != -1; ) {
                sb.append(buf, 0, n);
            }
        } catch (IOException e) {
            // A read failure is recorded, and whatever was read so far is still parsed.
            errors.add("could not read the syntax definition: " + e.getMessage());
        }
        return new Parser(sb.toString(), errors).parse();
    }

    /** One rule: a pattern, the group its region covers, and the region's properties. */
    protected static class Rule {
        final Pattern pattern;
        /**
         * 0 means the region covers the whole match.
         */
        final int group;
        final Map<String, String> properties;

        Rule(Pattern pattern, int group, Map<String, String> properties) {
            this.pattern = pattern;
            this.group = group;
            this.properties = properties;
        }
    }

    private static class Parser {
        private final String s;
        private final List<String> errors;
        /**
         * Index of the next unread character, advanced by every parse method.
         */
        private int pos;

        Parser(String s, List<String> errors) {
            this.s = s;
            this.errors = errors;
        }

        SyntaxDefinition parse() {
            List<Rule> rules = new ArrayList<Rule>();
            // Stays "" when the header itself fails, so the error message then names no
            // definition.
            String name = "";
            try {
                expectWord("syntaxdef");
                name = word();
                expect('{');
                while (peek() != '}') {
                    // peek() gives 0 at end of input. This gives a clearer message than the
                    // "expected '/'" that rule() would raise.
                    if (peek() == 0) {
                        throw new IllegalStateException("missing '}' at the end");
                    }
                    Rule r = rule();
                    if (r != null) {
                        rules.add(r);
                    }
                }
                expect('}');
            } catch (IllegalStateException e) {
                errors.add("syntaxdef " + name + ": " + e.getMessage() + " (at character " + pos + ")");
            }
            return new SyntaxDefinition(name, rules);
        }

        private Rule rule() {
            expect('/');
            StringBuilder re = new StringBuilder();
            while (pos < s.length() && s.charAt(pos) != '/') {
                char c = s.charAt(pos++);
                // An escaped '/' becomes a plain '/'. Any other escape keeps both characters, so
                // "\\" cannot escape the closing slash. For example, /a\/b/ gives the pattern a/b.
                if (c == '\\' && pos < s.length() && s.charAt(pos) == '/') {
                    c = s.charAt(pos++);
                } else if (c == '\\' && pos < s.length()) {
                    re.append(c);
                    c = s.charAt(pos++);
                }
                re.append(c);
            }
            expect('/');
            int flags = 0;
            while (pos < s.length() && Character.isLetter(s.charAt(pos))) {
                char f = s.charAt(pos++);
                // Unknown flag letters add nothing, so "ix" acts like "i".
                flags |= f == 'i' ? Pattern.CASE_INSENSITIVE : f == 'm' ? Pattern.MULTILINE : f == 's' ? Pattern.DOTALL : 0;
            }
            expect(':');
            expect('{');
            // group and props are shared by all region clauses of a rule. A later clause naming a
            // group replaces the earlier one, and a later key overwrites an earlier key.
            int group = 0;
            Map<String, String> props = new LinkedHashMap<String, String>();
            while (peek() != '}') {
                expectWord("region");
                if (peek() == '$') {
                    pos++;
                    expect('{');
                    String groupWord = word();
                    try {
                        // word() also accepts letters, '-' and '.', so a non-number is caught here
                        // with its own message.
                        group = Integer.parseInt(groupWord);
                    } catch (NumberFormatException e) {
                        throw new IllegalStateException("expected a group number, not '" + groupWord + "'");
                    }
                    expect('}');
                }
                expect('{');
                while (peek() != '}') {
                    String key = word();
                    expect('=');
                    // An unquoted value is limited to the characters word() accepts.
                    String value = peek() == '"' ? quoted() : word();
                    expect(';');
                    props.put(key, value);
                }
                expect('}');
            }
            expect('}');
            try {
                // A bad regular expression drops only this rule. Parsing goes on, since pos is
                // already past the rule.
                return new Rule(Pattern.compile(re.toString(), flags), group, props);
            } catch (PatternSyntaxException e) {
                errors.add("bad regular expression /" + re + "/: " + e.getDescription());
                return null;
            }
        }

        private String quoted() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            while (pos < s.length() && s.charAt(pos) != '"') {
                char c = s.charAt(pos++);
                // A backslash takes the next character literally, so \" gives a quote and \n gives
                // 'n'.
                if (c == '\\' && pos < s.length()) {
                    c = s.charAt(pos++);
                }
                sb.append(c);
            }
            expect('"');
            return sb.toString();
        }

        /**
         * Consumes whitespace, moving pos, and returns 0 at end of input.
         */
        private char peek() {
            while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
                pos++;
            }
            return pos < s.length() ? s.charAt(pos) : 0;
        }

        private void expect(char c) {
            if (peek() != c) {
                throw new IllegalStateException("expected '" + c + "'");
            }
            pos++;
        }

        private String word() {
            peek();
            int start = pos;
            // Names are letters, digits, '_', '-' and '.'. Whitespace before them is skipped by
            // peek().
            while (pos < s.length() && (Character.isLetterOrDigit(s.charAt(pos)) || s.charAt(pos) == '_' || s.charAt(pos) == '-' || s.charAt(pos) == '.')) {
                pos++;
            }
            if (start == pos) {
                throw new IllegalStateException("expected a name");
            }
            return s.substring(start, pos);
        }

        private void expectWord(String w) {
            // Keywords must match exactly, case included.
            if (!w.equals(word())) {
                throw new IllegalStateException("expected '" + w + "'");
            }
        }
    }
}
