package com.evbevex.fisheye.svn;

import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.config1.SvnSymbolicRuleType;
import com.evbevex.fisheye.config1.SvnSymbolicType;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Maps the physical paths of a Subversion repository onto logical paths with a branch or tag,
 * following the repository's symbolic rules: a rule's regular expression matches the leading
 * components of a path ("trunk", "branches/([^/]+)", "tags/([^/]+)"); the rest of the path is
 * its logical tail. A rule's name gives the branch or tag name and its logical template the
 * logical folder the tail sits in, both with "${n}" (or "\n") standing for the regex groups.
 * Automatic rules recognise the usual trunk, branches and tags folders at any depth.
 */
public class SvnLogicalPathMatcher implements com.evbevex.fisheye.rep.RepositoryEngine.PathMatcher {

    /** Name of the branch that trunk paths, and paths outside every rule, belong to. */
    public static final String TRUNK = "trunk";

    enum Kind {
        TRUNK, BRANCH, TAG
    }

    static class Rule {
        final Kind kind;
        final Pattern regex;
        final String name;
        final String logical;

        Rule(Kind kind, String regex, String name, String logical) {
            this.kind = kind;
            // Rules match from the start of the path; a regex without "^" gets one.
            this.regex = Pattern.compile(regex.startsWith("^") ? regex : "^" + regex);
            this.name = name;
            this.logical = logical;
        }
    }

    /** A path matched by a rule. */
    private static class Match {
        Kind kind;
        String name;
        Path root;
        Path logical;
        Path tail;
    }

    private static final List<Rule> AUTO_RULES = new ArrayList<Rule>();

    static {
        // In the automatic rules, group 1 is the folder above trunk, branches or tags and becomes
        // the logical folder, and group 2 names the branch or tag. For "proj/branches/b1/a.txt"
        // the name is "b1" and the logical path is "proj/a.txt". For "trunk/a", group 1 is
        // unmatched, so the logical path is "a".
        AUTO_RULES.add(new Rule(Kind.TRUNK, "^(?:(.*)/)?trunk", TRUNK, "${1}"));
        AUTO_RULES.add(new Rule(Kind.BRANCH, "^(?:(.*)/)?branches/([^/]+)", "${2}", "${1}"));
        AUTO_RULES.add(new Rule(Kind.TAG, "^(?:(.*)/)?tags/([^/]+)", "${2}", "${1}"));
    }

    private final List<Rule> rules;

    private SvnLogicalPathMatcher(List<Rule> rules) {
        this.rules = rules;
    }

    /**
     * Builds the matcher from a repository's symbolic settings; with none, every path is its
     * own logical path on trunk.
     */
    public static SvnLogicalPathMatcher create(SvnSymbolicType symbolic) {
        List<Rule> rules = new ArrayList<Rule>();
        if (symbolic != null) {
            // The first matching rule wins, so configured trunk rules go before branch rules,
            // branch before tag, and the automatic rules come last.
            addRules(rules, Kind.TRUNK, symbolic.getTrunkArray());
            addRules(rules, Kind.BRANCH, symbolic.getBranchArray());
            addRules(rules, Kind.TAG, symbolic.getTagArray());
            if (symbolic.getAutoRules()) {
                // Without auto rules and configured rules, no path matches and every path is its
                // own logical path.
                rules.addAll(AUTO_RULES);
            }
        }
        return new SvnLogicalPathMatcher(rules);
    }

    /**
     * @return a matcher with the automatic trunk, branches and tags rules
     */
    public static SvnLogicalPathMatcher createDefault() {
        // The matcher gets its own copy of the shared static list.
        return new SvnLogicalPathMatcher(new ArrayList<Rule>(AUTO_RULES));
    }

    private static void addRules(List<Rule> rules, Kind kind, SvnSymbolicRuleType[] types) {
        if (types == null) {
            return;
        }
        for (SvnSymbolicRuleType t : types) {
            // Without a name, a trunk rule is named "trunk" and branch and tag rules take regex
            // group 1.
            String name = t.getName() != null ? t.getName() : (kind == Kind.TRUNK ? TRUNK : "${1}");
            rules.add(new Rule(kind, t.getRegex(), name, t.getLogical()));
        }
    }

