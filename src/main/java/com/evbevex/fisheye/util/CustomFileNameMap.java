package com.evbevex.fisheye.util;

import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Mime types of file names: the Java runtime's table, with the source and text files that a
 * repository holds added, and with a verdict on whether a file is binary.
 */
public class CustomFileNameMap implements FileNameMap {
    private static final String TEXT = "text/plain";

    /** Extensions the runtime table lacks or calls binary although they hold text. */
    private static final String[][] EXTRA = {
            {"java", "text/x-java"}, {"c", "text/x-c"}, {"h", "text/x-c"}, {"cpp", "text/x-c++"},
            {"cc", "text/x-c++"}, {"hpp", "text/x-c++"}, {"cs", "text/x-csharp"}, {"py", "text/x-python"},
            {"rb", "text/x-ruby"}, {"pl", "text/x-perl"}, {"pm", "text/x-perl"}, {"php", "text/x-php"},
            {"sh", "text/x-sh"}, {"js", "text/javascript"}, {"ts", "text/x-typescript"}, {"css", "text/css"},
            {"xml", "text/xml"}, {"xsd", "text/xml"}, {"xsl", "text/xml"}, {"json", "application/json"},
            {"properties", TEXT}, {"md", "text/markdown"}, {"txt", TEXT}, {"csv", "text/csv"}, {"sql", "text/x-sql"},
            {"yml", "text/x-yaml"}, {"yaml", "text/x-yaml"}, {"jsp", "text/x-jsp"}, {"vm", TEXT}, {"ftl", TEXT},
            {"gradle", TEXT}, {"groovy", "text/x-groovy"}, {"scala", "text/x-scala"}, {"go", "text/x-go"},
            {"svg", "image/svg+xml"}, {"png", "image/png"}, {"gif", "image/gif"}, {"jpg", "image/jpeg"},
            {"jpeg", "image/jpeg"}, {"ico", "image/x-icon"}, {"pdf", "application/pdf"}, {"zip", "application/zip"},
            {"jar", "application/java-archive"}, {"class", "application/java-vm"}, {"gz", "application/gzip"},
            {"exe", "application/octet-stream"}, {"dll", "application/octet-stream"}, {"so", "application/octet-stream"},
    };

    /**
     * The runtime's table answers only for extensions missing from EXTRA.
     */
    private final FileNameMap base = URLConnection.getFileNameMap();
    private final Map<String, String> extra = new HashMap<String, String>();

    public CustomFileNameMap() {
        for (String[] e : EXTRA) {
            extra.put(e[0], e[1]);
        }
    }

    /**
     * The mime type of the file name, or null when unknown.
     */
    public String getContentTypeFor(String fileName) {
        final int dot = fileName.lastIndexOf('.');
        if (dot >= 0) {
            // The extension is the text after the last dot, looked up case-sensitively, so
            // "A.JAVA" misses this table. The two-argument isBinaryType can lowercase first. A
            // name with no dot goes straight to the runtime table.
            final String type = extra.get(fileName.substring(dot + 1));
            if (type != null) {
                return type;
            }
        }
        return base.getContentTypeFor(fileName);
    }

    /**
     * True when the file name's type is binary; names of unknown type count as text.
     */
    public boolean isBinaryType(String fileName) {
        return isBinaryMimeType(getContentTypeFor(fileName));
    }

    /**
     * @param ignoreCase true to read the name's extension without regard to case
     */
    public boolean isBinaryType(String fileName, boolean ignoreCase) {
        // Locale.US keeps lowercasing independent of the default locale, e.g. a Turkish dotless i.
        return isBinaryType(ignoreCase ? fileName.toLowerCase(Locale.US) : fileName);
    }

    /**
     * True for mime types of binary content: all but text/*, the xml and script types, and
     * image/svg+xml. Null is no type and counts as text.
     */
    public boolean isBinaryMimeType(String mimeType) {
        if (mimeType == null) {
            // Unknown types count as text, so a file of unknown type is shown as text.
            return false;
        }
        final String t = mimeType.toLowerCase(Locale.US);
        return !(t.startsWith("text/") || t.endsWith("+xml") || t.endsWith("/xml") || t.endsWith("/json")
                || t.endsWith("/javascript") || t.endsWith("/x-sh"));
    }
}
