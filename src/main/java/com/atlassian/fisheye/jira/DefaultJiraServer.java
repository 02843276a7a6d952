/*
 * Implements JiraServer over one application link. Issue and server-info requests go through a
 * JiraRestClient built on the link. Per-server options are kept as strings in the plugin settings,
 * under keys built from the link id. Getters read the settings again on every call, so two
 * instances for the same link see each other's writes.
 */
package com.atlassian.fisheye.jira;

import com.atlassian.applinks.api.ApplicationLink;
import com.atlassian.applinks.api.CredentialsRequiredException;
import com.atlassian.sal.api.net.Request;
import com.atlassian.sal.api.pluginsettings.PluginSettings;
import com.google.gson.JsonObject;

import java.io.IOException;

import org.owasp.encoder.Encode;

/**
 * A Jira server behind an application link; its settings are kept in the global plugin settings
 * under the link's id, so they outlive this object.
 */
class DefaultJiraServer implements JiraServer {

    /**
     * Setting keys take the form prefix, link id, ".", name, such as
     * "fisheye.jira.<id>.subtaskId".
     */
    static final String KEY_PREFIX = "fisheye.jira.";

    private final ApplicationLink applicationLink;
    private final PluginSettings settings;
    private final JiraRestClient client;

    DefaultJiraServer(ApplicationLink applicationLink, PluginSettings settings) {
        this.applicationLink = applicationLink;
        this.settings = settings;
        this.client = new JiraRestClient(applicationLink);
    }

    public ApplicationLink getApplicationLink() {
        return applicationLink;
    }

    public String getEscapedName() {
        return Encode.forHtml(applicationLink.getName());
    }

    public JiraIssue getIssue(String issueKey) throws CredentialsRequiredException, IOException, RemoteJiraException {
        final JiraRestClient.Answer answer = client.send(Request.MethodType.GET, JiraRestClient.API + "issue/" + issueKey, null);
        // Tested before check() is called, so a missing issue comes back as null rather than as a
        // RemoteJiraException; any other error status still throws.
        if (answer.status == 404) {
            return null;
        }
        return new JiraIssue(this, client, JiraRestClient.check(answer).object());
    }

    public String getUrlForIssue(String issueKey) {
        final String base = applicationLink.getDisplayUrl().toString();
        return (base.endsWith("/") ? base : base + "/") + "browse/" + issueKey;
    }

    public RemoteJiraServerVersion getVersion() throws CredentialsRequiredException, IOException, RemoteJiraException {
        final JsonObject info = client.sendOk(Request.MethodType.GET, JiraRestClient.API + "serverInfo", null).object();
        final String build = JiraRestClient.text(info, "buildNumber");
        try {
            // A missing build number becomes 0; a non-numeric one throws NumberFormatException,
            // which is rethrown below as a RemoteJiraException.
            return new RemoteJiraServerVersion(JiraRestClient.text(info, "version"), build == null ? 0 : Integer.parseInt(build));
        } catch (NumberFormatException e) {
            throw new RemoteJiraException("Jira reports an unreadable build number: " + build, e);
        }
    }

    private String key(String name) {
        return KEY_PREFIX + applicationLink.getId() + "." + name;
    }

    private Long getLong(String name) {
        final Object value = settings.get(key(name));
        // Values are parsed from their string form, so a stored value that is not a number throws
        // NumberFormatException here.
        return value == null ? null : Long.valueOf(value.toString());
    }

    public SubtaskConfiguration getSubtaskConfiguration() {
        final Long subtaskId = getLong("subtaskId");
        // Only the sub-task id decides whether a configuration exists; the action and resolution
        // ids may still be null.
        if (subtaskId == null) {
            return null;
        }
        final Long actionId = getLong("subtaskResolutionActionId");
        final Long resolutionId = getLong("subtaskResolutionId");
        // The returned object holds the values read just now, so later changes to the settings do
        // not reach it.
        return new SubtaskConfiguration() {
            public Long getSubtaskId() {
                return subtaskId;
            }

            public Long getSubtaskResolutionActionId() {
                return actionId;
            }

            public Long getSubtaskResolutionId() {
                return resolutionId;
            }
        };
    }

    public void setSubtaskConfiguration(SubtaskConfiguration configuration) {
        // A null configuration puts null under all three keys.
        settings.put(key("subtaskId"), configuration == null ? null : String.valueOf(configuration.getSubtaskId()));
        settings.put(key("subtaskResolutionActionId"),
                configuration == null || configuration.getSubtaskResolutionActionId() == null ? null : String.valueOf(configuration.getSubtaskResolutionActionId()));
        settings.put(key("subtaskResolutionId"),
                configuration == null || configuration.getSubtaskResolutionId() == null ? null : String.valueOf(configuration.getSubtaskResolutionId()));
    }

    public boolean isAllowedUnassigned() {
        // An unset key gives String.valueOf(null), which is "null" and parses as false, so the
        // option is off by default.
        return Boolean.parseBoolean(String.valueOf(settings.get(key("allowUnassigned"))));
    }

    public void setAllowedUnassigned(boolean allowedUnassigned) {
        settings.put(key("allowUnassigned"), String.valueOf(allowedUnassigned));
    }

    public boolean isActivityItemProvider() {
        return Boolean.parseBoolean(String.valueOf(settings.get(key("activityItemProvider"))));
    }

    public void setActivityItemProvider(boolean activityItemProvider) {
        settings.put(key("activityItemProvider"), String.valueOf(activityItemProvider));
    }

    @Override
    public String toString() {
        return applicationLink.toString();
    }
}