    private Match match(Path path) {
        if (path == null) {
            return null;
        }
        String p = path.getPath();
        for (Rule rule : rules) {
            Matcher m = rule.regex.matcher(p);
            // The match must end at a component boundary: "trunk" matches "trunk" and "trunk/a"
            // but not "trunk2/a". Only the one match lookingAt finds is checked; if it fails the
            // boundary, the next rule is tried rather than a shorter match.
            if (m.lookingAt() && (m.end() == p.length() || p.charAt(m.end()) == '/')) {
                Match match = new Match();
                match.kind = rule.kind;
                match.name = expand(rule.name, m);
                match.root = new Path(p.substring(0, m.end()));
                // The tail excludes the separating slash and is empty for the container folder
                // itself.
                match.tail = new Path(m.end() == p.length() ? "" : p.substring(m.end() + 1));
                // A rule without a logical template puts the tail at the root.
                String logical = rule.logical == null ? "" : expand(rule.logical, m);
                match.logical = new Path(new Path(logical), match.tail);
                return match;
            }
        }
        return null;
    }

    /**
     * "${n}" may have several digits, while "\n" and "$n" take a single digit. Group numbers
     * beyond the regex, and unmatched groups, expand to nothing. A "${" with no closing "}" is
     * copied as text, and non-digits inside the braces throw NumberFormatException.
     */
    private static String expand(String template, Matcher m) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < template.length(); i++) {
            char c = template.charAt(i);
            int group = -1;
            int next = i;
            if (c == '$' && i + 1 < template.length() && template.charAt(i + 1) == '{') {
                int close = template.indexOf('}', i);
                if (close > 0) {
                    group = Integer.parseInt(template.substring(i + 2, close));
                    next = close;
                }
            } else if ((c == '\\' || c == '$') && i + 1 < template.length() && Character.isDigit(template.charAt(i + 1))) {
                group = template.charAt(i + 1) - '0';
                next = i + 1;
            }
            if (group >= 0) {
                if (group <= m.groupCount() && m.group(group) != null) {
                    sb.append(m.group(group));
                }
                // This skips the consumed reference; the loop's increment then moves past its last
                // character.
                i = next;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * @return the logical path: "proj/branches/b1/a.txt" gives "proj/a.txt"; a path no rule
     *         matches is its own logical path
     */
    public Path getLogicalPath(Path path) {
        Match m = match(path);
        return m == null ? path : m.logical;
    }

    /**
     * @return the part of the path below its trunk, branch or tag folder
     */
    public Path getLogicalTail(Path path) {
        Match m = match(path);
        return m == null ? path : m.tail;
    }

    public boolean isTag(Path path) {
        Match m = match(path);
        return m != null && m.kind == Kind.TAG;
    }

    public boolean isBranch(Path path) {
        Match m = match(path);
        return m != null && m.kind == Kind.BRANCH;
    }

    /**
     * @return true for the folder of a tag itself, such as "tags/1.0"
     */
    public boolean isTagRoot(Path path) {
        Match m = match(path);
        // An empty tail means the path is the tag folder itself.
        return m != null && m.kind == Kind.TAG && m.tail.isRoot();
    }

    /**
     * @return the tag name of a path inside a tag, or null
     */
    public String getTag(Path path) {
        Match m = match(path);
        return m != null && m.kind == Kind.TAG ? m.name : null;
    }

    /**
     * @return the folder of the tag a path is in, or null when it is in no tag
     */
    public Path getTagRoot(Path path) {
        Match m = match(path);
        return m != null && m.kind == Kind.TAG ? m.root : null;
    }

    /**
     * @return the branch of a trunk or branch path ("trunk" for trunk), or null for tags and
     *         paths no rule matches
     */
    public String getBranch(Path path) {
        Match m = match(path);
        // Tags yield null here even though rules name them.
        return m != null && m.kind != Kind.TAG ? m.name : null;
    }

    /**
     * @return the branch a revision of the path is filed under: its own branch, or trunk
     */
    public String getEffectiveBranch(Path path) {
        String branch = getBranch(path);
        // Tag paths and paths outside every rule are both filed under trunk.
        return branch == null ? TRUNK : branch;
    }

    /**
     * @return "trunk:&lt;name&gt;", "branch:&lt;name&gt;" or "tag:&lt;name&gt;" for the container a path
     *         is in, or "root:" for a path outside every rule
     */
    public String getContainerId(Path path) {
        Match m = match(path);
        if (m == null) {
            return "root:";
        }
        switch (m.kind) {
            case TRUNK:
                return "trunk:" + m.name;
            case BRANCH:
                return "branch:" + m.name;
            // Only TAG reaches the default case.
            default:
                return "tag:" + m.name;
        }
    }
}
