/*
 * Holds one table row's name, three counts and a description, and supplies the comparators that
 * sort such rows. Each count comparator orders ascending and falls back to NAME on a tie, and
 * forKey maps a request's column key to one of them. The name and description are fixed at
 * construction, while the counts have setters.
 */
package com.evbevex.fisheye.web;

import java.util.Comparator;

/**
 * One row of a sortable table of repositories or projects: its name, lines of code, commits,
 * committers and a state description. {@link ColumnComparators} order the rows by one column.
 */
public class TableDisplayData {

    /** The orders of the table's columns; each breaks ties by name. */
    public enum ColumnComparators implements Comparator<TableDisplayData> {
        NAME("name") {
            public int compare(TableDisplayData a, TableDisplayData b) {
                // Null names count as "" and case is ignored, so "alpha" and "Alpha" compare equal
                // and a nameless row sorts first.
                return String.CASE_INSENSITIVE_ORDER.compare(nonNull(a.getDisplayName()), nonNull(b.getDisplayName()));
            }
        },
        LOC("loc") {
            public int compare(TableDisplayData a, TableDisplayData b) {
                final int c = Long.compare(a.getLoc(), b.getLoc());
                // Example: "beta" and "Alpha" with 500 lines each tie on LOC and go to NAME, so
                // "Alpha" comes first.
                return c != 0 ? c : NAME.compare(a, b);
            }
        },
        COMMITS("commits") {
            public int compare(TableDisplayData a, TableDisplayData b) {
                final int c = Long.compare(a.getNumCommits(), b.getNumCommits());
                return c != 0 ? c : NAME.compare(a, b);
            }
        },
        COMMITTERS("committers") {
            public int compare(TableDisplayData a, TableDisplayData b) {
                final int c = Long.compare(a.getNumCommitters(), b.getNumCommitters());
                return c != 0 ? c : NAME.compare(a, b);
            }
        };

        /** The name a request gives the column by. */
        public final String key;

        ColumnComparators(String key) {
            this.key = key;
        }

        /** @return the column with the key, or null */
        public static ColumnComparators forKey(String key) {
            for (ColumnComparators c : values()) {
                // Keys match ignoring case, so "LOC" finds LOC; an unknown key or null finds
                // nothing and returns null.
                if (c.key.equalsIgnoreCase(key)) {
                    return c;
                }
            }
            return null;
        }

        private static String nonNull(String s) {
            return s == null ? "" : s;
        }
    }

    private final String displayName;
    /**
     * The counts are not final, unlike the name and description, so a row's figures can be changed
     * once it exists.
     */
    private long loc;
    private long numCommits;
    private long numCommitters;
    private final String description;

    public TableDisplayData(String displayName, long loc, long numCommits, long numCommitters, String description) {
        this.displayName = displayName;
        this.loc = loc;
        this.numCommits = numCommits;
        this.numCommitters = numCommitters;
        this.description = description;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getLoc() {
        return loc;
    }

    public void setLoc(long loc) {
        this.loc = loc;
    }

    public long getNumCommits() {
        return numCommits;
    }

    public void setNumCommits(long numCommits) {
        this.numCommits = numCommits;
    }

    public long getNumCommitters() {
        return numCommitters;
    }

    public void setNumCommitters(long numCommitters) {
        this.numCommitters = numCommitters;
    }

    public String getDescription() {
        return description;
    }
}
