/*
 * Connects this server to a remote Jira for shared users and linking. It first checks that the
 * remote manifest reports the Jira application type and that the credentials belong to a remote
 * system administrator. It then creates a reciprocal link and a local primary application link,
 * and marks that link trusted with a common user base. Next it registers an application entity in
 * Jira's Crowd over REST with a generated name and token, grants user permissions to the chosen
 * groups, and adds a remote Crowd directory that authenticates with that same name and token. If
 * any step from link creation to directory setup fails, only the local application link is deleted
 * and the error is rethrown as JiraSetupException. Admin groups are recorded last, and only after
 * everything else has succeeded.
 */
package com.atlassian.fisheye.jira.setup;

import com.atlassian.applinks.api.ApplicationId;
import com.atlassian.applinks.api.ApplicationLink;
import com.atlassian.applinks.api.ApplicationLinkRequest;
import com.atlassian.applinks.api.ApplicationLinkRequestFactory;
import com.atlassian.applinks.api.ApplicationLinkResponseHandler;
import com.atlassian.applinks.api.CredentialsRequiredException;
import com.atlassian.applinks.api.application.jira.JiraApplicationType;
import com.atlassian.applinks.api.auth.Anonymous;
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
import com.atlassian.applinks.spi.util.TypeAccessor;
import com.atlassian.crowd.directory.RemoteCrowdDirectory;
import com.atlassian.crowd.embedded.api.CrowdDirectoryService;
import com.atlassian.crowd.embedded.api.DirectoryType;
import com.atlassian.crowd.embedded.api.OperationType;
import com.atlassian.crowd.embedded.impl.ImmutableDirectory;
import com.atlassian.crowd.model.application.ApplicationType;
import com.atlassian.fecru.user.GroupName;
import com.atlassian.fisheye.trustedapplications.FisheyeAuthenticationListener;
import com.atlassian.fisheye.user.permissions.GlobalPermissionManager;
import com.atlassian.fisheye.user.permissions.GlobalPermissionType;
import com.atlassian.sal.api.net.Request;
import com.atlassian.sal.api.net.Response;
import com.atlassian.sal.api.net.ResponseException;
import com.atlassian.security.random.DefaultSecureTokenGenerator;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.user.AdminUserConfig;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;

import java.io.IOException;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring builds this component through the autowired constructor. All of its collaborators are
 * final fields, and each call keeps its own state in locals, with no per-call data held in fields.
 */
@Component
public class JiraSetupServiceImpl implements JiraSetupService
{
    private final MutatingApplicationLinkService applicationLinkService;
    private final TypeAccessor typeAccessor;
    private final ManifestRetriever manifestRetriever;
    private final FisheyeAuthenticationListener fisheyeAuthenticationListener;
    private final CrowdDirectoryService crowdDirectoryService;
    private final GlobalPermissionManager globalPermissionManager;
    private final HostApplication hostApplication;
    private final AdminUserConfig adminUserConfig;

    @Autowired
    public JiraSetupServiceImpl(MutatingApplicationLinkService applicationLinkService,
            CrowdDirectoryService crowdDirectoryService,
            GlobalPermissionManager globalPermissionManager,
            TypeAccessor typeAccessor,
            HostApplication hostApplication,
            ManifestRetriever manifestRetriever,
            FisheyeAuthenticationListener fisheyeAuthenticationListener,
            AdminUserConfig adminUserConfig)
    {
        this.applicationLinkService = applicationLinkService;
        this.crowdDirectoryService = crowdDirectoryService;
        this.globalPermissionManager = globalPermissionManager;
        this.hostApplication = hostApplication;
        this.typeAccessor = typeAccessor;
        this.manifestRetriever = manifestRetriever;
        this.fisheyeAuthenticationListener = fisheyeAuthenticationListener;
        this.adminUserConfig = adminUserConfig;
    }

