package com.evbevex.fisheye.config;

import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.syntax.SyntaxDefinition;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The syntax definitions of a folder: each NAME.def file, read once. A file named for an extension
 * (java.def) highlights the files with that extension.
 */
public class SyntaxDefinitions {
    private final Map<String, SyntaxDefinition> byFileName = new HashMap<String, SyntaxDefinition>();

    /** Reads the .def files of the folder; a missing folder gives no definitions. */
    public SyntaxDefinitions(File dir) {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".def"));
        // listFiles gives null when the folder is missing or can't be read.
        if (files == null) {
            return;
        }
        for (File f : files) {
            List<String> errors = new ArrayList<String>();
            try (Reader in = new InputStreamReader(Files.newInputStream(f.toPath()), StandardCharsets.UTF_8)) {
                // Problems within a file are logged below and its definition is still kept.
                SyntaxDefinition sd = SyntaxDefinition.parse(in, errors);
                for (String error : errors) {
                    Logs.APP_LOG.warn(f + ": " + error);
                }
                // Keyed by the full file name, as "java.def"; the extension lookup lower-cases, so
                // a file named "JAVA.def" is found only by getByFileName.
                byFileName.put(f.getName(), sd);
            } catch (IOException e) {
                // An unreadable file is skipped and the rest are still read.
                Logs.APP_LOG.warn("Could not read syntax definition " + f, e);
            }
        }
    }

    /** @return the definition read from the named file (e.g. "url.def"), or null */
    public SyntaxDefinition getByFileName(String fileName) {
        return byFileName.get(fileName);
    }

    /**
     * @return the definition for the file's extension, or PASS_THRU when there is none
     */
    public SyntaxDefinition getSyntaxDefinitionForFile(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        // Only the text after the last dot counts: "a.tar.gz" looks up "gz.def"; a name without a
        // dot, or null, gets PASS_THRU.
        SyntaxDefinition sd = dot < 0 ? null : byFileName.get(fileName.substring(dot + 1).toLowerCase(Locale.US) + ".def");
        return sd == null ? SyntaxDefinition.PASS_THRU : sd;
    }
}
