/*
 * Checks the global settings service's front page messages. A fresh config reports the default
 * messages. Custom welcome and support messages are saved into config.xml, and setting the support
 * message to an empty string returns it to the default while the welcome message stays as set.
 * Each read after a save uses a new service over the same RootConfig.
 */
package com.atlassian.fecru.gwt.admin.server;

import com.atlassian.fecru.gwt.admin.shared.globalsettings.frontpage.FrontPageMessages;
import com.evbevex.fisheye.config.RootConfig;
import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 6 of the admin console: the front page's welcome and support messages, saved in config.xml;
 * an empty message means the default.
 */
public class FrontPageMessagesTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void customMessagesAreSavedAndAnEmptyOneGoesBackToTheDefault() throws Exception
    {
        RootConfig config = AdminConsoleFixture.loadConfig(tmp.getRoot());
        GlobalSettingsAdminRpcServiceImpl service = new GlobalSettingsAdminRpcServiceImpl(AdminConsoleFixture.user(true), config);
        FrontPageMessages messages = service.getFrontPageMessages();
        // A fresh copy of the shipped config has no custom messages.
        assertTrue(messages.isDefaultWelcomeMessage());
        assertTrue(messages.isDefaultSupportMessage());

        service.setMessages("Welcome to the code server", "Ask the build team");
        // The support message is in the file right after the save.
        assertTrue(FileUtils.readFileToString(new File(tmp.getRoot(), "config.xml"), StandardCharsets.UTF_8).contains("Ask the build team"));
        messages = new GlobalSettingsAdminRpcServiceImpl(AdminConsoleFixture.user(true), config)
                .getFrontPageMessages();
        assertFalse(messages.isDefaultWelcomeMessage());
        assertEquals("Welcome to the code server", messages.getWelcomeMessage());
        assertEquals("Ask the build team", messages.getSupportMessage());

        // An empty support message with the welcome message unchanged: only the support message
        // goes back to the default.
        service.setMessages("Welcome to the code server", "");
        messages = new GlobalSettingsAdminRpcServiceImpl(AdminConsoleFixture.user(true), config)
                .getFrontPageMessages();
        assertEquals("Welcome to the code server", messages.getWelcomeMessage());
        assertTrue(messages.isDefaultSupportMessage());
    }
}