    /**
     * The two checks come before the try block, so a failure there has created nothing and needs
     * no rollback. The steps inside the try must run in this order: the link must exist before it
     * can be authenticated, and it must be authenticated before the Crowd request sent through it.
     */
    @Override
    public void linkFishEyeToJIRA(URI remoteRpcUrl, URI localRpcUrl, String username, String password, Iterable<String> groupsWithFecruAccess, Iterable<String> adminGroups)
            throws JiraSetupException
    {
        checkServerIsJiraWithEmbeddedCrowd(remoteRpcUrl);
        checkAdminCredentials(remoteRpcUrl, username, password);

        // The link starts as null so the catch block can tell whether a link was created before
        // the failure.
        ApplicationLink applicationLink = null;
        try
        {
            // First create the ApplicationLink
            applicationLink = createReciprocatedApplicationLink(remoteRpcUrl, localRpcUrl, username, password);

            // Authenticate the ApplicationLink with a trusted, RPC-permitted AuthenticationProvider
            authenticateApplicationLink(applicationLink, username, password, localRpcUrl);

            // Create an entity in Crowd,
            CrowdApplicationEntity crowdApplication = createFishEyeApplicationInCrowd(applicationLink, username, password);

            // Setup permissions
            permissionGroupsForFecruAccess(groupsWithFecruAccess);

            // Setup Crowd authentication against the Jira server
            setupCrowdAuthentication(remoteRpcUrl, crowdApplication.getName(), crowdApplication.getPassword());
        }
        catch (Exception e)
        {
            // The rollback has its own try so that a failure while deleting is only logged. The
            // original exception `e` is still the one that reaches the caller. Permissions and
            // directories added before the failure are not touched here.
            try
            {
                // Rollback - delete the application link, if one was created
                if (applicationLink != null)
                {
                    applicationLinkService.deleteApplicationLink(applicationLink);
                }
                Logs.APP_LOG.info("Rolled back connection attempt to Jira");
            }
            catch (Exception rollbackException)
            {
                Logs.APP_LOG.error("Failed to rollback local UAL/Crowd configuration", rollbackException);
            }

            // Throw exception, all the data should be in it to give a useful error message
            if (e instanceof JiraSetupException) { throw (JiraSetupException)e; }
            // Other exceptions are wrapped with a prefixed message. This includes runtime
            // exceptions such as the NullPointerException thrown by the null checks during link
            // creation.
            throw new JiraSetupException("Failed to setup Jira integration: " + e.getMessage(), e);
        }
        // This runs only when every linking step succeeded, and it sits outside the rollback
        // block. A failure to save admin groups therefore never undoes the link.
        setupAdminUsers(adminGroups);
    }

    /**
     * Reads the manifest at the remote URL and compares its type id with the locally installed
     * Jira application type. An unreachable manifest becomes a user-facing JiraSetupException.
     */
    private void checkServerIsJiraWithEmbeddedCrowd(URI remoteRpcUrl) throws JiraSetupException
    {
        Manifest manifest;
        try
        {
            manifest = manifestRetriever.getManifest(remoteRpcUrl);
        }
        catch (ManifestNotFoundException e)
        {
            Logs.APP_LOG.error("Failed to retrieve manifest from " + remoteRpcUrl, e);
            throw new JiraSetupException("Could not retrieve manifest from " + remoteRpcUrl + ". Please check the Jira Server URL, and ensure it is Jira 4.3 or later.");
        }
        final JiraApplicationType jiraType = typeAccessor.getApplicationType(JiraApplicationType.class);
        // A missing local Jira type is an installation problem, not a user input problem. It is
        // thrown as IllegalStateException and is not wrapped, because this check runs outside the
        // rollback try.
        if (jiraType == null)
            throw new IllegalStateException("JiraApplicationType not installed, have you modified or disabled the Application Link plugin?");
        if (!manifest.getTypeId().equals(TypeId.getTypeId(jiraType)))
        {
            throw new JiraSetupException("Specified url " + remoteRpcUrl + " appears to be an application of type: " + manifest.getTypeId() + ". Please specify a Jira 4.3+ server.");
        }
    }

    /**
     * Asks the remote application whether username and password belong to an administrator. Both a
     * false answer and a communication error become JiraSetupException.
     */
    private void checkAdminCredentials(URI remoteRpcUrl, String username, String password)
            throws JiraSetupException
    {
        try
        {
            if (!applicationLinkService.isAdminUserInRemoteApplication(remoteRpcUrl, username, password))
            {
                throw new JiraSetupException("The password was incorrect or the user '" + username + "' is not a system administrator in the specified Jira server.");
            }
        }
        catch (ResponseException e)
        {
            throw new JiraSetupException("An exception occurred whilst checking the specified Jira user credentials", e);
        }
    }

