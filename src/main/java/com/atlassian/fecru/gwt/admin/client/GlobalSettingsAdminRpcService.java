/*
 * Declares the GWT RPC calls of the global settings admin pages, bound to the relative path
 * globalSettingsAdmin; every call declares AuthorizationException and no other checked exception.
 */
package com.atlassian.fecru.gwt.admin.client;

import com.atlassian.fecru.gwt.admin.shared.AuthorizationException;
import com.atlassian.fecru.gwt.admin.shared.globalsettings.AdminUser;
import com.atlassian.fecru.gwt.admin.shared.globalsettings.avatar.AvatarUsage;
import com.atlassian.fecru.gwt.admin.shared.globalsettings.frontpage.FrontPageMessages;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

/**
 * Server calls of the global settings admin pages; each needs an administrator, else AuthorizationException.
 */
@RemoteServiceRelativePath("globalSettingsAdmin")
public interface GlobalSettingsAdminRpcService extends RemoteService
{
    FrontPageMessages getFrontPageMessages() throws AuthorizationException;

    /**
     * Both front page messages go in one call, the FishEye one first, and nothing is returned.
     */
    void setMessages(String fishEyeMessage, String crucibleMessage) throws AuthorizationException;

    AvatarUsage getAvatarUsage() throws AuthorizationException;

    void setAvatarUsage(AvatarUsage avatarUsage) throws AuthorizationException;

    AdminUser getAdminUser() throws AuthorizationException;
}
