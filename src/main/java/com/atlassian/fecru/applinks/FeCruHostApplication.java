package com.atlassian.fecru.applinks;

import com.atlassian.applinks.api.ApplicationId;
import com.atlassian.applinks.host.spi.HostApplication;
import com.evbevex.fisheye.config.RootConfig;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * This server as application links see it: an id made from its server id, so that it stays the
 * same on every start, and its site URL.
 */
@Component("hostApplication")
public class FeCruHostApplication implements HostApplication {
    @Resource
    private RootConfig rootConfig;

    public ApplicationId getId() {
        // A name-based UUID of the SID's UTF-8 bytes. The same SID always gives the same id, so a
        // new license SID gives a new id.
        final String sid = rootConfig.getConfig().getLicense().getSID();
        return new ApplicationId(UUID.nameUUIDFromBytes(sid.getBytes(StandardCharsets.UTF_8)).toString());
    }

    public URI getBaseUrl() {
        // URI.create throws IllegalArgumentException if the site URL is not a valid URI.
        return URI.create(rootConfig.getSiteURL());
    }
}