    /**
     * Creates the reciprocal link first and the local link second. If the reciprocal call fails,
     * no local link exists yet, so the caller has nothing to delete.
     */
    private ApplicationLink createReciprocatedApplicationLink(URI remoteRpcUrl, URI localRpcUrl,
            String username, String password)
            throws JiraSetupException
    {
        try
        {
            // checkNotNull throws NullPointerException for any null argument before the remote
            // call is made.
            applicationLinkService.createReciprocalLink(
                    Preconditions.checkNotNull(remoteRpcUrl, "remoteRpcUrl"),
                    Preconditions.checkNotNull(localRpcUrl, "localRpcUrl"),
                    Preconditions.checkNotNull(username, "username"),
                    Preconditions.checkNotNull(password, "password"));
        }
        catch (ReciprocalActionException e)
        {
            throw new JiraSetupException(String.format("Failed to create application link from Jira server at %s to this %s server at %s?. Please read the troubleshooting guide.", remoteRpcUrl, getDownloadedProductName(), localRpcUrl), e);
        }

        // The caller has already checked the Jira type, so this lookup normally succeeds. It is
        // reported as a JiraSetupException here because it runs inside the caller's rollback
        // block.
        final JiraApplicationType jiraType = typeAccessor.getApplicationType(JiraApplicationType.class);
        if (jiraType == null)
            throw new JiraSetupException("Failed to load the application type: " + JiraApplicationType.class +
                    ". Have you disabled some modules of the Application Links plugin?");

        final ApplicationLink applicationLink;
        try
        {
            // The RPC URL and display URL are both the remote URL, and the link is marked primary.
            // The name comes from the URL host, as in generateLinkName.
            ApplicationLinkDetails linkDetails = ApplicationLinkDetails.builder()
                    .rpcUrl(remoteRpcUrl)
                    .displayUrl(remoteRpcUrl)
                    .isPrimary(true)
                    .name(generateLinkName(remoteRpcUrl))
                    .build();
            applicationLink = applicationLinkService.createApplicationLink(jiraType, linkDetails);
        }
        catch (ManifestNotFoundException e)
        {
            throw new JiraSetupException("Failed to retrieve manifest from the remote Jira server. Is your Jira server running and accessible from the server that Fisheye is installed on?", e);
        }
        Logs.APP_LOG.debug("Created a reciprocal link to jira instance: localUrl=" + localRpcUrl + ", remoteUrl=" + remoteRpcUrl);
        return applicationLink;
    }

    /**
     * Trust and authenticate the application link for the benefit of an RPC user.
     */
    private void authenticateApplicationLink(ApplicationLink applicationLink, String username, String password, URI localRpcUrl)
            throws JiraSetupException
    {
        // The scenario declares a shared user base and a trusted relationship.
        // configureAuthenticationForApplicationLink uses it, together with the admin credentials,
        // to choose and set up the authentication providers.
        final AuthenticationScenario authenticationScenario = new AuthenticationScenario()
        {
            @Override
            public boolean isCommonUserBase()
            {
                return true;
            }

            @Override
            public boolean isTrusted()
            {
                return true;
            }
        };
        try
        {
            // Silence the usual failure logging while authentication is configured
            fisheyeAuthenticationListener.muteFailureLogging();

            applicationLinkService.configureAuthenticationForApplicationLink(applicationLink,
                    authenticationScenario, username, password);
            Logs.APP_LOG.debug("Authenticated application link");
        }
        catch (AuthenticationConfigurationException e)
        {
            throw new JiraSetupException(String.format("Failed to authenticate application link between Jira server at %s to this %s server at %s?. Please read the troubleshooting guide.",
                    applicationLink.getRpcUrl(),
                    getDownloadedProductName(),
                    localRpcUrl), e);
        }
        finally
        {
            // Unmuting sits in finally, so failure logging is restored even when configuration
            // throws an exception that is not caught here.
            fisheyeAuthenticationListener.unmuteFailureLogging();
        }
    }

