/*
 * A Spring component that makes a new DefaultJiraServer on every call, over the given link and the
 * global plugin settings. Servers share their stored options through those settings, not through
 * cached instances.
 */
package com.atlassian.fisheye.jira;

import com.atlassian.applinks.api.ApplicationLink;
import com.atlassian.sal.api.pluginsettings.PluginSettingsFactory;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Makes the {@link JiraServer} of a Jira application link.
 */
@Component
public class JiraServerFactory {

    private final PluginSettingsFactory pluginSettingsFactory;

    @Autowired
    public JiraServerFactory(PluginSettingsFactory pluginSettingsFactory) {
        this.pluginSettingsFactory = pluginSettingsFactory;
    }

    public JiraServer getJiraServer(ApplicationLink applicationLink) {
        return new DefaultJiraServer(applicationLink, pluginSettingsFactory.createGlobalSettings());
    }
}
