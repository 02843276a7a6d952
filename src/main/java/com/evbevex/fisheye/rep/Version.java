/*
 * Parses a version string once into its leading dotted integers and compares versions by those
 * numbers, keeping the trimmed text only for display. Parsing stops at the first part that does
 * not begin with a digit, or just after the digits of a part that goes on with other text, so
 * "2.7.0-rc2" yields 2, 7, 0.
 */
package com.evbevex.fisheye.rep;

import java.util.ArrayList;
import java.util.List;

/**
 * A dotted version number such as "1.6.1", compared number by number; a missing number counts
 * as 0, and anything after the numbers (such as ".windows.1" or "-rc2") is ignored.
 */
public class Version implements Comparable<Version> {
    private final String text;
    private final int[] numbers;

    public Version(String text) {
        this.text = text.trim();
        List<Integer> parts = new ArrayList<Integer>();
        for (String part : this.text.split("\\.")) {
            int i = 0;
            while (i < part.length() && Character.isDigit(part.charAt(i))) {
                i++;
            }
            if (i == 0) {
                break;
            }
            parts.add(Integer.parseInt(part.substring(0, i)));
            // The digits of such a part still count, but every part after it is ignored.
            if (i < part.length()) {
                break;
            }
        }
        numbers = new int[parts.size()];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = parts.get(i);
        }
    }

    public int compareTo(Version o) {
        int n = Math.max(numbers.length, o.numbers.length);
        for (int i = 0; i < n; i++) {
            int a = i < numbers.length ? numbers[i] : 0;
            int b = i < o.numbers.length ? o.numbers[i] : 0;
            if (a != b) {
                return a < b ? -1 : 1;
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Version && compareTo((Version) o) == 0;
    }

    @Override
    public int hashCode() {
        int h = 0;
        int last = numbers.length;
        // Trailing zeros are skipped so that "1.6" and "1.6.0", which compareTo finds equal, also
        // hash alike and keep equals and hashCode consistent.
        while (last > 0 && numbers[last - 1] == 0) {
            last--;
        }
        for (int i = 0; i < last; i++) {
            h = h * 31 + numbers[i];
        }
        return h;
    }

    @Override
    public String toString() {
        return text;
    }
}
