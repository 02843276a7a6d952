package com.evbevex.fisheye.svn;

import com.evbevex.fisheye.util.CustomFileNameMap;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Reads the svn:mime-type property of a file: whether it marks the file binary, and the charset
 * it names ("text/plain; charset=ISO-8859-1").
 */
public final class SvnMimeUtils {
    private SvnMimeUtils() {
    }

    /**
     * @return true when the mime type names binary content; no mime type is not binary
     */
    public static boolean isBinaryMimeType(CustomFileNameMap fileNameMap, String mimeType) {
        // Surrounding whitespace in the property value is dropped before the lookup, so "
        // application/octet-stream" matches too.
        return mimeType != null && fileNameMap.isBinaryMimeType(mimeType.trim());
    }

    /**
     * @return the charset named by the mime type's charset parameter, or null when there is none
     *         or it is unknown here
     */
    public static Charset getMimeTypeCharset(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        for (String param : mimeType.split(";")) {
            String p = param.trim();
            // Parameter names match in any case. Locale.US keeps the lowercasing the same under
            // every default locale.
            if (p.toLowerCase(Locale.US).startsWith("charset=")) {
                String name = p.substring("charset=".length()).trim();
                // A lone '"' both starts and ends with a quote. The length check stops
                // substring(1, 0) from throwing on it.
                if (name.startsWith("\"") && name.endsWith("\"") && name.length() > 1) {
                    name = name.substring(1, name.length() - 1);
                }
                try {
                    // Only the first charset parameter counts. Charset.forName throws runtime
                    // exceptions for illegal and unsupported names, and both are turned into null.
                    return Charset.forName(name);
                } catch (RuntimeException e) {
                    return null;
                }
            }
        }
        return null;
    }
}
