package com.evbevex.fisheye.user.embeddedcrowd.sso.configuration;

/**
 * Whether single sign-on is turned on.
 */
public interface SSOConfigurationService {
    /**
     * False unless the configuration turns single sign-on on.
     */
    boolean isSSOEnabled();
}
