/*
 * GWT asynchronous counterpart of the global settings admin service. Each method returns
 * immediately and later delivers its result, or Void for setters, to the callback, covering front
 * page messages, avatar usage and the admin user.
 */
package com.atlassian.fecru.gwt.admin.client;

import com.atlassian.fecru.gwt.admin.shared.globalsettings.AdminUser;
import com.atlassian.fecru.gwt.admin.shared.globalsettings.avatar.AvatarUsage;
import com.atlassian.fecru.gwt.admin.shared.globalsettings.frontpage.FrontPageMessages;
import com.google.gwt.user.client.rpc.AsyncCallback;

public interface GlobalSettingsAdminRpcServiceAsync {
    void getFrontPageMessages(AsyncCallback<FrontPageMessages> async);

    void setMessages(String fishEyeMessage, String crucibleMessage, AsyncCallback<Void> crucibleConfiguredAsync);

    void getAvatarUsage(AsyncCallback<AvatarUsage> async);

    void setAvatarUsage(AvatarUsage avatarUsage, AsyncCallback<Void> async);

    void getAdminUser(AsyncCallback<AdminUser> async);
}
