package com.evbevex.crucible.util;

/**
 * Links to the help pages of the documentation.
 */
public class HelpUtil {
    /**
     * Read once when the class loads; a base set through the fecru.help.url property must end with
     * a slash.
     */
    private static final String HELP_BASE = System.getProperty("fecru.help.url", "https://docs.example/display/FISHEYE/");

    /**
     * @param key the help page's key, e.g. "fisheye.supported.platforms"
     * @return the address of the help page
     */
    public static String getFishEyeHelpPath(String key) {
        // The key is appended unchanged, so "fisheye.supported.platforms" becomes the last path
        // segment of the base.
        return HELP_BASE + key;
    }
}
