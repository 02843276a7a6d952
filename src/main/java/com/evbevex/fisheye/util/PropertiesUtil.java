package com.evbevex.fisheye.util;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Properties;

/**
 * Properties kept as text in a setting.
 */
public class PropertiesUtil {
    /** Reads properties text; empty or null text gives no properties. */
    public static Properties loadFromString(String text) {
        final Properties p = new Properties();
        if (text != null) {
            try {
                p.load(new StringReader(text));
            } catch (IOException e) {
                throw new IllegalStateException("Reading a string failed", e);
            }
        }
        return p;
    }

    /** Writes properties as text, without the date comment. */
    public static String saveToString(Properties properties) {
        final StringWriter w = new StringWriter();
        try {
            properties.store(w, null);
        } catch (IOException e) {
            throw new IllegalStateException("Writing a string failed", e);
        }
        final String s = w.toString();
        return s.startsWith("#") ? s.substring(s.indexOf('\n') + 1) : s;
    }
}
