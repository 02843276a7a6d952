package com.evbevex.fisheye.ctl;

import com.evbevex.fisheye.logging.Logs;

/**
 * Checks at start whether the native Subversion library (JavaHL) can be loaded from
 * java.library.path, and logs what it finds; Subversion repositories need it.
 */
public class NativeLibrarySetup {
    static final String[] JAVAHL_LIBRARIES = {"svnjavahl-1", "libsvnjavahl-1"};

    public static void setup() {
        // The names are tried in order, and the first one that loads ends the search.
        for (String name : JAVAHL_LIBRARIES) {
            try {
                System.loadLibrary(name);
                Logs.APP_LOG.info("Native Subversion library " + name + " loaded");
                return;
            } catch (UnsatisfiedLinkError e) {
                // Logged only at debug level, since one name failing is expected when the other
                // one loads.
                Logs.APP_LOG.debug("Could not load " + name + ": " + e.getMessage());
            }
        }
        // Reached only when no name loaded. Startup goes on, and only Subversion repositories are
        // affected.
        Logs.APP_LOG.info("Native Subversion library not found on java.library.path ("
                + System.getProperty("java.library.path") + "); Subversion repositories will not work");
    }
}
