package com.evbevex.fisheye.cvsrep;

import antlr.TokenStreamException;
import antlr.TokenStreamIOException;

import com.evbevex.fisheye.io.BufferedRandomAccessInputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Helpers for reading the values of an RCS file.
 */
public final class RcsUtil {
    private RcsUtil() {
    }

    /**
     * Reads a string token from the file and decodes it in the given charset.
     */
    public static CharSequence rcsStringToString(RcsStringToken token, Charset cs, BufferedRandomAccessInputStream file)
            throws TokenStreamException {
        try {
            InputStream in = token.getInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                // The loop stops at the first read giving no bytes, and the whole string is held
                // in memory before decoding.
                while ((n = in.read(buf, 0, buf.length)) > 0) {
                    out.write(buf, 0, n);
                }
                return new String(out.toByteArray(), cs);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // The IOException is wrapped in TokenStreamIOException so that RCSParser.parse can
            // unwrap it back to the IOException.
            throw new TokenStreamIOException(e);
        }
    }

    /**
     * Parses an RCS date, "YYYY.MM.DD.hh.mm.ss" in UTC. A two-digit year is in the 1900s, as RCS
     * wrote them before 2000.
     *
     * @return the date in milliseconds since the epoch
     */
    public static long parseDate(String date) {
        String[] f = date.trim().split("\\.");
        if (f.length != 6) {
            throw new IllegalArgumentException("bad RCS date: " + date);
        }
        int year = Integer.parseInt(f[0]);
        if (year < 100) {
            // For example, "99.01.02.03.04.05" is read with year 1999. A four-digit year is taken
            // as written.
            year += 1900;
        }
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() zeroes the milliseconds, so the result is a whole second.
        c.clear();
        // Calendar months count from 0, hence the minus one.
        c.set(year, Integer.parseInt(f[1]) - 1, Integer.parseInt(f[2]),
                Integer.parseInt(f[3]), Integer.parseInt(f[4]), Integer.parseInt(f[5]));
        return c.getTimeInMillis();
    }
}
