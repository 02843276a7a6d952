package com.evbevex.fisheye.web.profile.actions;

import com.evbevex.fisheye.user.UserManager;
import com.opensymphony.xwork.ValidationAware;

/**
 * Checks the details a user enters for their own account: where the account is kept in an
 * outside directory that this server may not update, the fields can't be changed here.
 */
public class ExternalUserHelper {

    private final String username;
    private final UserManager userManager;

    public ExternalUserHelper(String username, UserManager userManager) {
        this.username = username;
        this.userManager = userManager;
    }

    /** @return whether the user's details are kept elsewhere and can't be changed here */
    public boolean isExternalUser() {
        // Asks the user manager on every call; the answer is not kept.
        return !userManager.canUpdateUser(username);
    }

    /**
     * Adds field errors for an e-mail address or display name that can't be taken: a change for
     * an outside user, an e-mail address without '@', a display name over 255 characters.
     */
    public void validateUserFields(ValidationAware action, String email, String displayName) {
        // An empty string counts the same as null, as no change.
        final boolean changing = (email != null && email.length() > 0) || (displayName != null && displayName.length() > 0);
        // Returns before the field checks, so an outside user gets only this one error.
        if (changing && isExternalUser()) {
            action.addActionError("Your details are managed outside this server and can't be changed here.");
            return;
        }
        // Below 1 rejects both a missing '@' and a leading one: "@x" fails, "a@x" passes. Nothing
        // else about the address is checked.
        if (email != null && email.length() > 0 && email.indexOf('@') < 1) {
            action.addFieldError("email", "Please enter a valid e-mail address.");
        }
        // Counts chars, so 255 passes and 256 fails. A null or empty display name passes.
        if (displayName != null && displayName.length() > 255) {
            action.addFieldError("displayName", "The display name must be at most 255 characters.");
        }
    }
}
