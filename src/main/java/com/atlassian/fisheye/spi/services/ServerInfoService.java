package com.atlassian.fisheye.spi.services;

import com.atlassian.crucible.spi.data.VersionInfo;

import java.util.TimeZone;

/**
 * What the server is: product, version, folders and time zone.
 */
public interface ServerInfoService {
    TimeZone getServerTimeZone();

    /**
     * Two folders are given: the application home and the instance folder.
     */
    String getAppHome();

    String getInstanceDir();

    VersionInfo getProductVersionInfo();

    boolean isFishEye();

    boolean isCrucible();

    String getProductName();
}
