// Stand-in for the application links library (com.atlassian.applinks): holds the links the
// program makes, kept in the global plugin settings, and sends requests to the URLs they name.
//
// What it asks of a linked application, under the application's base URL, with the given
// administrator's HTTP Basic credentials (bodies are properties text):
//   GET  rest/applinks/admin  - 2xx when the user is an administrator, 401 or 403 when not
//   POST rest/applinks/links  - link back to this program: id, typeId, name, rpcUrl
//   POST rest/applinks/trust  - trust this program's users: id
// and HttpManifestRetriever fetches rest/applinks/manifest.
package com.atlassian.applinks.impl;

import com.atlassian.applinks.api.ApplicationId;
import com.atlassian.applinks.api.ApplicationLink;
import com.atlassian.applinks.api.ApplicationLinkRequest;
import com.atlassian.applinks.api.ApplicationLinkRequestFactory;
import com.atlassian.applinks.api.ApplicationLinkResponseHandler;
import com.atlassian.applinks.api.ApplicationType;
import com.atlassian.applinks.api.CredentialsRequiredException;
import com.atlassian.applinks.api.auth.Anonymous;
import com.atlassian.applinks.api.auth.AuthenticationProvider;
import com.atlassian.applinks.api.auth.types.TrustedAppsAuthenticationProvider;
import com.atlassian.applinks.api.event.ApplicationLinkAddedEvent;
import com.atlassian.applinks.api.event.ApplicationLinkDeletedEvent;
import com.atlassian.applinks.host.spi.HostApplication;
import com.atlassian.applinks.spi.Manifest;
import com.atlassian.applinks.spi.application.TypeId;
import com.atlassian.applinks.spi.auth.AuthenticationConfigurationException;
import com.atlassian.applinks.spi.auth.AuthenticationScenario;
import com.atlassian.applinks.spi.link.ApplicationLinkDetails;
import com.atlassian.applinks.spi.link.MutatingApplicationLinkService;
import com.atlassian.applinks.spi.link.ReciprocalActionException;
import com.atlassian.applinks.spi.manifest.ManifestNotFoundException;
import com.atlassian.applinks.spi.manifest.ManifestRetriever;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.sal.api.net.Request;
import com.atlassian.sal.api.net.Response;
import com.atlassian.sal.api.net.ResponseException;
import com.atlassian.sal.api.pluginsettings.PluginSettings;
import com.atlassian.sal.api.pluginsettings.PluginSettingsFactory;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

import org.apache.log4j.Logger;

public class DefaultApplicationLinkService implements MutatingApplicationLinkService
{
    private static final Logger log = Logger.getLogger(DefaultApplicationLinkService.class);

    static final String IDS_KEY = "applinks.ids";
    static final String LINK_KEY_PREFIX = "applinks.link.";
    /** The type id this program goes by when it asks for a link back. */
    private static final String HOST_TYPE_ID = "fecru";

    private final DefaultTypeAccessor typeAccessor;
    private final ManifestRetriever manifestRetriever;
    private final HostApplication hostApplication;
    private final EventPublisher eventPublisher;
    private final DefaultAuthenticationConfigurationManager authenticationConfigurationManager;
    private final PluginSettings settings;
    private final Map<ApplicationId, Link> links = new LinkedHashMap<ApplicationId, Link>();

    /**
     * @param settingsFactory where the links are kept; null keeps them in memory only
     */
    public DefaultApplicationLinkService(DefaultTypeAccessor typeAccessor, ManifestRetriever manifestRetriever,
                                         HostApplication hostApplication, EventPublisher eventPublisher,
                                         DefaultAuthenticationConfigurationManager authenticationConfigurationManager,
                                         PluginSettingsFactory settingsFactory)
    {
        this.typeAccessor = typeAccessor;
        this.manifestRetriever = manifestRetriever;
        this.hostApplication = hostApplication;
        this.eventPublisher = eventPublisher;
        this.authenticationConfigurationManager = authenticationConfigurationManager;
        this.settings = settingsFactory == null ? null : settingsFactory.createGlobalSettings();
        load();
    }

