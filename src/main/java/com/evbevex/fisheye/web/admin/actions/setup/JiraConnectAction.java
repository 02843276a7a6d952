/*
 * Optional setup step that links this server to a Jira instance through JiraSetupService. Form
 * values arrive through the setters, which strip a trailing slash from the URLs, and the getters
 * fill in defaults for the base URL and the two group lists. doView dispatches on the next
 * parameter: show the form, skip the step, or attempt the connection. Every problem found is
 * reported as an action error.
 */
package com.evbevex.fisheye.web.admin.actions.setup;

import com.atlassian.fecru.applinks.FeCruHostApplication;
import com.atlassian.fisheye.jira.setup.JiraSetupException;
import com.atlassian.fisheye.jira.setup.JiraSetupService;
import com.evbevex.fisheye.logging.Logs;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collection;
import java.util.HashSet;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;

/**
 * Optional setup page that helps users connect to JIRA.
 */
public class JiraConnectAction extends SetupAction {
    private static final String DONE = "done";

    private static final String DEFAULT_GROUPS = "jira-users";
    private static final String DEFAULT_ADMIN_GROUPS = "jira-administrators";


    @Resource
    private JiraSetupService jiraSetupService;
    @Resource
    private FeCruHostApplication hostApplication;

    private String next;
    private String jiraUrl;
    private String jiraAdminUser;
    private String jiraAdminPassword;
    private String fishEyeUrl;
    private String groups;
    private String adminGroups;

    public JiraConnectAction() {
        super(2);
    }

    public String doView() {

        // Once the initial setup has been completed, this page refuses to run at all, whatever the
        // value of next is.
        if (config.getAdminConfig().haveDoneInitialSetup()) {
            return "forbidden";
        } else if (StringUtils.isEmpty(next)) {
            // With no next value, the page shows the form unless a link was already made earlier
            // in this setup, in which case it moves straight on.
            return wasJiraSetupPerformed() ? DONE : INPUT;
        } else if ("skip".equals(next)) {
            return DONE;
        } else if ("connect".equals(next)) {
            return tryConnectToJIRA() ? DONE : ERROR;
        } else {
            return ERROR;
        }
    }

    private boolean tryConnectToJIRA() {
        if (!validateFields()) {
            return false;
        }

        // Both URLs are parsed before the null check, so an invalid value in either field adds its
        // own error message in the same request.
        final URI jiraUri = toURI(jiraUrl);
        final URI fisheyeUri = toURI(getFishEyeUrl());

        // The group lists are read from the raw fields and not through the getters, so the
        // defaults are not applied here.
        final Collection<String> groupsWithFecruAccess = csvToIterable(groups);
        final Collection<String> adminGroupsToSync = csvToIterable(adminGroups);

        if (jiraUri == null || fisheyeUri == null) {
            return false;
        }

        try {
            jiraSetupService.linkFishEyeToJIRA(jiraUri, fisheyeUri, jiraAdminUser, jiraAdminPassword,
                    groupsWithFecruAccess, adminGroupsToSync);
            // The model is marked as done only after the link call returns, which lets a later
            // plain view skip this step.
            getModel().setJiraSetupPerformed(true);
            return true;
        } catch (JiraSetupException e) {
            Logs.APP_LOG.error(e.getMessage(), e);
            addActionError(e.getMessage());
            return false;
        } catch (Exception e) {
            Logs.APP_LOG.error(e.toString(), e);
            addActionError("An error occurred: " + e.toString() +
                    ". Please refer to the logs for details.");
            return false;
        }
    }

    /**
     * Both checks always run before the method returns, so missing URL and missing credentials are
     * reported together in one pass.
     */
    private boolean validateFields() {
        if (jiraUrl == null || jiraUrl.isEmpty()) {
            addActionError("You must specify a Jira base URL to connect to.");
        }

        if (jiraAdminUser == null || jiraAdminUser.isEmpty() || jiraAdminPassword == null || jiraAdminPassword.isEmpty()) {
            addActionError("You must specify Jira system administrator credentials to create the connection.");
        }

        return !hasActionErrors();
    }

    private URI toURI(String url) {
        final String lcUrl = url.toLowerCase();
        if (!lcUrl.startsWith("http://") && !lcUrl.startsWith("https://")) {
            addActionError("The URL " + url + " must start with http:// or https://");
            return null;
        }

        try {
            return new URI(url);
        } catch (URISyntaxException e) {
            addActionError(url + " is not a valid URL");
            return null;
        }
    }

    /**
     * Splits on commas, trims each piece, and drops empties and duplicates. For example, " a,
     * ,b,a" gives {a, b}, and null gives an empty set.
     */
    private Collection<String> csvToIterable(final String csv) {
        final Collection<String> groups = new HashSet<String>();
        if (csv != null) {
            for (String val : csv.split(",")) {
                val = val.trim();
                if (!val.isEmpty()) {
                    groups.add(val);
                }
            }
        }
        return groups;
    }

    private String cleanUrl(final String url) {
        if (url != null && url.length() > 0 && url.charAt(url.length() - 1) == '/') {
            return url.substring(0, url.length() - 1);
        }

        return url != null ? url.trim() : url;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public void setJiraUrl(final String jiraUrl) {
        this.jiraUrl = cleanUrl(jiraUrl);
    }

    public void setJiraAdminUser(final String jiraAdminUser) {
        this.jiraAdminUser = jiraAdminUser;
    }

    public void setJiraAdminPassword(final String jiraAdminPassword) {
        this.jiraAdminPassword = jiraAdminPassword;
    }

    public void setFishEyeUrl(final String fishEyeUrl) {
        this.fishEyeUrl = cleanUrl(fishEyeUrl);
    }

    public void setGroups(final String groups) {
        this.groups = groups;
    }

    public void setAdminGroups(final String adminGroups) {
        this.adminGroups = adminGroups;
    }

    public String getJiraUrl() {
        return jiraUrl;
    }

    public String getJiraAdminUser() {
        return jiraAdminUser;
    }

    public String getJiraAdminPassword() {
        return jiraAdminPassword;
    }

    public String getFishEyeUrl() {
        // A blank value falls back to the host application's base URL. That value is stored in the
        // field, so later calls return the same URL.
        if (fishEyeUrl == null || fishEyeUrl.trim().isEmpty()) {
            fishEyeUrl = hostApplication.getBaseUrl().toString();
        }
        return fishEyeUrl;
    }

    public String getGroups() {
        // Only null triggers the default here. An empty string submitted in the form is kept as it
        // is.
        if (groups == null) {
            groups = DEFAULT_GROUPS;
        }
        return groups;
    }

    public String getAdminGroups() {
        if (adminGroups == null) {
            adminGroups = DEFAULT_ADMIN_GROUPS;
        }
        return adminGroups;
    }

    @Override
    public String getTroubleShootingPageKey() {
        return getDownloadedProductHelpPathPrefix() + ".jaacs.setup.troubleshooting";
    }
}
