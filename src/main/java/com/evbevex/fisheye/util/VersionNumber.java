package com.evbevex.fisheye.util;

/**
 * A release number such as "2.10.1", ordered part by part as numbers; a part that is not a
 * number counts as 0 and missing parts as 0, so "2.1" equals "2.1.0".
 */
public class VersionNumber implements Comparable<VersionNumber> {
    private final String version;
    private final int[] parts;

    public VersionNumber(String version) {
        this.version = version == null ? "" : version.trim();
        final String[] s = this.version.split("[.\\-_]");
        parts = new int[s.length];
        for (int i = 0; i < s.length; i++) {
            final String digits = s[i].replaceFirst("^(\\d*).*$", "$1");
            parts[i] = digits.length() == 0 ? 0 : Integer.parseInt(digits);
        }
    }

    public int compareTo(VersionNumber o) {
        final int n = Math.max(parts.length, o.parts.length);
        for (int i = 0; i < n; i++) {
            final int a = i < parts.length ? parts[i] : 0;
            final int b = i < o.parts.length ? o.parts[i] : 0;
            if (a != b) {
                return a < b ? -1 : 1;
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof VersionNumber && compareTo((VersionNumber) o) == 0;
    }

    @Override
    public int hashCode() {
        int h = 0;
        int last = parts.length;
        while (last > 0 && parts[last - 1] == 0) {
            last--;
        }
        for (int i = 0; i < last; i++) {
            h = 31 * h + parts[i];
        }
        return h;
    }

    @Override
    public String toString() {
        return version;
    }
}
