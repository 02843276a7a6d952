/*
 * Backs the logged-in user's settings pages: it loads and saves cookie-held display preferences,
 * the stored profile (timezone, email format, watch mode), email and display name, watches,
 * favourite stars and avatar uploads. Request parameters reach the action through its setters; the
 * view and diff setters only collect values, which execute() later merges into the cookie
 * preferences. Each public entry point looks up the current login and returns ERROR with "User not
 * found" when there is none. Update methods read the stored profile, copy in only the fields their
 * form owns, and save it back, so other profile fields keep their stored values.
 */
package com.evbevex.fisheye.web.profile.actions;

import com.atlassian.fecru.user.FecruUser;
import com.atlassian.fecru.user.UserProfile;
import com.atlassian.fisheye.gravatar.AvatarManager;
import com.atlassian.fisheye.spi.services.ServerInfoService;
import com.atlassian.fisheye.stars.tags.StarData;
import com.atlassian.fisheye.stars.tags.StarWebUtil;
import com.atlassian.xwork.ParameterSafe;
import com.atlassian.xwork.RequireSecurityToken;
import com.evbevex.fisheye.config.ConfigParameters;
import com.evbevex.fisheye.config.ConfigUtil;
import com.evbevex.fisheye.config.RootConfig;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.user.Auth;
import com.evbevex.fisheye.user.AuthTok;
import com.evbevex.fisheye.user.AuthenticationException;
import com.evbevex.fisheye.user.UserLogin;
import com.evbevex.fisheye.user.UserManager;
import com.evbevex.fisheye.util.DateHelper;
import com.evbevex.fisheye.web.CookiePreferences;
import com.evbevex.fisheye.web.PreferenceManager;
import com.evbevex.fisheye.web.Watch;
import com.evbevex.fisheye.web.WatchManager;
import com.google.common.base.Strings;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.hibernate.HibernateException;
import org.springframework.beans.factory.annotation.Autowired;

public class EditUserSettingsAction extends AbstractProfileAction {

    /**
     * Sentinel timezone choice; execute() stores a null timezone in the profile for it instead of
     * this string.
     */
    public static final String DEFAULT_SERVER_TIMEZONE_VALUE = "--default-server-timezone--";

    /**
     * Filled from the request only by execute() and doDefault(), so getPrefs() returns null after
     * any other entry point.
     */
    private CookiePreferences prefs;
    /**
     * Starts as the shared immutable empty list so getWatches() never returns null; loadWatches()
     * replaces it with the user's watches.
     */
    private List watches = Collections.EMPTY_LIST;

    /**
     * Stays -1 unless the request supplies the id of the watch that deleteWatch() should remove.
     */
    private int watchID = -1;
    private String email;
    private String displayName;
    private File avatar;
    private String avatarContentType;

    /**
     * Read only by validateEmailChangeIsPasswordProtected, which re-authenticates the user with it
     * before an email change.
     */
    private String password;

    /**
     * Cap on how many stars getTopStars() returns.
     */
    private static final int MAX_STAR_NUM = 20;
    private List<StarData> allStars;
    /**
     * Preference values keyed by preference name, filled by the view and diff setters; a repeated
     * key keeps the last value set.
     */
    private Map<String, String> preferencesToSet = new HashMap<String, String>();

    @Autowired
    private ConfigParameters configParameters;
    @Autowired
    private AvatarManager avatarManager;
    @Autowired
    private RootConfig rootConfig;
    @Autowired
    private UserManager userManager;
    @Autowired
    private ServerInfoService serverInfoService;
    @Autowired
    private WatchManager watchManager;

    /**
     * Built lazily by getExternalUserHelper() and then reused for the rest of the request.
     */
    private ExternalUserHelper externalUserHelper;

    private String timezone;

    /**
     * Calls getUserLogin().getUsername() on first use, so it needs a logged-in user.
     */
    public ExternalUserHelper getExternalUserHelper() {
        if (externalUserHelper == null) {
          externalUserHelper = new ExternalUserHelper(getUserLogin().getUsername(), userManager);
        }
        return externalUserHelper;
    }


