package com.evbevex.fisheye.web;

import com.atlassian.fecru.user.EffectiveUserProvider;
import com.evbevex.fisheye.config.SpringContext;
import com.opensymphony.webwork.ServletActionContext;
import com.opensymphony.xwork.Action;
import com.opensymphony.xwork.ActionInvocation;
import com.opensymphony.xwork.interceptor.Interceptor;

import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;

/**
 * Lets only administrators, as {@link EffectiveUserProvider#isAdmin} decides, reach the admin
 * pages; a signed-in user who is no administrator is refused (403), anyone else goes to the login
 * page, and back to the page once signed in.
 */
public class AdminInterceptor implements Interceptor {

    public void init() {
    }

    public void destroy() {
    }

    public String intercept(ActionInvocation invocation) throws Exception {
        final EffectiveUserProvider users = (EffectiveUserProvider) SpringContext.getComponent("effectiveUserProvider");
        // Administrators go straight on to the action.
        if (users.isAdmin()) {
            return invocation.invoke();
        }
        final HttpServletRequest request = ServletActionContext.getRequest();
        // A signed-in user would come back here after a new sign-in too, so the answer is a
        // refusal rather than the login page.
        if (users.getEffectiveUserLogin() != null) {
            ServletUtils.send403(request, ServletActionContext.getResponse(), "Administrators only");
            return Action.NONE;
        }
        // The query string is kept so the login page returns to the exact page. The whole target
        // is encoded as one value so its '?' and '&' stay inside origUrl, e.g. "/admin/x?a=1"
        // becomes "%2Fadmin%2Fx%3Fa%3D1".
        final String page = request.getRequestURI() + (request.getQueryString() == null ? "" : "?" + request.getQueryString());
        ServletActionContext.getResponse().sendRedirect(request.getContextPath() + "/login?origUrl=" + URLEncoder.encode(page, "UTF-8"));
        return Action.NONE;
    }
}
