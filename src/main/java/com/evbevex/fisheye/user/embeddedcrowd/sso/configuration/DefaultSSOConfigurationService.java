package com.evbevex.fisheye.user.embeddedcrowd.sso.configuration;

import com.evbevex.fisheye.config.RootConfig;
import com.evbevex.fisheye.config1.SecurityType;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * Single sign-on is on when config.xml's remote user server settings turn it on
 * ({@code <security><crowd sso-enabled="true">}).
 */
@Component("ssoConfigurationService")
public class DefaultSSOConfigurationService implements SSOConfigurationService {
    @Resource
    private RootConfig rootConfig;

    public boolean isSSOEnabled() {
        final SecurityType security = rootConfig.getConfig().getSecurity();
        // The checks run in this order so getCrowd() is reached only when the crowd element is
        // set. A missing security or crowd element means false. Config is read on each call, not
        // cached.
        return security != null && security.isSetCrowd() && security.getCrowd().getSsoEnabled();
    }
}
