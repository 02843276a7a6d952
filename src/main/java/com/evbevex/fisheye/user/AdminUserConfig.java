package com.evbevex.fisheye.user;

import com.atlassian.fecru.user.GroupName;
import com.evbevex.fisheye.config.RootConfig;
import com.evbevex.fisheye.config1.Admins;
import com.evbevex.fisheye.config1.ConfigDocument;
import com.evbevex.fisheye.config1.SecurityType;
import com.evbevex.fisheye.config1.SystemAdmins;

import java.io.IOException;
import java.util.Arrays;

/**
 * The administrators of the server, as config.xml names them: the admin password of the first
 * set-up, and the users and groups that administer the server.
 */
public class AdminUserConfig {
    private final RootConfig rootConfig;

    public AdminUserConfig(RootConfig rootConfig) {
        this.rootConfig = rootConfig;
    }

    /** True once the first set-up has given the server its admin password. */
    public boolean haveDoneInitialSetup() {
        final ConfigDocument.Config config = rootConfig.getConfig();
        // An admin hash that is present but empty counts as no set-up.
        return config.isSetAdminHash() && config.getAdminHash().length() > 0;
    }

    /** Makes the members of the group administrators; a group that already is one stays once. */
    public void addGroup(GroupName group) {
        final SystemAdmins admins = getSystemAdmins();
        // Group names are compared exactly, case included.
        if (!Arrays.asList(admins.getGroupArray()).contains(group.getName())) {
            admins.addGroup(group.getName());
        }
    }

    /**
     * The changes made by addGroup reach config.xml only through this call.
     */
    public void save() throws IOException {
        rootConfig.saveConfig();
    }

    private SystemAdmins getSystemAdmins() {
        final ConfigDocument.Config config = rootConfig.getConfig();
        // Each level is created when missing, even when no group ends up being added, so there is
        // always an element to add to.
        final SecurityType security = config.isSetSecurity() ? config.getSecurity() : config.addNewSecurity();
        final Admins admins = security.isSetAdmins() ? security.getAdmins() : security.addNewAdmins();
        return admins.isSetSystemAdmins() ? admins.getSystemAdmins() : admins.addNewSystemAdmins();
    }
}
