package com.evbevex.fisheye.user.embeddedcrowd.sso;

import com.atlassian.crowd.embedded.api.User;
import com.evbevex.fisheye.logging.Logs;
import com.google.common.base.Optional;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Component;

/**
 * The program holds no client of a remote user server, so no sign-on session is ever opened or
 * found: users sign in through the directory alone, and sessions end only in the program.
 */
@Component("embeddedCrowdSSOService")
public class DefaultEmbeddedCrowdSSOService implements EmbeddedCrowdSSOService {

    /**
     * Always absent, whatever the credentials, so no sign-on session is ever opened and no cookie
     * is set; AuthenticationException is never thrown.
     */
    public Optional<User> authenticate(String username, String password, HttpServletRequest request, HttpServletResponse response) {
        Logs.APP_LOG.debug("No remote user server to open a sign-on session for " + username);
        return Optional.absent();
    }

    public Optional<User> getUserFromToken(HttpServletRequest request, HttpServletResponse response) {
        return Optional.absent();
    }

    /**
     * There is no remote session to end.
     */
    public void logout(String username, HttpServletRequest request, HttpServletResponse response) {
    }

    /**
     * Absent means "cannot tell" under the interface's contract, never a yes or no.
     */
    public Optional<Boolean> isRequestUserStillValid(String username, HttpServletRequest request, HttpServletResponse response) {
        return Optional.absent();
    }
}
