/*
 * Background upgrade task that, at most once per installation, disables the plugin with key
 * com.atlassian.integration.jira.jira-integration-plugin if any server from JiraServerService
 * reports a build number below JIRA_50_BUILDNUMBER. Its services come from SpringContext. It acts
 * only while the plugin is enabled or enabling, and records completion in the global plugin
 * settings so later runs skip the check. A server whose version lookup fails is logged and
 * skipped; any other failure is logged and leaves the plugin's state as it was.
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

public class JiraIntegrationPluginUpgradeTask implements BackgroundUpgradeTask
{
    /** Jira 5 build number */
    private static int JIRA_50_BUILDNUMBER = 713;

    /**
     * Global settings key that holds "true" once the check has run.
     */
    private static final String PLUGIN_HAS_COMPLETED_VERSION_CHECK_KEY = "com.atlassian.integration.jira.jira-integration-plugin.HasCompletedJIRAVersionCheck2";
    private static final String JIRA_INTEGRATION = "Jira integration";

    public String getName()
    {
        return "02-JIRAPluginUpgradeTask";
    }

    public void run()
    {
        try
        {
            PluginAccessor pluginAccessor = SpringContext.getComponentByClass(PluginAccessor.class);
            PluginSettingsFactory settingsFactory = SpringContext.getComponentByClass(PluginSettingsFactory.class);
            JiraServerService jiraServerService = SpringContext.getComponentByClass(JiraServerService.class);

            final Plugin plugin = pluginAccessor.getPlugin("com.atlassian.integration.jira.jira-integration-plugin");
            if (plugin == null)
            {
                Logs.APP_LOG.info("Jira integration plugin not installed or not found (looked for key 'com.atlassian.integration.jira.jira-integration-plugin')");
                return;
            }

            PluginState pluginState = plugin.getPluginState();
            // In any other state, nothing is done and the flag is not written, so the check can
            // still run on a later start once the plugin is enabled.
            if (pluginState.equals(PluginState.ENABLED) || pluginState.equals(PluginState.ENABLING))
            {
                PluginSettings settings = settingsFactory.createGlobalSettings();
                // Any value but "true", including null when the key was never written, means the
                // check has not yet run.
                if (!"true".equals(settings.get(PLUGIN_HAS_COMPLETED_VERSION_CHECK_KEY)))
                {
                    // The finally block writes the flag even if fetching the server list throws,
                    // so a failed check is not retried; the exception then reaches the outer
                    // catch.
                    try
                    {
                        Logs.APP_LOG.info("Checking if " + JIRA_INTEGRATION + " plugin should be enabled");

                        Iterable<JiraServer> jiraServers = jiraServerService.getJiraServers();

                        for (JiraServer jiraServer : jiraServers)
                        {
                            // This call sits outside the per-server try, so a failure here ends
                            // the loop and goes to the outer catch instead of skipping one server.
                            String applinkName = jiraServer.getApplicationLink().getName();

                            try
                            {
                                RemoteJiraServerVersion version = jiraServer.getVersion();


                                // A null version counts as new enough; for example, build 700
                                // disables the plugin while 713 does not.
                                if (version!=null && version.getBuildNumber() < JIRA_50_BUILDNUMBER)
                                {
                                    Logs.APP_LOG.info("Jira server '" + applinkName + "'  is version " + version.getVersion() + ", disabling the " + JIRA_INTEGRATION + " plugin");

                                    // One old server is enough: the break stops the remaining
                                    // servers from being queried.
                                    SpringContext.getComponentByClass(PluginController.class).disablePlugin(plugin.getKey());

                                    // disable the plugin if we find any pre-version 5 instances
                                    break;
                                }
                            }
                            catch (Exception ex)
                            {
                                // Only this server is skipped; the loop continues with the next
                                // one.
                                Logs.APP_LOG.info("Could not determine Jira version for server '" + applinkName + "' due to a communication error");
                                Logs.APP_LOG.debug(ex);
                            }
                        }
                    }
                    finally
                    {
                        Logs.APP_LOG.debug("Recording that Jira version check for " + JIRA_INTEGRATION + " plugin was performed so that it is not repeated on next startup");
                        settings.put(PLUGIN_HAS_COMPLETED_VERSION_CHECK_KEY, "true");
                    }
                }
                else
                {
                    Logs.APP_LOG.debug("Jira version check has been performed previously - leaving " + JIRA_INTEGRATION + " plugin enabled");
                }
            }
            else
            {
                Logs.APP_LOG.debug("Jira integration plugin is disabled");
            }
        }
        catch (Exception ex)
        {
            // Reached for failures outside the per-server block; if disabling had already happened
            // before the failure, it stays in effect.
            Logs.APP_LOG.info("Unable to determine if " + JIRA_INTEGRATION + " plugin should be disabled. The " + JIRA_INTEGRATION + " plugin will remain enabled.");
            Logs.APP_LOG.info("Please see the Crucible upgrade guide at https://confluence.atlassian.com/display/CRUCIBLE/Crucible+3.1+upgrade+guide for more information");
            Logs.APP_LOG.debug(ex);
        }
    }
}
