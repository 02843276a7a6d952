package com.evbevex.fisheye.model;

import com.atlassian.fecru.user.FecruUser;
import com.evbevex.fisheye.user.UserManager;
import com.evbevex.fisheye.util.EmailUtil;
import com.google.common.base.Predicate;

/**
 * Tells which committer names belong to a user without a stored mapping: the user's name, or
 * any name carrying the user's email address.
 */
public final class ImplicitCommitterUserMapper {

    private ImplicitCommitterUserMapper() {
    }

    /**
     * The user's name and email are read once, when the predicate is built.
     */
    public static Predicate<String> byUser(final FecruUser user) {
        final String username = user.getUsername();
        final String email = user.getEmail();
        return new Predicate<String>() {
            public boolean apply(String committer) {
                if (committer == null) {
                    return false;
                }
                // Only the committer name is normalized; the username is compared as the user
                // holds it.
                if (UserManager.USERNAME_NORMALIZATION.apply(committer).equals(username)) {
                    return true;
                }
                String committerEmail = EmailUtil.extractEmail(committer);
                // A user without an email matches by name only. The email comparison ignores case.
                return email != null && committerEmail != null && committerEmail.equalsIgnoreCase(email);
            }
        };
    }
}
