package com.atlassian.fecru.gwt.admin.server;

import com.atlassian.fecru.user.EffectiveUserProvider;
import com.atlassian.fecru.user.FecruUser;
import com.evbevex.crucible.model.Principal;
import com.evbevex.fisheye.config.RootConfig;
import com.evbevex.fisheye.user.UserLogin;
import org.apache.commons.io.FileUtils;

import java.io.File;

/**
 * A fresh instance's settings (the shipped config.xml) in a temp folder, and the user a request
 * acts for.
 */
class AdminConsoleFixture
{
    static RootConfig loadConfig(File dir) throws Exception
    {
        File file = new File(dir, "config.xml");
        if (!file.isFile())
        {
            FileUtils.copyFile(new File("src/main/home/config.xml"), file);
        }
        RootConfig config = new RootConfig();
        config.load(file);
        return config;
    }

    static EffectiveUserProvider user(final boolean admin)
    {
        return new EffectiveUserProvider()
        {
            public Principal getEffectivePrincipal()
            {
                return null;
            }

            public UserLogin getEffectiveUserLogin()
            {
                return null;
            }

            public FecruUser getEffectiveUser()
            {
                return null;
            }

            public boolean isAdmin()
            {
                return admin;
            }
        };
    }
}
