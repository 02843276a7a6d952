/*
 * Finds the acting user from the request that ServletActionContext binds to the current thread,
 * asking UserManager for the login behind it. Outside a request each lookup yields null, the
 * anonymous principal, or false. isAdmin matches that login against the system administrators
 * listed in config.xml.
 */
package com.atlassian.fecru.user;

import com.atlassian.crowd.embedded.api.CrowdService;
import com.evbevex.crucible.model.Principal;
import com.evbevex.fisheye.config.RootConfig;
import com.evbevex.fisheye.config1.SecurityType;
import com.evbevex.fisheye.user.UserLogin;
import com.evbevex.fisheye.user.UserManager;
import com.opensymphony.webwork.ServletActionContext;

import java.util.Arrays;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Component;

/**
 * The user signed in on the request that the current thread serves; nobody outside a request.
 */
@Component("effectiveUserProvider")
public class DefaultEffectiveUserProvider implements EffectiveUserProvider {
    @Resource private UserManager userManager;
    @Resource private RootConfig rootConfig;
    @Resource private CrowdService crowdService;

    public Principal getEffectivePrincipal() {
        UserLogin login = getEffectiveUserLogin();
        // Never null: callers get Principal.Anonymous.ANON instead of having to check.
        return login == null ? Principal.Anonymous.ANON : login;
    }

    public UserLogin getEffectiveUserLogin() {
        HttpServletRequest request = ServletActionContext.getRequest();
        return request == null ? null : userManager.getCurrentUser(request);
    }

    public FecruUser getEffectiveUser() {
        UserLogin login = getEffectiveUserLogin();
        return login == null ? null : userManager.getUser(login.getUsername());
    }

    /**
     * True when the acting user is one of the system administrators that config.xml names, by
     * name or by a group they belong to.
     */
    public boolean isAdmin() {
        UserLogin login = getEffectiveUserLogin();
        SecurityType security = rootConfig.getConfig().getSecurity();
        // No login, or any missing level of the security settings, means not an admin.
        if (login == null || security == null || !security.isSetAdmins() || !security.getAdmins().isSetSystemAdmins()) {
            return false;
        }
        // Names match by String.equals, so case must agree exactly. Listed names are checked
        // before any group, so a named admin costs no directory call.
        if (Arrays.asList(security.getAdmins().getSystemAdmins().getUserArray()).contains(login.getUsername())) {
            return true;
        }
        // Groups are asked one at a time, and the loop stops at the first group the user belongs
        // to.
        for (String group : security.getAdmins().getSystemAdmins().getGroupArray()) {
            if (crowdService.isUserMemberOfGroup(login.getUsername(), group)) {
                return true;
            }
        }
        return false;
    }
}
