/*
 * Reports server details to plugins: timezone, product version and name, and product flags come
 * straight from static application configuration. The application home and instance directory
 * paths are returned only after requirePermission passes. That check reads the global security
 * setting from RootConfig and the effective principal from TxTemplate, and throws
 * NotPermittedException when anonymous access is disabled and the caller is anonymous.
 */
package com.atlassian.fisheye.spi.services;

import com.atlassian.crucible.spi.data.VersionInfo;
import com.atlassian.crucible.spi.services.NotPermittedException;
import com.atlassian.fisheye.spi.TxTemplate;
import com.atlassian.plugin.spring.AvailableToPlugins;
import com.evbevex.crucible.model.Principal;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.FisheyeVersionInfo;
import com.evbevex.fisheye.config.RootConfig;
import com.evbevex.fisheye.config1.SecurityType;

import java.util.TimeZone;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("ServerInfoService")
@AvailableToPlugins
public class DefaultServerInfoService implements ServerInfoService {

    /**
     * Used only to read the caller's effective principal in requirePermission.
     */
    private final TxTemplate txTemplate;
    private final RootConfig rootConfig;

    @Autowired
    public DefaultServerInfoService(RootConfig rootConfig, TxTemplate txTemplate) {
        this.rootConfig = rootConfig;
        this.txTemplate = txTemplate;
    }

    @Override
    public TimeZone getServerTimeZone() {
        return AppConfig.getsConfig().getTimezone();
    }

    @Override
    public String getAppHome() {
        requirePermission();

        return AppConfig.getAppHome().getPath();
    }

    @Override
    public String getInstanceDir() {
        requirePermission();

        return AppConfig.getInstanceDir().getPath();
    }

    @Override
    public VersionInfo getProductVersionInfo() {
        // Built from FisheyeVersionInfo constants, so the result is the same on every call.
        return new VersionInfo(FisheyeVersionInfo.RELEASE_NUM, FisheyeVersionInfo.BUILD_DATE);
    }

    @Override
    public boolean isFishEye() {
        return AppConfig.isFishEye();
    }

    @Override
    public boolean isCrucible() {
        return AppConfig.isCrucible();
    }

    @Override
    public String getProductName() {
        return AppConfig.getProductName();
    }

    /**
     * Both conditions must hold to refuse: if anonymous access is allowed anyone passes, and a
     * logged-in principal always passes.
     */
    private void requirePermission() throws NotPermittedException {
        final SecurityType security = rootConfig.getConfig().getSecurity();
        if (!security.getAllowAnon() && Principal.Anonymous.ANON.equals(txTemplate.getEffectivePrincipal())) {
            throw new NotPermittedException("You must be logged in to access this service, or configure Fisheye to allow anonymous access globally.");
        }
    }
}
