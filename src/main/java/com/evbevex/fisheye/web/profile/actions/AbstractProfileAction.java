package com.evbevex.fisheye.web.profile.actions;

import com.atlassian.fecru.user.UserProfile;
import com.atlassian.fecru.user.UserProfileManager;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.user.UserLogin;
import com.evbevex.fisheye.user.UserManager;
import com.opensymphony.webwork.interceptor.ServletRequestAware;
import com.opensymphony.webwork.interceptor.ServletResponseAware;
import com.opensymphony.xwork.ActionSupport;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Base of the signed-in user's profile pages: the request, the user and the profile that the
 * form binds to ("profile.*" parameters fill a new profile, which the action then saves).
 */
public abstract class AbstractProfileAction extends ActionSupport implements ServletRequestAware, ServletResponseAware {

    @Autowired
    protected UserProfileManager userProfileManager;
    @Autowired
    private UserManager profileUserManager;

    protected HttpServletRequest request;
    protected HttpServletResponse response;
    /**
     * Each action object starts with an empty profile, and the "profile.*" parameters fill it
     * through getProfile.
     */
    protected UserProfile profile = new UserProfile();
    /**
     * False until configChangePasswordEnabled runs.
     */
    private boolean changePasswordEnabled;

    public void setServletRequest(HttpServletRequest request) {
        this.request = request;
    }

    public void setServletResponse(HttpServletResponse response) {
        this.response = response;
    }

    /** @return the signed-in user, or null */
    protected UserLogin getUserLogin() {
        // Reads the user from the request, so setServletRequest must have run first.
        return profileUserManager.getCurrentUser(request);
    }

    /** Works out whether the user may change their password here: their details are editable and passwords are in use. */
    protected void configChangePasswordEnabled(String username) {
        // Both must hold. The passwordless setting is only asked for when the user's details can
        // be updated.
        changePasswordEnabled = profileUserManager.canUpdateUser(username) && !profileUserManager.isPasswordlessAuthenticationEnabled();
    }

    public boolean isChangePasswordEnabled() {
        return changePasswordEnabled;
    }

    /**
     * Returns the very object the form parameters fill. DbException is declared so that an
     * override may read the store.
     */
    public UserProfile getProfile() throws DbException {
        return profile;
    }
}
