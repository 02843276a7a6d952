/*
 * Looks up the application id that a Jira server reports for a given base URL, by fetching that
 * server's application-links manifest for the Jira application type; a missing manifest is
 * rethrown as an unchecked exception that names the URL.
 */
package com.atlassian.fisheye.jira.applinks;

import com.atlassian.applinks.api.ApplicationId;
import com.atlassian.applinks.api.application.jira.JiraApplicationType;
import com.atlassian.applinks.spi.manifest.ManifestNotFoundException;
import com.atlassian.applinks.spi.manifest.ManifestRetriever;
import com.atlassian.applinks.spi.util.TypeAccessor;

import java.net.URI;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ApplicationLinkHelper {
    private final TypeAccessor typeAccessor;
    private final ManifestRetriever manifestRetriever;

    @Autowired
    public ApplicationLinkHelper(TypeAccessor typeAccessor, ManifestRetriever manifestRetriever) {
        this.typeAccessor = typeAccessor;
        this.manifestRetriever = manifestRetriever;
    }

    public ApplicationId getJiraApplicationId(URI baseUrl) {
        try {
            // The Jira application type is resolved through the type accessor on every call, and
            // only the manifest's id is returned.
            return manifestRetriever.getManifest(baseUrl, typeAccessor.getApplicationType(JiraApplicationType.class)).getId();
        } catch (ManifestNotFoundException e) {
            throw new RuntimeException("Unexpected exception while generating an AppLinks manifest for the non-UAL Jira server at " + baseUrl.toString(), e);
        }
    }
}
