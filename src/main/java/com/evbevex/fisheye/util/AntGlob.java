package com.evbevex.fisheye.util;

import java.util.regex.Pattern;

/**
 * An Ant-style path pattern: '*' matches any characters within one path component, '?' one
 * character, and '**' any number of whole components, e.g. "trunk/**&#47;*.java". A leading '/' is
 * ignored on both the pattern and the paths matched.
 */
public class AntGlob {
    private final String glob;
    private final Pattern regex;

    public AntGlob(String glob) {
        this.glob = glob;
        this.regex = Pattern.compile(toRegex(stripLeadingSlash(glob)));
    }

    public boolean matches(CharSequence path) {
        return regex.matcher(stripLeadingSlash(path.toString())).matches();
    }

    private static String stripLeadingSlash(String s) {
        return s.startsWith("/") ? s.substring(1) : s;
    }

    private static String toRegex(String glob) {
        StringBuilder re = new StringBuilder();
        int n = glob.length();
        for (int i = 0; i < n; i++) {
            char c = glob.charAt(i);
            if (c == '*' && i + 1 < n && glob.charAt(i + 1) == '*') {
                boolean startsComponent = i == 0 || glob.charAt(i - 1) == '/';
                boolean endsComponent = i + 2 == n || glob.charAt(i + 2) == '/';
                if (startsComponent && endsComponent) {
                    if (i + 2 == n) {
                        // "dir/**" also matches dir itself
                        if (re.length() > 0 && re.charAt(re.length() - 1) == '/') {
                            re.setLength(re.length() - 1);
                            re.append("(?:/.*)?");
                        } else {
                            re.append(".*");
                        }
                    } else {
                        // "**/" matches no or any number of components
                        re.append("(?:.*/)?");
                        // The '/' after "**" is skipped because the group already holds it.
                        i++;
                    }
                    i++;
                    continue;
                }
                // A "**" inside a component, as in "a**b", acts as a single '*'. The second
                // asterisk is skipped.
                re.append("[^/]*");
                i++;
            } else if (c == '*') {
                re.append("[^/]*");
            } else if (c == '?') {
                re.append("[^/]");
            } else if (Character.isLetterOrDigit(c) || c == '/') {
                re.append(c);
            } else {
                // Every other character is escaped so that '.', '+', '$' and the like match
                // literally. In Java regex a backslash before a non-letter always means the
                // literal character.
                re.append('\\').append(c);
            }
        }
        return re.toString();
    }

    public static boolean containsPathSeperator(String glob) {
        return glob.indexOf('/') >= 0;
    }

    public static boolean containsExplicitWildcards(String glob) {
        return glob.indexOf('*') >= 0 || glob.indexOf('?') >= 0;
    }

    /**
     * True when the pattern is a plain path followed only by asterisks, e.g. "/trunk/src/**",
     * so it matches everything under that path.
     */
    public static boolean isExactPrefixMatcher(String glob) {
        String prefix = trimTrailingAsterisks(glob);
        return prefix.length() < glob.length() && !containsExplicitWildcards(prefix)
                && (prefix.isEmpty() || prefix.endsWith("/"));
    }

    /** The pattern without its trailing asterisks, e.g. "/trunk/" for "/trunk/**". */
    public static String trimTrailingAsterisks(String glob) {
        int end = glob.length();
        while (end > 0 && glob.charAt(end - 1) == '*') {
            end--;
        }
        return glob.substring(0, end);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AntGlob && glob.equals(((AntGlob) o).glob);
    }

    @Override
    public int hashCode() {
        return glob.hashCode();
    }

    @Override
    public String toString() {
        return glob;
    }
}
