package com.atlassian.fecru.gwt.admin.server;

import com.atlassian.fecru.gwt.admin.client.GlobalSettingsAdminRpcService;
import com.atlassian.fecru.gwt.admin.shared.AuthorizationException;
import com.atlassian.fecru.gwt.admin.shared.globalsettings.AdminUser;
import com.atlassian.fecru.gwt.admin.shared.globalsettings.avatar.AvatarUsage;
import com.atlassian.fecru.gwt.admin.shared.globalsettings.frontpage.FrontPageMessages;
import com.atlassian.fecru.user.EffectiveUserProvider;
import com.atlassian.fecru.user.FecruUser;
import com.evbevex.fisheye.config.RootConfig;
import com.evbevex.fisheye.config.SpringContext;
import com.evbevex.fisheye.config1.AvatarType;
import com.evbevex.fisheye.config1.ContentType;
import com.evbevex.fisheye.config1.SecurityType;
import com.evbevex.fisheye.logging.Logs;

import java.io.IOException;

/**
 * The global settings pages of the admin console: the front page messages (in the content section
 * of the server's settings, config.xml) and where avatars come from (in its security section).
 */
public class GlobalSettingsAdminRpcServiceImpl extends AdminRpcServlet implements GlobalSettingsAdminRpcService
{
    private final RootConfig rootConfig;

    /** As the web server makes it: with the program's user provider and settings. */
    public GlobalSettingsAdminRpcServiceImpl()
    {
        this(SpringContext.getComponentByClass(EffectiveUserProvider.class), SpringContext.getComponent(RootConfig.class, "rootConfig"));
    }

    public GlobalSettingsAdminRpcServiceImpl(EffectiveUserProvider effectiveUserProvider, RootConfig rootConfig)
    {
        super(effectiveUserProvider);
        this.rootConfig = rootConfig;
    }

    public FrontPageMessages getFrontPageMessages() throws AuthorizationException
    {
        checkAdmin();
        ContentType content = rootConfig.getConfig().getContent();
        boolean welcomeSet = content != null && content.isSetFrontPageMessage();
        boolean supportSet = content != null && content.isSetSupportMessage();
        return new FrontPageMessages(welcomeSet ? content.getFrontPageMessage() : null, !welcomeSet,
                supportSet ? content.getSupportMessage() : null, !supportSet);
    }

    /**
     * Sets the welcome (front page) message and the support message; an empty one goes back to
     * the default.
     */
    public void setMessages(String welcomeMessage, String supportMessage) throws AuthorizationException
    {
        checkAdmin();
        synchronized (rootConfig)
        {
            ContentType content = content();
            if (isEmpty(welcomeMessage))
            {
                if (content.isSetFrontPageMessage())
                {
                    content.unsetFrontPageMessage();
                }
            }
            else
            {
                content.setFrontPageMessage(welcomeMessage);
            }
            if (isEmpty(supportMessage))
            {
                if (content.isSetSupportMessage())
                {
                    content.unsetSupportMessage();
                }
            }
            else
            {
                content.setSupportMessage(supportMessage);
            }
            save();
        }
    }

    /**
     * External when the settings name an avatar URL, else internal.
     */
    public AvatarUsage getAvatarUsage() throws AuthorizationException
    {
        checkAdmin();
        SecurityType security = rootConfig.getConfig().getSecurity();
        AvatarType avatar = security != null && security.isSetAvatar() ? security.getAvatar() : null;
        if (avatar != null && avatar.isSetUrl())
        {
            return new AvatarUsage(AvatarUsage.Kind.EXTERNAL, avatar.getUrl().getUrl(), avatar.getUrl().getSuffix());
        }
        return new AvatarUsage(AvatarUsage.Kind.INTERNAL, null, null);
    }

    public void setAvatarUsage(AvatarUsage avatarUsage) throws AuthorizationException
    {
        checkAdmin();
        synchronized (rootConfig)
        {
            SecurityType security = rootConfig.getConfig().getSecurity();
            if (security == null)
            {
                security = rootConfig.getConfig().addNewSecurity();
            }
            AvatarType avatar = security.isSetAvatar() ? security.getAvatar() : security.addNewAvatar();
            if (avatar.isSetDisabled())
            {
                avatar.unsetDisabled();
            }
            if (avatarUsage.getKind() == AvatarUsage.Kind.EXTERNAL)
            {
                if (avatar.isSetInternal())
                {
                    avatar.unsetInternal();
                }
                (avatar.isSetUrl() ? avatar.getUrl() : avatar.addNewUrl()).setUrl(avatarUsage.getExternalUrl());
                avatar.getUrl().setSuffix(avatarUsage.getExternalSuffix() == null ? "" : avatarUsage.getExternalSuffix());
            }
            else
            {
                if (avatar.isSetUrl())
                {
                    avatar.unsetUrl();
                }
                if (!avatar.isSetInternal())
                {
                    avatar.addNewInternal();
                }
            }
            save();
        }
    }

    public AdminUser getAdminUser() throws AuthorizationException
    {
        checkAdmin();
        FecruUser user = effectiveUserProvider.getEffectiveUser();
        return user == null ? null : new AdminUser(user.getUsername(), user.getDisplayName());
    }

    private ContentType content()
    {
        ContentType content = rootConfig.getConfig().getContent();
        return content != null ? content : rootConfig.getConfig().addNewContent();
    }

    private void save()
    {
        try
        {
            rootConfig.saveConfig();
        }
        catch (IOException e)
        {
            Logs.APP_LOG.error("Could not save the settings", e);
            throw new RuntimeException("Could not save the settings: " + e.getMessage(), e);
        }
    }

    private static boolean isEmpty(String s)
    {
        return s == null || s.trim().length() == 0;
    }
}
