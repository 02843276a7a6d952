package com.evbevex.fisheye.web;

import com.evbevex.fisheye.web.util.FishEyeURLEncoder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A user's display preferences, kept in a browser cookie (and copied into the stored profile) as
 * URL-encoded name=value pairs joined by '&amp;'.
 */
public class CookiePreferences {

    /** The known preferences, with their names and default values. */
    public enum Pref {
        VIEW_MODE("viewMode", "linear"),
        ALWAYS_EXPAND_CHANGESETS("alwaysExpandChangesets", "false"),
        DIFF_MODE("diffMode", "unified"),
        DIFF_WRAP("diffWrap", "false"),
        INCLUDE_USER_ON_HOME("includeUserOnHome", "true"),
        /**
         * With no default, getValue gives null for this preference until it is set.
         */
        ACTIVITY_STREAM_VIEW("activityStreamView", null);

        public final String name;
        public final String defaultValue;

        Pref(String name, String defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }

        /**
         * Returns null for an unknown name; callers rely on this to drop unknown names.
         */
        static Pref forName(String name) {
            for (Pref p : values()) {
                if (p.name.equals(name)) {
                    return p;
                }
            }
            return null;
        }
    }

    /**
     * Holds only values that were read or set, never defaults. Insertion order is kept, so
     * asCookieValue writes pairs in the order first seen.
     */
    private final Map<String, String> values = new LinkedHashMap<String, String>();
    private boolean changed;

    public CookiePreferences() {
    }

    /** Reads the preferences from a cookie value; null or unreadable pairs give the defaults. */
    public static CookiePreferences fromCookieValue(String cookieValue) {
        final CookiePreferences prefs = new CookiePreferences();
        if (cookieValue != null) {
            // A pair with no '=' or with an empty name is skipped, as are unknown names, and a
            // later duplicate overwrites an earlier one. "viewMode=tree&x=1&=a" keeps only
            // viewMode.
            for (String pair : cookieValue.split("&")) {
                final int eq = pair.indexOf('=');
                if (eq > 0) {
                    final String name = decode(pair.substring(0, eq));
                    if (Pref.forName(name) != null) {
                        prefs.values.put(name, decode(pair.substring(eq + 1)));
                    }
                }
            }
        }
        return prefs;
    }

    private static String decode(String s) {
        try {
            // A malformed escape such as "%zz" throws IllegalArgumentException; the raw text is
            // then kept as it is.
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** @return the value of the named preference, its default when unset */
    public String getValue(String name) {
        if (values.containsKey(name)) {
            return values.get(name);
        }
        final Pref p = Pref.forName(name);
        return p == null ? null : p.defaultValue;
    }

    /**
     * Sets a known preference; a null value or an unknown name changes nothing.
     */
    public void putValue(String name, String value) {
        if (value == null || Pref.forName(name) == null) {
            return;
        }
        // Compared with the effective value: putting "unified" into an unset diffMode stores it
        // but leaves changed false.
        final String old = getValue(name);
        values.put(name, value);
        // Once true, changed stays true; putting the old value back does not clear it.
        changed |= !value.equals(old);
    }

    /** @return whether a put since loading changed a value */
    public boolean isChanged() {
        return changed;
    }

    public String getViewMode() {
        return getValue(Pref.VIEW_MODE.name);
    }

    public String getDiffMode() {
        return getValue(Pref.DIFF_MODE.name);
    }

    public boolean isDiffWrap() {
        // Only "true", in any case, gives true; any other value gives false.
        return Boolean.parseBoolean(getValue(Pref.DIFF_WRAP.name));
    }

    public boolean isAlwaysExpandChangesets() {
        return Boolean.parseBoolean(getValue(Pref.ALWAYS_EXPAND_CHANGESETS.name));
    }

    public boolean isIncludeUserOnHome() {
        return Boolean.parseBoolean(getValue(Pref.INCLUDE_USER_ON_HOME.name));
    }

    /** @return the preferences as a cookie value, the form {@link #fromCookieValue} reads */
    public String asCookieValue() {
        final StringBuilder sb = new StringBuilder();
        // Defaults never set stay out of the cookie.
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(FishEyeURLEncoder.uriEncode(e.getKey())).append('=').append(FishEyeURLEncoder.uriEncode(e.getValue()));
        }
        return sb.toString();
    }
}
