/*
 * Background upgrade task that disables the plugin with key
 * com.atlassian.crucible.plugins.jira-ril once, if a linked server from JiraServerService is older
 * than build JIRA_50_BUILDNUMBER. It fetches its collaborators from SpringContext on each run and
 * checks only when that plugin is enabled or enabling. A "true" value under a key in the global
 * plugin settings marks the check as done, so later starts return early. Per-server version errors
 * are logged and skipped, while other errors stop the task and leave the plugin's state untouched.
 */
package com.atlassian.fecru.upgrade;

import com.atlassian.fisheye.jira.JiraServer;
import com.atlassian.fisheye.jira.JiraServerService;
import com.atlassian.fisheye.jira.RemoteJiraServerVersion;
import com.atlassian.plugin.Plugin;
import com.atlassian.plugin.PluginAccessor;
import com.atlassian.plugin.PluginController;
import com.atlassian.plugin.PluginState;
import com.atlassian.sal.api.pluginsettings.PluginSettings;
import com.atlassian.sal.api.pluginsettings.PluginSettingsFactory;
import com.evbevex.fisheye.config.SpringContext;
import com.evbevex.fisheye.logging.Logs;

public class JiraIssueCreationPluginUpgradeTask implements BackgroundUpgradeTask
{
    /** Jira 5 build number */
    private static int JIRA_50_BUILDNUMBER = 713;

    /**
     * Written as "true" in the global settings after the check, whatever its outcome.
     */
    private static final String PLUGIN_HAS_COMPLETED_VERSION_CHECK_KEY = "com.atlassian.crucible.plugins.jira-ril.HasCompletedJIRAVersionCheck2";
    private static final String INLINE_ISSUE_CREATION = "Inline issue creation";

    public String getName()
    {
        return "01-JIRAPluginUpgradeTask";
    }

    public void run()
    {
        try
        {
            PluginAccessor pluginAccessor = SpringContext.getComponentByClass(PluginAccessor.class);
            PluginSettingsFactory settingsFactory = SpringContext.getComponentByClass(PluginSettingsFactory.class);
            JiraServerService jiraServerService = SpringContext.getComponentByClass(JiraServerService.class);

            // A missing plugin ends the task without writing the flag, so the lookup repeats on
            // every run.
            final Plugin rilPlugin = pluginAccessor.getPlugin("com.atlassian.crucible.plugins.jira-ril");
            if (rilPlugin == null)
            {
                Logs.APP_LOG.info("Inline issue creation plugin not installed or not found (looked for key 'com.atlassian.crucible.plugins.jira-ril')");
                return;
            }

            PluginState pluginState = rilPlugin.getPluginState();
            // A disabled plugin is left alone and no flag is stored, leaving the check pending for
            // a start when the plugin is enabled.
            if (pluginState.equals(PluginState.ENABLED) || pluginState.equals(PluginState.ENABLING))
            {
                PluginSettings settings = settingsFactory.createGlobalSettings();
                // Null, meaning the key was never stored, or any string other than "true" lets the
                // check proceed.
                if (!"true".equals(settings.get(PLUGIN_HAS_COMPLETED_VERSION_CHECK_KEY)))
                {
                    // The flag is stored in finally, so even a failure in getJiraServers marks the
                    // check as performed before the outer catch logs it.
                    try
                    {
                        Logs.APP_LOG.info("Checking if Jira " + INLINE_ISSUE_CREATION + " plugin should be enabled");

                        Iterable<JiraServer> jiraServers = jiraServerService.getJiraServers();

                        for (JiraServer jiraServer : jiraServers)
                        {
                            // Reading the link name is not covered by the per-server catch; an
                            // exception here leaves the loop and lands in the outer catch.
                            String applinkName = jiraServer.getApplicationLink().getName();

                            try
                            {
                                RemoteJiraServerVersion version = jiraServer.getVersion();


                                // Servers with an unknown (null) version are treated as new; for
                                // example, build 712 disables the plugin and build 713 keeps it.
                                if (version!=null && version.getBuildNumber() < JIRA_50_BUILDNUMBER)
                                {
                                    Logs.APP_LOG.info("Jira server '" + applinkName + "'  is version " + version.getVersion() + ", disabling the Jira " + INLINE_ISSUE_CREATION + " plugin");

                                    // Disabling once is enough, so the loop breaks and no further
                                    // servers are contacted.
                                    SpringContext.getComponentByClass(PluginController.class).disablePlugin(rilPlugin.getKey());

                                    // disable the plugin if we find any pre-version 5 instances
                                    break;
                                }
                            }
                            catch (Exception ex)
                            {
                                // The failure affects only this server; the next one is still
                                // checked.
                                Logs.APP_LOG.info("Could not determine Jira version for server '" + applinkName + "' due to a communication error");
                                Logs.APP_LOG.debug(ex);
                            }
                        }
                    }
                    finally
                    {
                        Logs.APP_LOG.debug("Recording that Jira version check for " + INLINE_ISSUE_CREATION + " plugin was performed so that it is not repeated on next startup");
                        settings.put(PLUGIN_HAS_COMPLETED_VERSION_CHECK_KEY, "true");
                    }
                }
                else
                {
                    Logs.APP_LOG.debug("Jira version check has been performed previously - leaving " + INLINE_ISSUE_CREATION + " plugin enabled");
                }
            }
            else
            {
                Logs.APP_LOG.debug("Jira Inline issue creation issue creation plugin is disabled");
            }
        }
        catch (Exception ex)
        {
            // Only logs; a disable that already took place before the error is not undone.
            Logs.APP_LOG.info("Unable to determine if " + INLINE_ISSUE_CREATION + " plugin should be disabled. The " + INLINE_ISSUE_CREATION + " plugin will remain enabled.");
            Logs.APP_LOG.info("Please see the Crucible upgrade guide at https://confluence.atlassian.com/display/CRUCIBLE/Crucible+2.10+upgrade+guide for more information");
            Logs.APP_LOG.debug(ex);
        }
    }
}
