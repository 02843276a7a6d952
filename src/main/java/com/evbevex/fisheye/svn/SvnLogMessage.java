/*
 * Holds one Subversion log entry and builds it from the raw arguments of the client's log
 * callback. Revision property values are decoded as UTF-8, each changed path is wrapped in an
 * SvnChangePath, and the author, date and message are read from the svn:author, svn:date and
 * svn:log properties. A missing or malformed date falls back to the epoch.
 */
package com.evbevex.fisheye.svn;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.subversion.javahl.types.ChangePath;

/**
 * One Subversion log entry: the revision, its author, date and message, its other revision
 * properties and the paths it changed.
 */
public class SvnLogMessage {
    private final long revisionNumber;
    private final String author;
    private final Date date;
    private final String message;
    private final Map<String, String> revProps;
    private final List<SvnChangePath> changePaths;

    public SvnLogMessage(long revisionNumber, String author, Date date, String message,
                         Map<String, String> revProps, List<SvnChangePath> changePaths) {
        this.revisionNumber = revisionNumber;
        this.author = author;
        this.date = date;
        this.message = message;
        this.revProps = revProps;
        this.changePaths = changePaths;
    }

    /**
     * Makes a message from what the client's log callback receives; the date comes from the
     * svn:date property ("2008-05-26T12:34:56.123456Z").
     */
    public static SvnLogMessage fromLog(Set<ChangePath> changedPaths, long revision, Map<String, byte[]> revprops) {
        Map<String, String> props = new HashMap<String, String>();
        if (revprops != null) {
            for (Map.Entry<String, byte[]> e : revprops.entrySet()) {
                // A null value stays null rather than becoming text; svn:author, svn:date and
                // svn:log also stay in the map alongside the other properties.
                props.put(e.getKey(), e.getValue() == null ? null : new String(e.getValue(), StandardCharsets.UTF_8));
            }
        }
        List<SvnChangePath> paths = new ArrayList<SvnChangePath>();
        if (changedPaths != null) {
            for (ChangePath cp : changedPaths) {
                paths.add(new SvnChangePath(cp));
            }
        }
        return new SvnLogMessage(revision, props.get("svn:author"), parseSvnDate(props.get("svn:date")),
                props.get("svn:log"), props, paths);
    }

    static Date parseSvnDate(String value) {
        if (value == null) {
            return new Date(0);
        }
        // The pattern covers only the first 19 characters, so the trailing Z is never parsed and
        // UTC has to be set on the format for the time to be read correctly.
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        try {
            // For "2008-05-26T12:34:56.123456Z" the first 19 characters give the whole seconds;
            // the three digits after the dot, 123, are then added as milliseconds and the
            // remaining digits are dropped.
            Date d = f.parse(value.substring(0, 19));
            int dot = value.indexOf('.');
            if (dot > 0 && value.length() >= dot + 4) {
                d = new Date(d.getTime() + Integer.parseInt(value.substring(dot + 1, dot + 4)));
            }
            return d;
        } catch (java.text.ParseException | RuntimeException e) {
            return new Date(0);
        }
    }

    public long getRevisionNumber() {
        return revisionNumber;
    }

    public String getAuthor() {
        return author;
    }

    public Date getDate() {
        return date;
    }

    public String getMessage() {
        return message;
    }

    /**
     * @return the revision properties; the map may be changed by the caller
     */
    public Map<String, String> getRevProps() {
        return revProps;
    }

    public List<SvnChangePath> getChangePaths() {
        return changePaths;
    }
}
