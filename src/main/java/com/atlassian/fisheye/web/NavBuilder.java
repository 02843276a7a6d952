package com.atlassian.fisheye.web;

import com.evbevex.fisheye.AppConfig;

import javax.servlet.http.HttpServletRequest;

import org.owasp.encoder.Encode;

/**
 * Builds the URLs of the program's pages.
 */
public class NavBuilder {

    private NavBuilder() {
    }

    /**
     * @return the site URL that the configuration names, without a trailing slash
     */
    public static String getSiteUrl() {
        return AppConfig.getsConfig().getSiteURL();
    }

    /**
     * The absolute URL of a changeset's page.
     *
     * @param request the request being answered, whose server and context path are used; null
     *            for the configured site URL
     */
    public static String changesetAbs(HttpServletRequest request, String repName, String csid) {
        final String base = request == null ? getSiteUrl()
                : request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort() + request.getContextPath();
        // Both parts are encoded as URI components, so a "/" or "&" in a repository name or csid
        // stays part of the value.
        return base + "/changelog/" + Encode.forUriComponent(repName) + "?cs=" + Encode.forUriComponent(csid);
    }
}
