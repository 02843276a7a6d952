// Stand-in for the application links library (com.atlassian.applinks): fetches manifests over HTTP.
// An application publishes its manifest at /rest/applinks/manifest under its base URL, as
// properties text: id, typeId and name.
package com.atlassian.applinks.impl;

import com.atlassian.applinks.api.ApplicationId;
import com.atlassian.applinks.api.ApplicationType;
import com.atlassian.applinks.spi.Manifest;
import com.atlassian.applinks.spi.application.TypeId;
import com.atlassian.applinks.spi.manifest.ManifestNotFoundException;
import com.atlassian.applinks.spi.manifest.ManifestRetriever;
import com.atlassian.sal.api.net.Request;
import com.atlassian.sal.api.net.ResponseException;

import java.io.IOException;
import java.io.StringReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.UUID;

public class HttpManifestRetriever implements ManifestRetriever
{
    /**
     * This stub asks rest/applinks/manifest and reads properties text, while the library asks
     * rest/applinks/1.0/manifest, which answers in XML with more fields than the id, typeId and
     * name read here.
     */
    public static final String MANIFEST_PATH = "rest/applinks/manifest";

    @Override
    public Manifest getManifest(URI url) throws ManifestNotFoundException
    {
        if (url == null)
        {
            throw new ManifestNotFoundException("No URL to fetch a manifest from");
        }
        final URI manifestUrl = Urls.resolve(url, MANIFEST_PATH);
        final HttpExchange.HttpResponse response;
        try
        {
            response = new HttpExchange(Request.MethodType.GET, manifestUrl).send();
        }
        catch (ResponseException e)
        {
            throw new ManifestNotFoundException("No manifest at " + manifestUrl + ": " + e.getMessage(), e);
        }
        if (!response.isSuccessful())
        {
            throw new ManifestNotFoundException("No manifest at " + manifestUrl + ": " + response.getStatusCode() + " " + response.getStatusText());
        }
        final Properties properties = new Properties();
        try
        {
            properties.load(new StringReader(response.getResponseBodyAsString()));
            return new Manifest(new ApplicationId(properties.getProperty("id")),
                    new TypeId(properties.getProperty("typeId")), properties.getProperty("name"));
        }
        catch (IOException | IllegalArgumentException e)
        {
            throw new ManifestNotFoundException("Unreadable manifest at " + manifestUrl + ": " + e.getMessage(), e);
        }
    }

    /**
     * A made-up manifest keeps the same id for the same URL.
     */
    @Override
    public Manifest getManifest(URI url, ApplicationType type) throws ManifestNotFoundException
    {
        try
        {
            return getManifest(url);
        }
        catch (ManifestNotFoundException e)
        {
            if (url == null || type == null)
            {
                throw e;
            }
            final String normalised = Urls.withoutTrailingSlash(url).toString();
            final ApplicationId id = new ApplicationId(UUID.nameUUIDFromBytes(normalised.getBytes(StandardCharsets.UTF_8)).toString());
            return new Manifest(id, TypeId.getTypeId(type), url.getHost());
        }
    }
}