    @Override
    public synchronized Iterable<ApplicationLink> getApplicationLinks(Class<? extends ApplicationType> type)
    {
        final List<ApplicationLink> result = new ArrayList<ApplicationLink>();
        for (Link link : links.values())
        {
            if (type.isInstance(link.type))
            {
                if (link.primary)
                {
                    result.add(0, link);
                }
                else
                {
                    result.add(link);
                }
            }
        }
        return result;
    }

    @Override
    public synchronized ApplicationLink getApplicationLink(ApplicationId id)
    {
        // Unlike the library, this never throws TypeNotInstalledException; links of a type not
        // known here were already dropped in load.
        return links.get(id);
    }

    @Override
    public ApplicationLink addApplicationLink(ApplicationId id, ApplicationType type, ApplicationLinkDetails details)
    {
        if (id == null || type == null)
        {
            throw new IllegalArgumentException("A link needs an id and a type");
        }
        final Link link;
        synchronized (this)
        {
            boolean primary = details.isPrimary();
            if (!primary)
            {
                // the only link of its type is its primary link
                primary = true;
                for (Link other : links.values())
                {
                    if (other.type.getClass() == type.getClass() && !other.id.equals(id))
                    {
                        primary = false;
                    }
                }
            }
            if (primary)
            {
                for (Link other : new ArrayList<Link>(links.values()))
                {
                    if (other.primary && other.type.getClass() == type.getClass() && !other.id.equals(id))
                    {
                        links.put(other.id, other.withPrimary(false));
                        save(links.get(other.id));
                    }
                }
            }
            final URI rpcUrl = details.getRpcUrl() != null ? details.getRpcUrl() : details.getDisplayUrl();
            final URI displayUrl = details.getDisplayUrl() != null ? details.getDisplayUrl() : details.getRpcUrl();
            link = new Link(id, type, details.getName(), displayUrl, rpcUrl, primary);
            links.put(id, link);
            save(link);
            saveIds();
        }
        publish(new ApplicationLinkAddedEvent(link));
        return link;
    }

    @Override
    public ApplicationLink createApplicationLink(ApplicationType type, ApplicationLinkDetails details)
            throws ManifestNotFoundException
    {
        final URI url = details.getRpcUrl() != null ? details.getRpcUrl() : details.getDisplayUrl();
        final Manifest manifest = manifestRetriever.getManifest(url);
        return addApplicationLink(manifest.getId(), type, details);
    }

    @Override
    public void deleteApplicationLink(ApplicationLink link)
    {
        final Link removed;
        synchronized (this)
        {
            removed = links.remove(link.getId());
            if (removed == null)
            {
                return;
            }
            if (settings != null)
            {
                settings.put(LINK_KEY_PREFIX + removed.id.get(), null);
            }
            saveIds();
        }
        authenticationConfigurationManager.unregisterAll(removed.id);
        publish(new ApplicationLinkDeletedEvent(removed));
    }

    @Override
    public boolean isAdminUserInRemoteApplication(URI remoteRpcUrl, String username, String password) throws ResponseException
    {
        final HttpExchange request = new HttpExchange(Request.MethodType.GET, Urls.resolve(remoteRpcUrl, "rest/applinks/admin"));
        request.addBasicAuthentication(null, username, password);
        final Response response = request.send();
        if (response.isSuccessful())
        {
            return true;
        }
        if (response.getStatusCode() == 401 || response.getStatusCode() == 403)
        {
            return false;
        }
        throw new ResponseException("Unexpected answer from " + remoteRpcUrl + ": " + response.getStatusCode() + " " + response.getStatusText());
    }

