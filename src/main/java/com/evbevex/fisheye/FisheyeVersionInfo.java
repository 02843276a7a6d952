package com.evbevex.fisheye;

/**
 * The program's release and build.
 */
public class FisheyeVersionInfo {
    /**
     * String constants are copied into the classes that use them when those classes are compiled,
     * so a changed value needs them rebuilt.
     */
    public static final String RELEASE_NUM = "1.0";
    public static final String BUILD_NUMBER = "1";
    public static final String BUILD_DATE = "2026-12-12";

    public String getReleaseNum() {
        return RELEASE_NUM;
    }

    public String getBuildNumber() {
        return BUILD_NUMBER;
    }

    public String getBuildDate() {
        return BUILD_DATE;
    }

    /** The server id of this instance, from its licence settings. */
    public String getSid() {
        // Nothing is cached: the licence settings are looked up on every call.
        return AppConfig.getsConfig().getConfig().getLicense().getSID();
    }
}