    public int getWatchID() {
        return watchID;
    }

    public void setWatchID(int watchID) {
        this.watchID = watchID;
    }

    public List getWatches() {
        return watches;
    }

    public CookiePreferences getPrefs() {
        return prefs;
    }

    public Collection getTimezones() {
        return DateHelper.AVAILABLE_TIMEZONE_IDS;
    }

    public String getDefaultTimezone() {
        return ConfigUtil.getDefaultTimezone();
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returns the address stored for the user, unlike getEmail(), which returns the submitted or
     * loaded field; null when nobody is logged in.
     */
    public String getSavedEmail() {
        FecruUser user = getCurrentUser();

        if (user != null) {
            return user.getEmail();
        }

        return null;
    }

    /**
     * True only when the user's details can be updated and passwordless authentication is off,
     * e.g. updatable and passwordless off gives true, passwordless on gives false; it dereferences
     * getCurrentUser(), so a login is required.
     */
    public boolean getConfirmationRequired() {
        boolean canModifyDetails = userManager.canUpdateUser(getCurrentUser().getUsername());
        boolean noPasswords = userManager.isPasswordlessAuthenticationEnabled();
        return canModifyDetails && !noPasswords;
    }

    public String getProductName() {
        return serverInfoService.getProductName();
    }

    /**
     * This and the next three setters record a cookie preference instead of a field, under the
     * preference's name, for execute() to apply.
     */
    public void setViewMode(String viewMode) {
        preferencesToSet.put(CookiePreferences.Pref.VIEW_MODE.name, viewMode);
    }

    public void setAlwaysExpandChangesets(String alwaysExpandChangesets) {
        preferencesToSet.put(CookiePreferences.Pref.ALWAYS_EXPAND_CHANGESETS.name, alwaysExpandChangesets);
    }

    public void setDiffMode(String diffMode) {
        preferencesToSet.put(CookiePreferences.Pref.DIFF_MODE.name, diffMode);
    }

    public void setDiffWrap(String diffWrap) {
        preferencesToSet.put(CookiePreferences.Pref.DIFF_WRAP.name, diffWrap);
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setAvatar(File avatar) {
        this.avatar = avatar;
    }

    public File getAvatar() {
        return avatar;
    }

    public void setAvatarContentType(String avatarContentType) {
        // Lowercased with Locale.US so the later lookup in the permitted content types is not
        // tripped by upper case, e.g. "IMAGE/PNG" becomes "image/png", and the result does not
        // depend on the default locale.
        this.avatarContentType = avatarContentType != null ? avatarContentType.toLowerCase(Locale.US) : null;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    @Override
    public String execute() throws Exception {
        this.prefs = PreferenceManager.getPreferences(this.request);
        // Merging must come before asCookieValue() so the profile's copy of the cookie holds the
        // values just submitted.
        setPreferencesFromRequest();
        this.profile.setCookiePrefs(prefs.asCookieValue());
        UserLogin userLogin = getUserLogin();
        try {
            if (userLogin != null) {
                configChangePasswordEnabled(userLogin.getUserName());
                UserProfile current = userProfileManager.getProfile(userLogin.getUserName());
                // Watch mode and email format are taken from the stored profile, so saving this
                // form never changes them even if the request set them on profile.
                this.profile.setWatchMode(current.getWatchMode());
                this.profile.setEmailFormat(current.getEmailFormat());
                // A blank timezone leaves whatever profile already holds; the sentinel maps to
                // null and any other value is stored as given.
                if (StringUtils.isNotBlank(this.timezone)) {
                    this.profile.setTimezone(DEFAULT_SERVER_TIMEZONE_VALUE.equals(this.timezone) ? null : this.timezone);
                }
                userProfileManager.setProfile(userLogin.getUserName(), this.profile);
                return SUCCESS;
            } else {
                addActionError("User not found");
            }
        } catch (DbException e) {
            handleException("Database error loading user profile", e);
        }
        return ERROR;
    }

    /**
     * Copies the collected values into prefs, then writes the cookie only when prefs report a
     * change.
     */
    private void setPreferencesFromRequest() {
        if (!preferencesToSet.isEmpty()) {
            for (Map.Entry<String, String> entry : preferencesToSet.entrySet()) {
                prefs.putValue(entry.getKey(), entry.getValue());
            }
        }

        if (prefs.isChanged()) {
            PreferenceManager.setPreferences(prefs, this.request, this.response);
        }
    }

    /**
     * Fetches the user from userManager on every call; null when nobody is logged in.
     */
    private FecruUser getCurrentUser() {
        UserLogin user = getUserLogin();
        if (user != null) {
            return userManager.getUser(user.getUsername());
        }

        return null;
    }

    /**
     * Field checks by the helper run first and any error stops here, so the later checks, which
     * read the stored user's email, see only input that passed; the password and uniqueness checks
     * both run, so both errors can be reported together.
     */
    @Override
    public void validate() {
        getExternalUserHelper().validateUserFields(this, email, displayName);
        if (hasErrors()) {
            return;
        }

        validateEmailChangeIsPasswordProtected();
        validateEmailIsUnique();
    }


    /**
     * Only applies when confirmation is required and the submitted email is non-empty and differs
     * from the stored one; a null token and an AuthenticationException both produce the same
     * password field error.
     */
    private void validateEmailChangeIsPasswordProtected() {
        FecruUser user = getCurrentUser();
        if (getConfirmationRequired() && !Strings.isNullOrEmpty(email) && !email.equals(user.getEmail())) {
            String username = user.getUsername();
            Auth authenticationProvider = userManager.getAuthenticationProvider();
            try {
                AuthTok token = authenticationProvider.authenticate(username, password, null, null);
                if (token == null) {
                    handlePasswordConfirmationFailure();
                }
            } catch (AuthenticationException e) {
                handlePasswordConfirmationFailure();
            }
        }
    }

    private void validateEmailIsUnique() {
        FecruUser user = getCurrentUser();
        // Empty or unchanged addresses skip the lookup, so the user's own current address is never
        // reported as taken.
        if (!Strings.isNullOrEmpty(email) && !email.equals(user.getEmail())) {
            String existingUser = userManager.getUsernameByEmail(email);

            if (existingUser != null) {
                addFieldError("email", getText("email.already.used.msg"));
            }
        }
    }

    /**
     * Loads preferences and the stored profile for display, copying its timezone into the field so
     * the form shows the current choice; exempt from the security token check like the other load
     * methods.
     */
    @Override
    @RequireSecurityToken(false)
    public String doDefault() throws Exception {
        this.prefs = PreferenceManager.getPreferences(this.request);
        UserLogin userLogin = getUserLogin();
        try {
            if (userLogin != null) {
                configChangePasswordEnabled(userLogin.getName());
                profile = userProfileManager.getProfile(userLogin.getName());
                this.timezone = profile.getTimezone();
                return SUCCESS;
            } else {
                addActionError("User not found");
            }
        } catch (DbException e) {
            handleException("Database error loading user profile", e);
        }
        return ERROR;
    }

    /**
     * Fills the email, display name and profile from the stored user; uploadAvatar() also calls it
     * to refill the form after a failed upload.
     */
    @RequireSecurityToken(false)
    public String loadEmail() {
        if (getUserLogin() != null) {
            try {
                FecruUser user = getCurrentUser();
                configChangePasswordEnabled(user.getUsername());
                this.email = user.getEmail();
                this.displayName = user.getDisplayName();
                profile = userProfileManager.getProfile(user.getUsername());
                return SUCCESS;
            } catch (DbException e) {
                handleException("Database error loading user profile", e);
            }
        } else {
            addActionError("User not found");
        }
        return ERROR;
    }

    private void handleException(String msg, Exception e) {
        Logs.APP_LOG.warn(String.format("%s : ", msg), e);
        addActionError(msg);
    }

    private void handlePasswordConfirmationFailure() {
        addFieldError("password", getText("password.confirmation.failure.msg"));
    }



    /**
     * Two separate steps with their own error messages: user details are written only when
     * canUpdateUser allows it, otherwise skipped without an error, and the profile step still
     * runs. Only the submitted email format is copied into the stored profile. Both steps catch
     * any Exception.
     */
    public String updateEmail() {
        UserLogin user = getUserLogin();
        FecruUser local = null;
        if (user != null) {
            try {
                local = getCurrentUser();
                configChangePasswordEnabled(local.getUsername());
                if (userManager.canUpdateUser(local.getUsername())) {
                    userManager.updateUser(local.getUsername(), displayName, email);
                }
            } catch (Exception e) {
                handleException("Database error updating user settings", e);
                return ERROR;
            }

            try {
                UserProfile userProf = userProfileManager.getProfile(user.getUsername());
                userProf.setEmailFormat(profile.getEmailFormat());
                userProfileManager.setProfile(user.getUsername(), userProf);
                this.profile = userProf;
                return SUCCESS;
            } catch (Exception e) {
                handleException("Database error updating user profile", e);
                return ERROR;
            }
        } else {
            addActionError("User not found");
        }
        return ERROR;
    }

    @RequireSecurityToken(false)
    public String loadFavourites() {
        UserLogin user = getUserLogin();
        if (user != null) {
            // Fills allStars, which getAllStars(), getNumStars() and getTopStars() read.
            allStars = StarWebUtil.getLoggedInUsersStars(user);
            return SUCCESS;
        } else {
            addActionError("User not found");
            return ERROR;
        }
    }

    public List<StarData> getAllStars() {
        return allStars;
    }

    /**
     * Requires loadFavourites() to have set allStars first.
     */
    public int getNumStars() {
        return allStars.size();
    }

    /**
     * Returns the first min(size, 20) stars, e.g. 35 stars give the first 20 and 7 give all 7;
     * subList returns a view backed by allStars.
     */
    public List<StarData> getTopStars() {
        return allStars.subList(0, Math.min(allStars.size(), MAX_STAR_NUM));
    }


    /**
     * Returns the "404" result when the server is not FishEye. Watches, email and profile load in
     * three steps, each returning ERROR with its own message on a DbException, so a later step
     * never runs after an earlier one fails.
     */
    @RequireSecurityToken(false)
    public String loadWatches() {
        if (!rootConfig.isFishEye()) {
            return "404";
        }
        UserLogin user = getUserLogin();
        if (user != null) {
            try {
                watches = this.watchManager.getWatchesForUser(user.getUsername());
                // The guard skips building the array string when debug logging is off.
                if (Logs.APP_LOG.isDebugEnabled()) {
                    Logs.APP_LOG.debug(String.format("Loaded watches for user[%s]: %s", user.getUsername(), Arrays.toString(watches.toArray())));
                }
            } catch (DbException e) {
                handleException("Database error loading user watches", e);
                return ERROR;
            }

            try {
                FecruUser feu = getCurrentUser();
                configChangePasswordEnabled(feu.getUsername());
                this.email = feu.getEmail();
            } catch (DbException e) {
                handleException("Database error loading user information", e);
                return ERROR;
            }

            try {
                profile = userProfileManager.getProfile(user.getUsername());
                return SUCCESS;
            } catch (DbException e) {
                handleException("Database error loading profile", e);
                return ERROR;
            }
        } else {
            addActionError("User not found");
        }
        return ERROR;
    }

    /**
     * Like the other updates, it copies only the submitted watch mode into the stored profile
     * before saving it.
     */
    public String updateWatchSettings() {
        if (!rootConfig.isFishEye()) {
            return "404";
        }
        UserLogin user = getUserLogin();
        if (user != null) {
            try {
                configChangePasswordEnabled(user.getUsername());
                UserProfile userProf = userProfileManager.getProfile(user.getUsername());
                userProf.setWatchMode(profile.getWatchMode());
                userProfileManager.setProfile(user.getUsername(), userProf);
                this.profile = userProf;
                return SUCCESS;
            } catch (DbException e) {
                handleException("Database error updating profile", e);
                return ERROR;
            }
        } else {
            addActionError("User not found");
            return ERROR;
        }
    }

    /**
     * The watch is deleted only if its user equals the current user; otherwise an error names the
     * watch id. A false result from deleteWatch returns ERROR with no message.
     */
    public String deleteWatch() {
        UserLogin user = getUserLogin();
        if (user != null) {
            try {
                FecruUser feu = getCurrentUser();

                configChangePasswordEnabled(user.getUsername());
                Watch watch = watchManager.getWatch(watchID);
                if (!watch.getUser().equals(feu)) {
                    addActionError(String.format("Error deleting watch \'%d\'", watchID));
                    return ERROR;
                }
                if (!watchManager.deleteWatch(watchID)) {
                    return ERROR;
                }
                Logs.APP_LOG.debug(String.format("Deleted watch[id:%d]", watchID));
                // On success the page data is rebuilt by loadWatches(), whose result, including
                // "404" on a non-FishEye server, becomes this method's result.
                PreferenceManager.touchCookie(request, response);
                this.email = feu.getEmail();
                return loadWatches();
            } catch (HibernateException e) {
                handleException(String.format("Error deleting watch \'%d\'", watchID), e);
                return ERROR;
            }
        } else {
            addActionError("User not found");
            return ERROR;
        }
    }

    /**
     * Both a non-null type and membership in the avatar manager's permitted types are required.
     */
    private boolean hasCorrectAvatarContentType() {
        return avatarContentType != null && avatarManager.getPermittedContentTypes().contains(avatarContentType);
    }

    /**
     * Missing files and unpermitted types share one message; save failures with a known exception
     * message get a specific text, others a generic one. IOException is logged at debug and
     * IllegalStateException at error, then the form is reloaded and ERROR returned.
     */
    public String uploadAvatar() {
        if (avatar == null || !hasCorrectAvatarContentType()) {
            // Copies the field error map and resets "avatar" to an empty list, so earlier avatar
            // errors are dropped and only the message added next is shown.
            Map errors = new HashMap(getFieldErrors());
            errors.put("avatar", new ArrayList());
            setFieldErrors(errors);
            addFieldError("avatar", getText("avatar.require.input.msg"));
            return ERROR;
        }

        try {
            avatarManager.saveAvatar(getUser(), avatar);
            return SUCCESS;
        } catch (IOException e) {
            // map known image decoding failures to specific messages
            if ("Unexpected block type 0!".equals(e.getMessage())) {
                addFieldError("avatar", getText("avatar.ioe.gif.error.msg"));
            } else {
                addFieldError("avatar", getText("avatar.unknown.error.msg"));
            }
            Logs.APP_LOG.debug("An error occurred while uploading an avatar", e);
        } catch (IllegalStateException e) {
            if ("Image file is corrupt".equals(e.getMessage())) {
                addFieldError("avatar", getText("avatar.ise.corrupt.error.msg"));
            } else {
                addFieldError("avatar", getText("avatar.unknown.error.msg"));
            }
            Logs.APP_LOG.error("An error occurred while uploading an avatar", e);
        }
        // The result of loadEmail() is ignored; this path always returns ERROR.
        loadEmail();
        return ERROR;
    }

    /**
     * Null when nobody is logged in; otherwise looks the user up by login name on each call.
     */
    public FecruUser getUser() {
        UserLogin userLogin = getUserLogin();
        if (userLogin == null) {
            return null;
        }
        return userManager.getUser(userLogin.getName());
    }

    @Override
    @ParameterSafe
    public UserProfile getProfile() throws DbException {
        return super.getProfile();
    }
}