    @Override
    public void createReciprocalLink(URI remoteRpcUrl, URI localRpcUrl, String username, String password)
            throws ReciprocalActionException
    {
        final Properties body = new Properties();
        body.setProperty("id", hostApplication.getId().get());
        body.setProperty("typeId", HOST_TYPE_ID);
        body.setProperty("name", localRpcUrl.getHost() != null ? localRpcUrl.getHost() : localRpcUrl.toString());
        body.setProperty("rpcUrl", localRpcUrl.toString());
        try
        {
            final Response response = post(remoteRpcUrl, "rest/applinks/links", username, password, body);
            if (!response.isSuccessful())
            {
                throw new ReciprocalActionException("The application at " + remoteRpcUrl + " did not link back: "
                        + response.getStatusCode() + " " + response.getStatusText());
            }
        }
        catch (ResponseException e)
        {
            throw new ReciprocalActionException("The application at " + remoteRpcUrl + " could not be asked to link back: " + e.getMessage(), e);
        }
    }

    @Override
    public void configureAuthenticationForApplicationLink(ApplicationLink link, AuthenticationScenario scenario,
                                                          String username, String password)
            throws AuthenticationConfigurationException
    {
        if (!scenario.isTrusted() || !scenario.isCommonUserBase())
        {
            throw new AuthenticationConfigurationException("Only links between trusting applications that share their users can be set up here");
        }
        final Properties body = new Properties();
        body.setProperty("id", hostApplication.getId().get());
        try
        {
            final Response response = post(link.getRpcUrl(), "rest/applinks/trust", username, password, body);
            if (!response.isSuccessful())
            {
                throw new AuthenticationConfigurationException("The application at " + link.getRpcUrl() + " did not agree to trust: "
                        + response.getStatusCode() + " " + response.getStatusText());
            }
        }
        catch (ResponseException e)
        {
            throw new AuthenticationConfigurationException("The application at " + link.getRpcUrl() + " could not be asked to trust: " + e.getMessage(), e);
        }
        authenticationConfigurationManager.registerProvider(link.getId(), TrustedAppsAuthenticationProvider.class,
                new LinkedHashMap<String, String>());
    }

    private static Response post(URI base, String path, String username, String password, Properties body) throws ResponseException
    {
        final HttpExchange request = new HttpExchange(Request.MethodType.POST, Urls.resolve(base, path));
        request.addBasicAuthentication(null, username, password);
        request.setEntity(toText(body));
        return request.send();
    }

    private void publish(Object event)
    {
        if (eventPublisher != null)
        {
            eventPublisher.publish(event);
        }
    }

    // --- keeping the links in the settings

    private void load()
    {
        if (settings == null)
        {
            return;
        }
        final Object ids = settings.get(IDS_KEY);
        if (ids == null)
        {
            return;
        }
        for (String id : ids.toString().split("\n"))
        {
            if (id.isEmpty())
            {
                continue;
            }
            final Object text = settings.get(LINK_KEY_PREFIX + id);
            if (text == null)
            {
                continue;
            }
            final Properties p = fromText(text.toString());
            final ApplicationType type = typeAccessor.loadApplicationType(new TypeId(p.getProperty("typeId")));
            if (type == null)
            {
                log.warn("Application link " + id + " has a type not known here: " + p.getProperty("typeId"));
                continue;
            }
            links.put(new ApplicationId(id), new Link(new ApplicationId(id), type, p.getProperty("name"),
                    URI.create(p.getProperty("displayUrl")), URI.create(p.getProperty("rpcUrl")),
                    Boolean.parseBoolean(p.getProperty("primary"))));
        }
    }

    private void save(Link link)
    {
        if (settings == null)
        {
            return;
        }
        final Properties p = new Properties();
        p.setProperty("typeId", TypeId.getTypeId(link.type).get());
        p.setProperty("name", link.name);
        p.setProperty("displayUrl", link.displayUrl.toString());
        p.setProperty("rpcUrl", link.rpcUrl.toString());
        p.setProperty("primary", Boolean.toString(link.primary));
        settings.put(LINK_KEY_PREFIX + link.id.get(), toText(p));
    }

