package com.evbevex.fisheye.svn.util;

import com.evbevex.fisheye.Path;

import java.nio.charset.StandardCharsets;

/**
 * Builds Subversion URLs from repository paths.
 */
public class SvnRepositoryPathUtil {

    /**
     * Drops trailing slashes, so URLs from the client and from the configuration compare equal.
     */
    public String normalizeURL(String url) {
        if (url == null) {
            return null;
        }
        String u = url.trim();
        while (u.endsWith("/") && !u.endsWith("://")) {
            u = u.substring(0, u.length() - 1);
        }
        return u;
    }

    /**
     * @return the URL of path under basePath in the repository, each component URL-encoded
     */
    public String getPathURL(String repositoryURL, Path basePath, Path path) {
        // repositoryURL must not be null, because the builder starts from its normalized value.
        StringBuilder url = new StringBuilder(normalizeURL(repositoryURL));
        Path full = new Path(basePath, path).normalize();
        for (String component : full.getComponents()) {
            url.append('/').append(encode(component));
        }
        return url.toString();
    }

    /**
     * Percent-encodes the characters that may not appear in a URL path component, as UTF-8.
     */
    public static String encode(String component) {
        StringBuilder sb = new StringBuilder();
        for (byte b : component.getBytes(StandardCharsets.UTF_8)) {
            // Masking turns the signed byte into 0..255; without it bytes above 0x7F would be
            // negative and give bad hex digits.
            int c = b & 0xff;
            // Letters, digits and these marks may stand in a path segment as they are; everything
            // else, including '/', '%', '?' and '#', is escaped.
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || "-_.~!$&'()*+,;=:@".indexOf(c) >= 0) {
                sb.append((char) c);
            } else {
                // Each byte gives two upper-case hex digits: a space gives "%20", and "é" gives
                // "%C3%A9".
                sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 15, 16)));
            }
        }
        return sb.toString();
    }
}
