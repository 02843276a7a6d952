/*
 * Remembers, per user and application link, whether the user chose to ignore the link. The choice
 * is stored as the text true or false in global plugin settings, and an absent key means no choice
 * yet, which yields null.
 */
package com.evbevex.crucible.model.managers.impl;

import com.atlassian.applinks.api.ApplicationLink;
import com.atlassian.fecru.user.FecruUser;
import com.atlassian.sal.api.pluginsettings.PluginSettings;
import com.atlassian.sal.api.pluginsettings.PluginSettingsFactory;
import com.evbevex.crucible.model.UserAppLink;
import com.evbevex.crucible.model.managers.UserAppLinkManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Keeps the users' choices about application links in the global plugin settings, keyed by
 * user name and link id.
 */
@Component("userAppLinkManager")
public class DefaultUserAppLinkManager implements UserAppLinkManager {

    private static final String KEY_PREFIX = "fecru.userapplink.";

    private final PluginSettingsFactory pluginSettingsFactory;

    @Autowired
    public DefaultUserAppLinkManager(PluginSettingsFactory pluginSettingsFactory) {
        this.pluginSettingsFactory = pluginSettingsFactory;
    }

    private static String key(FecruUser user, ApplicationLink applicationLink) {
        // The link id comes first, so all choices for one link share one prefix; link id 7 and
        // user u1 give fecru.userapplink.7.u1.
        return KEY_PREFIX + applicationLink.getId() + "." + user.getUsername();
    }

    public UserAppLink getUserAppLink(FecruUser user, ApplicationLink applicationLink) {
        final PluginSettings settings = pluginSettingsFactory.createGlobalSettings();
        final Object value = settings.get(key(user, applicationLink));
        // Any stored text other than true, ignoring case, reads as not ignored.
        return value == null ? null
                : new UserAppLink(user.getUsername(), applicationLink.getId(), Boolean.parseBoolean(value.toString()));
    }

    public void setIgnore(FecruUser user, ApplicationLink applicationLink, boolean ignore) {
        pluginSettingsFactory.createGlobalSettings().put(key(user, applicationLink), String.valueOf(ignore));
    }
}