    /**
     * Posts a new application entity to the Crowd application-management REST resource on Jira.
     * The request uses Basic authentication with the admin credentials. The entity is returned so
     * the caller can reuse its generated name and password for the directory.
     */
    private CrowdApplicationEntity createFishEyeApplicationInCrowd(ApplicationLink applicationLink, String username, String password) throws JiraSetupException
    {
        // Use BASIC auth for this
        final ApplicationLinkRequestFactory requestFactory = applicationLink.createAuthenticatedRequestFactory(Anonymous.class);
        final ApplicationLinkRequest request;
        try
        {
            request = requestFactory.createRequest(Request.MethodType.POST, "rest/appmanagement/1/application?include-request-address=true");
        }
        catch (CredentialsRequiredException e)
        {
            // This catch exists only to satisfy the checked exception. An anonymous factory is
            // expected never to require credentials.
            throw new IllegalStateException("Anonymous authentication provider should never throw CredentialsRequiredException", e);
        }
        // The remote link's host is passed as the Basic authentication host, alongside the admin
        // username and password.
        request.addBasicAuthentication(applicationLink.getRpcUrl().getHost(), username, password);
        final CrowdApplicationEntity applicationEntity = createApplicationEntity();
        request.setEntity(applicationEntity);
        
        final CrowdResult crowdResult = executeRequest(request);
        // For a non-2xx status the result's exception is null, so the JiraSetupException carries
        // only the message.
        if (!crowdResult.isOk())
        {
            throw new JiraSetupException(crowdResult.message, crowdResult.exception);
        }
        Logs.APP_LOG.debug("Created " + getDownloadedProductName() + " application in Crowd");
        return applicationEntity;
    }

    /**
     * Chooses the Crucible application type when the server is Crucible-only, and Fisheye
     * otherwise. The password is a fresh secure token on each call, so every setup attempt
     * registers a new credential.
     */
    private CrowdApplicationEntity createApplicationEntity()
    {
        final ApplicationType type = AppConfig.isCrucibleOnly() ? ApplicationType.CRUCIBLE : ApplicationType.FISHEYE;
        final String appname = generateName(type);
        final String password = DefaultSecureTokenGenerator.getInstance().generateToken();
        // The description embeds the current date, formatted with the default locale's date style.
        final String description = "Automatically created by the setup of " + type.getDisplayName() +
                " on " + SimpleDateFormat.getDateInstance().format(new Date());
        return new CrowdApplicationEntity(type, appname, password, description, true);
    }

    private String generateName(ApplicationType type)
    {
        final ApplicationId id = hostApplication.getId();
        final URI url = hostApplication.getBaseUrl();
        // A null base URL host becomes an empty string. For example, with no host the name is the
        // display name, then " -  - ", then the application id.
        return type.getDisplayName() + " - " + StringUtils.defaultString(url.getHost()) + " - " + id;
    }

    /**
     * NOT_20x marks a response that is not successful. BAD_RESPONSE marks a ResponseException
     * thrown while executing the request. OK marks success.
     */
    private enum CrowdResultType {
        NOT_20x, BAD_RESPONSE, OK
    }

    /**
     * Carries a request outcome back from the response handler. The message and exception are null
     * for OK, and the exception is set only for BAD_RESPONSE.
     */
    private static class CrowdResult
    {
        final CrowdResultType type;
        final String message;
        final Exception exception;

        private CrowdResult(CrowdResultType type, String message, Exception exception)
        {
            this.type = type;
            this.message = message;
            this.exception = exception;
        }

        boolean isOk()
        {
            return type == CrowdResultType.OK;
        }
    }

    /**
     * Turns every outcome, including a ResponseException, into a CrowdResult. The caller therefore
     * decides what to throw from a single isOk check.
     */
    private CrowdResult executeRequest(ApplicationLinkRequest request)
    {
        try
        {
            return request.execute(
                    new ApplicationLinkResponseHandler<CrowdResult>()
                    {
                        @Override
                        public CrowdResult credentialsRequired(final Response response)
                        {
                            throw new IllegalStateException("Anonymous authentication provider should never invoke" +
                                    " ApplicationLinkResponseHandler#credentialsRequired()");
                        }

                        @Override
                        public CrowdResult handle(final Response response) throws ResponseException
                        {
                            // A response that is not successful becomes a NOT_20x result, with the
                            // status code and text in its message.
                            if (!response.isSuccessful())
                            {
                                return new CrowdResult(CrowdResultType.NOT_20x, String.format("Failed to register Fisheye configuration" +
                                        " in Jira for shared user management. Received: %s %s", response.getStatusCode(), response.getStatusText()), null);
                            }
                            else
                            {
                                return new CrowdResult(CrowdResultType.OK, null, null);
                            }
                        }
                    });
        }
        catch (ResponseException e)
        {
            return new CrowdResult(CrowdResultType.BAD_RESPONSE, String.format("Failed to register Fisheye configuration" +
                    " in Jira for shared user management. An exception occurred whilst communicating with Jira: %s", e), e);
        }
    }

