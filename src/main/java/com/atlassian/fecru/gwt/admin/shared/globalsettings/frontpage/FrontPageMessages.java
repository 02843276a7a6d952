/*
 * Carries the front page's welcome and support message texts, each paired with a flag saying
 * whether it is the default; all four values are fixed at construction and read through getters.
 */
package com.atlassian.fecru.gwt.admin.shared.globalsettings.frontpage;

import java.io.Serializable;

/**
 * The welcome and support messages of the front page, and whether each is the default.
 */
public class FrontPageMessages implements Serializable
{
    private String welcomeMessage;
    /**
     * True when the welcome message is the default one; it is set separately from the text, and
     * nothing here checks the two against each other.
     */
    private boolean defaultWelcomeMessage;
    private String supportMessage;
    private boolean defaultSupportMessage;

    public FrontPageMessages()
    {
    }

    public FrontPageMessages(String welcomeMessage, boolean defaultWelcomeMessage, String supportMessage, boolean defaultSupportMessage)
    {
        this.welcomeMessage = welcomeMessage;
        this.defaultWelcomeMessage = defaultWelcomeMessage;
        this.supportMessage = supportMessage;
        this.defaultSupportMessage = defaultSupportMessage;
    }

    public String getWelcomeMessage()
    {
        return welcomeMessage;
    }

    public boolean isDefaultWelcomeMessage()
    {
        return defaultWelcomeMessage;
    }

    public String getSupportMessage()
    {
        return supportMessage;
    }

    public boolean isDefaultSupportMessage()
    {
        return defaultSupportMessage;
    }
}
