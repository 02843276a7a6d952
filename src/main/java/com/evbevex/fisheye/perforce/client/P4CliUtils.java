package com.evbevex.fisheye.perforce.client;

import com.evbevex.fisheye.logging.Logs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Helpers for building p4 command lines and reading the values p4 prints.
 */
public final class P4CliUtils {
    private static final String P4_DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";

    private P4CliUtils() {
    }

    /**
     * Splits a command such as "-x - changes -m 1" into its words.
     */
    public static List<String> tokenizeCommand(String command) {
        List<String> words = new ArrayList<String>();
        // Runs of whitespace split words. A blank command splits to a single empty word, which is
        // dropped, giving an empty list.
        for (String w : command.trim().split("\\s+")) {
            if (w.length() > 0) {
                words.add(w);
            }
        }
        return words;
    }

    /**
     * Splits a line into words, keeping a double-quoted word (which may hold spaces) whole and
     * without its quotes.
     */
    public static String[] splitQuoted(String line) {
        List<String> words = new ArrayList<String>();
        StringBuilder word = null;
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"') {
                // A quote toggles quoting and starts a word, so "" gives an empty word. Quotes
                // inside a word are dropped: a"b c" gives "ab c".
                quoted = !quoted;
                if (word == null) {
                    word = new StringBuilder();
                }
            } else if (Character.isWhitespace(c) && !quoted) {
                if (word != null) {
                    words.add(word.toString());
                    word = null;
                }
            } else {
                if (word == null) {
                    word = new StringBuilder();
                }
                word.append(c);
            }
        }
        if (word != null) {
            words.add(word.toString());
        }
        return words.toArray(new String[words.size()]);
    }

    /**
     * @return the first word of a value, such as "copy" of "copy from"
     */
    public static String getWord(String s) {
        String t = s.trim();
        int sp = t.indexOf(' ');
        // A value with no space is returned whole, trimmed.
        return sp < 0 ? t : t.substring(0, sp);
    }

    /**
     * Parses a date as p4 prints it in forms ("2008/05/26 12:34:56"), in this machine's time zone.
     *
     * @return the date, or null if it is null or cannot be parsed
     */
    public static Date parseP4DateString(String date) {
        if (date == null) {
            return null;
        }
        try {
            // A new format for each call, since SimpleDateFormat must not be shared between
            // threads. It parses leniently by default.
            return new SimpleDateFormat(P4_DATE_FORMAT).parse(date.trim());
        } catch (ParseException e) {
            Logs.APP_LOG.debug("Unable to parse p4 date " + date);
            return null;
        }
    }

    /**
     * Parses a form date into seconds since the epoch, the unit tagged output gives times in.
     *
     * @return the time, or 0 if the date is missing or cannot be parsed
     */
    public static long parseP4DateToTime(String date) {
        Date d = parseP4DateString(date);
        // Milliseconds divided by 1000, dropping the fraction of a second.
        return d == null ? 0 : d.getTime() / 1000L;
    }

    public static void dumpCommandLine(String prefix, List<String> commandArgs) {
        dumpCommandLine(prefix, commandArgs, null);
    }

    /**
     * Logs a command line at debug level, with the text sent to its standard input if any.
     * The value after a "-P" option (a password) is not shown.
     */
    public static void dumpCommandLine(String prefix, List<String> commandArgs, String input) {
        // Returns before building the text when debug logging is off.
        if (!Logs.APP_LOG.isDebugEnabled()) {
            return;
        }
        StringBuilder sb = new StringBuilder(prefix).append(" Executing:");
        String[] args = commandArgs.toArray(new String[commandArgs.size()]);
        for (int i = 0; i < args.length; i++) {
            // Only the single word right after "-P" is masked.
            sb.append(' ').append(i > 0 && args[i - 1].equals("-P") ? "********" : args[i]);
        }
        if (input != null) {
            // The input is shown as a list of its lines, split at "\n" or "\r\n".
            sb.append(" < ").append(Arrays.asList(input.split("\\r?\\n")));
        }
        Logs.APP_LOG.debug(sb.toString());
    }
}
