package com.evbevex.fisheye.cvsrep.cache;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The id of a CVS changeset, which CVS itself does not have: the branch, the author and the date
 * (UTC, to the second) of the changeset's first revision, as "branch:author:yyyyMMddHHmmss", with
 * ":n" added for the n-th further changeset of the same branch, author and second. RCS allows no
 * ':' in branch or author names. Ids order by date, then branch, author and number.
 */
public final class CvsCSID implements Comparable<CvsCSID> {

    private static final String DATE_FORMAT = "yyyyMMddHHmmss";

    private final String branch;
    private final String author;
    private final long date;
    private final int serial;

    public CvsCSID(String branch, String author, long date, int serial) {
        // A null branch or author is stored as "" and prints as an empty field.
        this.branch = branch == null ? "" : branch;
        this.author = author == null ? "" : author;
        // The date is cut to whole seconds, since the id text has no milliseconds: 1234567 ms
        // becomes 1234000.
        this.date = date / 1000L * 1000L;
        this.serial = serial;
    }

    /**
     * @throws IllegalArgumentException if the string is not a CVS changeset id
     */
    public static CvsCSID parse(String csid) {
        // The -1 limit keeps empty fields, so an id with an empty branch or author still splits
        // into three parts.
        String[] parts = csid.split(":", -1);
        if (parts.length != 3 && parts.length != 4) {
            throw new IllegalArgumentException("Not a CVS changeset id: " + csid);
        }
        try {
            long date = dateFormat().parse(parts[2]).getTime();
            int serial = parts.length == 4 ? Integer.parseInt(parts[3]) : 0;
            return new CvsCSID(parts[0], parts[1], date, serial);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Not a CVS changeset id: " + csid, e);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Not a CVS changeset id: " + csid, e);
        }
    }

    private static SimpleDateFormat dateFormat() {
        // A fresh format is made per call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    public String getBranch() {
        return branch;
    }

    public String getAuthor() {
        return author;
    }

    public long getDate() {
        return date;
    }

    public int getSerial() {
        return serial;
    }

    /**
     * @return the id of the next changeset of the same branch, author and second
     */
    public CvsCSID next() {
        return new CvsCSID(branch, author, date, serial + 1);
    }

    public int compareTo(CvsCSID o) {
        if (date != o.date) {
            return date < o.date ? -1 : 1;
        }
        int c = branch.compareTo(o.branch);
        if (c == 0) {
            c = author.compareTo(o.author);
        }
        if (c == 0) {
            c = serial < o.serial ? -1 : (serial == o.serial ? 0 : 1);
        }
        return c;
    }

    @Override
    public boolean equals(Object o) {
        // Ids are equal exactly when compareTo says so, and hashCode uses the same four fields.
        return o instanceof CvsCSID && compareTo((CvsCSID) o) == 0;
    }

    @Override
    public int hashCode() {
        return (int) (date ^ (date >>> 32)) * 31 + branch.hashCode() * 17 + author.hashCode() + serial;
    }

    @Override
    public String toString() {
        String s = branch + ":" + author + ":" + dateFormat().format(new Date(date));
        // Serial 0 is left out, and parse reads a missing serial as 0, so the two round-trip. An
        // explicit ":0" parses equal to the id without it.
        return serial == 0 ? s : s + ":" + serial;
    }
}