    private void saveIds()
    {
        if (settings == null)
        {
            return;
        }
        final StringBuilder ids = new StringBuilder();
        for (ApplicationId id : links.keySet())
        {
            ids.append(id.get()).append('\n');
        }
        settings.put(IDS_KEY, ids.toString());
    }

    static String toText(Properties p)
    {
        try
        {
            final StringWriter writer = new StringWriter();
            p.store(writer, null);
            return writer.toString();
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    static Properties fromText(String text)
    {
        try
        {
            final Properties p = new Properties();
            p.load(new StringReader(text));
            return p;
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * A link; links are equal when all their details are.
     */
    private final class Link implements ApplicationLink
    {
        final ApplicationId id;
        final ApplicationType type;
        final String name;
        final URI displayUrl;
        final URI rpcUrl;
        final boolean primary;

        Link(ApplicationId id, ApplicationType type, String name, URI displayUrl, URI rpcUrl, boolean primary)
        {
            this.id = id;
            this.type = type;
            this.name = name;
            this.displayUrl = displayUrl;
            this.rpcUrl = rpcUrl;
            this.primary = primary;
        }

        Link withPrimary(boolean primary)
        {
            return new Link(id, type, name, displayUrl, rpcUrl, primary);
        }

        @Override
        public ApplicationId getId()
        {
            return id;
        }

        @Override
        public ApplicationType getType()
        {
            return type;
        }

        @Override
        public String getName()
        {
            return name;
        }

        @Override
        public URI getDisplayUrl()
        {
            return displayUrl;
        }

        @Override
        public URI getRpcUrl()
        {
            return rpcUrl;
        }

        @Override
        public boolean isPrimary()
        {
            return primary;
        }

        /**
         * Anonymous requests go as they are. Other kinds need the link set up for them first;
         * until then the user is sent to the linked application.
         */
        @Override
        public ApplicationLinkRequestFactory createAuthenticatedRequestFactory(final Class<? extends AuthenticationProvider> providerClass)
        {
            return (methodType, url) -> {
                if (!Anonymous.class.isAssignableFrom(providerClass)
                        && !authenticationConfigurationManager.isConfigured(id, providerClass))
                {
                    throw new CredentialsRequiredException(displayUrl,
                            "The link to " + name + " is not set up for " + providerClass.getSimpleName());
                }
                return new LinkRequest(methodType, Urls.resolve(rpcUrl, url), Anonymous.class.isAssignableFrom(providerClass));
            };
        }

        @Override
        public boolean equals(Object o)
        {
            if (!(o instanceof Link))
            {
                return false;
            }
            final Link that = (Link) o;
            return id.equals(that.id) && type.getClass() == that.type.getClass() && Objects.equals(name, that.name)
                    && displayUrl.equals(that.displayUrl) && rpcUrl.equals(that.rpcUrl) && primary == that.primary;
        }

        @Override
        public int hashCode()
        {
            return Objects.hash(id, name, displayUrl, rpcUrl, primary);
        }

        @Override
        public String toString()
        {
            return name + " (" + rpcUrl + ", " + id + ")";
        }
    }

    private static final class LinkRequest extends HttpExchange implements ApplicationLinkRequest
    {
        private final boolean anonymous;

        LinkRequest(MethodType method, URI url, boolean anonymous)
        {
            super(method, url);
            this.anonymous = anonymous;
        }

        /**
         * A 401 answer to a request that should have been signed in goes to
         * {@link ApplicationLinkResponseHandler#credentialsRequired}.
         */
        @Override
        public <R> R execute(ApplicationLinkResponseHandler<R> handler) throws ResponseException
        {
            final Response response = send();
            if (response.getStatusCode() == 401 && !anonymous)
            {
                return handler.credentialsRequired(response);
            }
            return handler.handle(response);
        }
    }
}
