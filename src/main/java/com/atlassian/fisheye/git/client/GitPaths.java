package com.atlassian.fisheye.git.client;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * Reads the paths git prints, which it puts in C-style double quotes when they hold unusual
 * characters ("a\tb", octal escapes for bytes beyond ASCII).
 */
final class GitPaths {
    private GitPaths() {
    }

    static String unquote(String path, Charset charset) {
        // Only a path with a quote at both ends is unquoted; any other is returned as it came.
        if (path == null || path.length() < 2 || path.charAt(0) != '"' || path.charAt(path.length() - 1) != '"') {
            return path;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String s = path.substring(1, path.length() - 1);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // A backslash at the very end is kept as a plain character.
            if (c != '\\' || i + 1 >= s.length()) {
                // Plain characters are encoded to bytes too, so they and the escaped bytes are
                // decoded together at the end.
                byte[] b = String.valueOf(c).getBytes(charset);
                out.write(b, 0, b.length);
                continue;
            }
            char e = s.charAt(++i);
            switch (e) {
                case 'n': out.write('\n'); break;
                case 't': out.write('\t'); break;
                case 'r': out.write('\r'); break;
                case 'a': out.write(7); break;
                case 'b': out.write('\b'); break;
                case 'f': out.write('\f'); break;
                case 'v': out.write(11); break;
                default:
                    // Three octal digits give one byte, so "\101" writes 65. With fewer than three
                    // left, the digit is written as it stands.
                    if (e >= '0' && e <= '7' && i + 2 < s.length()) {
                        out.write(Integer.parseInt(s.substring(i, i + 3), 8));
                        i += 2;
                    } else {
                        // Covers \" and \\, which give the character itself.
                        out.write(e);
                    }
            }
        }
        return new String(out.toByteArray(), charset);
    }

    /**
     * Drops the "a/" or "b/" git puts in front of the paths of a patch.
     */
    static String stripPrefix(String path) {
        // Only one prefix is dropped, so "a/b/x" becomes "b/x".
        if (path.startsWith("a/") || path.startsWith("b/")) {
            return path.substring(2);
        }
        return path;
    }
}
