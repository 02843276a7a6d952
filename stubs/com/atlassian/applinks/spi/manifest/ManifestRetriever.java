// Stand-in for the application links library (com.atlassian.applinks): fetches what an application says
// about itself.
package com.atlassian.applinks.spi.manifest;

import com.atlassian.applinks.api.ApplicationType;
import com.atlassian.applinks.spi.Manifest;

import java.net.URI;

public interface ManifestRetriever
{
    /**
     * Fetches the manifest the application at the URL publishes.
     */
    Manifest getManifest(URI url) throws ManifestNotFoundException;

    /**
     * As {@link #getManifest(URI)}; for an application of the given type that publishes none, one
     * is made up from its URL.
     */
    Manifest getManifest(URI url, ApplicationType type) throws ManifestNotFoundException;
}
