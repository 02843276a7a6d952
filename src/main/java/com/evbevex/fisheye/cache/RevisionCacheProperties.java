package com.evbevex.fisheye.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The properties file kept beside a repository's cache: the version of the cache's data layout,
 * which the repository upgrade tasks raise as they bring the data up to date.
 */
public class RevisionCacheProperties {

    private static final String VERSION = "version";

    private final File file;
    private final Properties properties = new Properties();

    /**
     * Reads the file, if there is one.
     */
    public RevisionCacheProperties(File file) throws IOException {
        this.file = file;
        // A missing file leaves the properties empty, so a new cache reads as version 0.
        if (file.isFile()) {
            InputStream in = new FileInputStream(file);
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        }
    }

    /**
     * @return the version of the data layout, or 0 if none is recorded
     */
    public int getVersion() {
        // A recorded value that is not a whole number throws NumberFormatException here.
        return Integer.parseInt(properties.getProperty(VERSION, "0"));
    }

    public void setVersion(int version) {
        // Kept in memory only; nothing is written until save.
        properties.setProperty(VERSION, Integer.toString(version));
    }

    /**
     * Writes the properties back to their file.
     */
    public void save() throws IOException {
        // Written beside the target first, so a failed write leaves the old file as it was.
        File tmp = new File(file.getPath() + ".tmp");
        OutputStream out = new FileOutputStream(tmp);
        try {
            properties.store(out, "repository cache");
        } finally {
            out.close();
        }
        if (!tmp.renameTo(file)) {
            // renameTo may refuse to replace an existing file, so the old one is deleted and the
            // rename tried again; between the two no file is there.
            if (!file.delete() || !tmp.renameTo(file)) {
                throw new IOException("Could not write " + file);
            }
        }
    }
}
