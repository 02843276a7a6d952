/*
 * Builds a text for the log: a header line and then one indented "Name: value" line for each item.
 * The items are version and build, product, the home, instance and config folders, the site URL,
 * the control bind, the time zone, the number of configured repositories, Java vendor and version,
 * and the OS. Every value is read when getMessage is called.
 */
package com.evbevex.fisheye.ctl;

import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.FisheyeVersionInfo;
import com.evbevex.fisheye.config.RootConfig;

/**
 * A summary of the running server for the log: version, folders, addresses and Java.
 */
public class SystemInfoMessage {
    private final RootConfig rootConfig;

    public SystemInfoMessage(RootConfig rootConfig) {
        this.rootConfig = rootConfig;
    }

    public String getMessage() {
        final StringBuilder sb = new StringBuilder("System information:");
        line(sb, "Version", FisheyeVersionInfo.RELEASE_NUM + " (" + FisheyeVersionInfo.BUILD_NUMBER + ")");
        line(sb, "Product", AppConfig.getProductName());
        line(sb, "Home", AppConfig.getAppHome().getAbsolutePath());
        line(sb, "Instance", AppConfig.getInstanceDir().getAbsolutePath());
        line(sb, "Config", AppConfig.getConfigurationFile().getAbsolutePath());
        line(sb, "Site URL", rootConfig.getSiteURL());
        line(sb, "Control port", rootConfig.getControlBind());
        line(sb, "Time zone", rootConfig.getTimezone().getID());
        // The size of the repository array in the configuration.
        line(sb, "Repositories", Integer.toString(rootConfig.getConfig().sizeOfRepositoryArray()));
        line(sb, "Java", System.getProperty("java.vendor") + " " + System.getProperty("java.version"));
        line(sb, "OS", System.getProperty("os.name") + " " + System.getProperty("os.version") + " " + System.getProperty("os.arch"));
        return sb.toString();
    }

    /**
     * Each item starts a new line, indented four spaces; a null value is appended as "null".
     */
    private static void line(StringBuilder sb, String name, String value) {
        sb.append("\n    ").append(name).append(": ").append(value);
    }
}