    /**
     * Registers a Crowd-type directory named "Jira Server" that uses the remote URL and the
     * credentials of the registered application. Only user and group attribute updates are
     * allowed, nested groups are off, incremental sync is on, and the cache sync interval is set
     * to 3600. Exceptions from addDirectory are not caught here; they reach the caller's rollback
     * block.
     */
    private void setupCrowdAuthentication(URI url, String applicationName, String password)
    {
        final ImmutableDirectory.Builder builder = ImmutableDirectory.newBuilder();
        builder.setActive(true);
        builder.setName("Jira Server");
        builder.setImplementationClass(RemoteCrowdDirectory.class.getName());
        builder.setType(DirectoryType.CROWD);
        builder.setAllowedOperations(ImmutableSet.of(OperationType.UPDATE_USER_ATTRIBUTE, OperationType.UPDATE_GROUP_ATTRIBUTE));
        builder.setAttributes(ImmutableMap.<String, String>builder()
                .put("application.name", applicationName)
                .put("application.password", password)
                .put("crowd.server.url", url.toString())
                .put("useNestedGroups", "false")
                .put("crowd.sync.incremental.enabled", "true")
                .put("directory.cache.synchronise.interval", "3600")
                .build());
        crowdDirectoryService.addDirectory(builder.toDirectory());
        Logs.APP_LOG.info("Set up Jira authentication for " + applicationName + " at " + url);
    }

    private void permissionGroupsForFecruAccess(Iterable<String> groupsWithFecruAccess)
    {
        // With an empty iterable nothing is granted and nothing is logged.
        if (!Iterables.isEmpty(groupsWithFecruAccess))
        {
            // Each group receives both the Fisheye user and the Crucible user permission,
            // whichever product this installation is.
            groupsWithFecruAccess.forEach(g -> {
                globalPermissionManager.addPermissionForGroup(GroupName.create(g), GlobalPermissionType.FISHEYE_USER);
                globalPermissionManager.addPermissionForGroup(GroupName.create(g), GlobalPermissionType.CRUCIBLE_USER);
                });
            Logs.APP_LOG.info("Permissioned Jira groups " + Iterables.toString(groupsWithFecruAccess) +
                    " for " + getDownloadedProductName() + " access");
        }
    }

    /**
     * Adds each admin group to the admin configuration in memory and then saves once. An
     * IOException from save is only logged, so linkFishEyeToJIRA still returns normally when
     * persisting fails.
     */
    private void setupAdminUsers(Iterable<String> adminGroups)
    {
        for (String group : adminGroups)
        {
            adminUserConfig.addGroup(GroupName.create(group));
        }

        try
        {
            adminUserConfig.save();
        }
        catch (IOException e)
        {
            final String message = String.format("Could not save configuration after setting the admin groups %s (error: %s)", Iterables.toString(adminGroups), e.getMessage());
            Logs.APP_LOG.error(message, e);
        }
    }

    /**
     * For a remote URL with host h the link name is "h Jira". When the URI has no host it is just
     * "Jira".
     */
    private static String generateLinkName(URI remoteRpcUrl)
    {
        String name = "Jira";
        if (remoteRpcUrl.getHost() != null)
        {
            name = remoteRpcUrl.getHost() + " " + name;
        }
        return name;
    }

    /**
     * Returns "Fisheye" only when the download is Fisheye and not Crucible. Every other
     * combination returns "Crucible".
     */
    private static String getDownloadedProductName()
    {
        return AppConfig.isFisheyeDownload() && !AppConfig.isCrucibleDownload() ? "Fisheye" : "Crucible";
    }
}
