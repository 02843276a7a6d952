/*
 * Checks that the global settings admin service saves the avatar setting into config.xml and reads
 * it back, and that a non-administrator may not change it. The first test switches from the
 * default internal avatars to an external URL and suffix, then back to internal. It reads the
 * setting through new service instances over the same config and checks the file on disk after
 * each save.
 */
package com.atlassian.fecru.gwt.admin.server;

import com.atlassian.fecru.gwt.admin.shared.AuthorizationException;
import com.atlassian.fecru.gwt.admin.shared.globalsettings.avatar.AvatarUsage;
import com.evbevex.fisheye.config.RootConfig;
import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 5 of the admin console: the avatar settings, saved in config.xml.
 */
public class AvatarSettingsTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void externalAvatarsAreSavedAndReadBackThenInternalAgain() throws Exception
    {
        RootConfig config = AdminConsoleFixture.loadConfig(tmp.getRoot());
        // Acts for an administrator over the config copied into this test's temp folder.
        GlobalSettingsAdminRpcServiceImpl service = new GlobalSettingsAdminRpcServiceImpl(AdminConsoleFixture.user(true), config);
        assertEquals(AvatarUsage.Kind.INTERNAL, service.getAvatarUsage().getKind());

        service.setAvatarUsage(new AvatarUsage(AvatarUsage.Kind.EXTERNAL, "http://avatars.example/", ".png"));

        // Saving wrote the URL into config.xml at once.
        assertTrue(saved().contains("http://avatars.example/"));
        // A new service over the same RootConfig, showing that the value is read from the config
        // and not kept in the first service.
        GlobalSettingsAdminRpcServiceImpl reloaded = new GlobalSettingsAdminRpcServiceImpl(AdminConsoleFixture.user(true), config);
        AvatarUsage usage = reloaded.getAvatarUsage();
        assertEquals(AvatarUsage.Kind.EXTERNAL, usage.getKind());
        assertEquals("http://avatars.example/", usage.getExternalUrl());
        assertEquals(".png", usage.getExternalSuffix());

        // Going back to internal with no URL or suffix clears the URL, both from the returned
        // setting and from the file.
        reloaded.setAvatarUsage(new AvatarUsage(AvatarUsage.Kind.INTERNAL, null, null));
        usage = new GlobalSettingsAdminRpcServiceImpl(AdminConsoleFixture.user(true), config).getAvatarUsage();
        assertEquals(AvatarUsage.Kind.INTERNAL, usage.getKind());
        assertNull(usage.getExternalUrl());
        assertFalse(saved().contains("http://avatars.example/"));
    }

    private String saved() throws Exception
    {
        // Read from disk on each call, so it shows what the last save wrote.
        return FileUtils.readFileToString(new File(tmp.getRoot(), "config.xml"), StandardCharsets.UTF_8);
    }

    @Test(expected = AuthorizationException.class)
    public void onlyAdministratorsChangeAvatarSettings() throws Exception
    {
        // A non-administrator provider, so the setter must throw AuthorizationException.
        new GlobalSettingsAdminRpcServiceImpl(AdminConsoleFixture.user(false), AdminConsoleFixture.loadConfig(tmp.getRoot()))
                .setAvatarUsage(new AvatarUsage(AvatarUsage.Kind.EXTERNAL, "http://avatars.example/", ""));
    }
}
