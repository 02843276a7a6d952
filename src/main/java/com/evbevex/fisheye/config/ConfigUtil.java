package com.evbevex.fisheye.config;

import com.evbevex.fisheye.AppConfig;

/**
 * Values derived from the settings.
 */
public class ConfigUtil {
    /** The id of the server's time zone, which users get unless they choose their own. */
    public static String getDefaultTimezone() {
        // The id, such as "Europe/London", not the zone itself.
        return AppConfig.getsConfig().getTimezone().getID();
    }
}
