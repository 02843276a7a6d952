/*
 * Builds a DefaultEmbeddedCrowdAuth over an InMemoryCrowdService that is filled before each test,
 * with SSO objects that report SSO off and fail the test if they are ever called. The tests check
 * three things: password login, rebuilding a login from a stored user name, and plain password
 * checks. A refused login is expected to give null rather than throw AuthenticationException.
 */
package com.evbevex.fisheye.user.embeddedcrowd;

import com.atlassian.crowd.embedded.api.User;
import com.atlassian.crowd.embedded.impl.InMemoryCrowdService;
import com.atlassian.fecru.user.AuthType;
import com.evbevex.fisheye.user.AuthTok;
import com.evbevex.fisheye.user.AuthenticationException;
import com.evbevex.fisheye.user.embeddedcrowd.sso.EmbeddedCrowdSSOService;
import com.evbevex.fisheye.user.embeddedcrowd.sso.configuration.SSOConfigurationService;
import com.google.common.base.Optional;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Login: a user that the program's directory holds signs in with the right password only.
 */
public class DefaultEmbeddedCrowdAuthTest {
    /**
     * This is an instance field, and JUnit makes a new test object for each test, so users added
     * in setUp start from an empty directory every time.
     */
    private final InMemoryCrowdService directory = new InMemoryCrowdService();
    private DefaultEmbeddedCrowdAuth auth;

    /** No single sign-on: the directory alone decides. */
    private static final SSOConfigurationService SSO_OFF = new SSOConfigurationService() {
        public boolean isSSOEnabled() {
            return false;
        }
    };

    /**
     * Every method throws AssertionError, so a test fails at once if the code under test reaches
     * the SSO service while SSO_OFF reports SSO as disabled.
     */
    private static final EmbeddedCrowdSSOService NO_SSO_SERVER = new EmbeddedCrowdSSOService() {
        public Optional<User> authenticate(String u, String p, HttpServletRequest req, HttpServletResponse resp) {
            throw new AssertionError("SSO is off");
        }

        public Optional<User> getUserFromToken(HttpServletRequest req, HttpServletResponse resp) {
            throw new AssertionError("SSO is off");
        }

        public void logout(String u, HttpServletRequest req, HttpServletResponse resp) {
            throw new AssertionError("SSO is off");
        }

        public Optional<Boolean> isRequestUserStillValid(String u, HttpServletRequest req, HttpServletResponse resp) {
            throw new AssertionError("SSO is off");
        }
    };

    @Before
    public void setUp() {
        directory.addUser(new InMemoryCrowdService.SimpleUser("alice", "Alice", "alice@localhost", true), "secret");
        // bob differs from alice only in the final constructor argument, false. The second test
        // expects recreateAuth and isValidPassword to refuse him even though his password is
        // right.
        directory.addUser(new InMemoryCrowdService.SimpleUser("bob", "Bob", "bob@localhost", false), "secret");
        auth = new DefaultEmbeddedCrowdAuth(directory, NO_SSO_SERVER, SSO_OFF);
    }

    @Test
    public void loginSignsInAKnownUserAndRefusesAWrongPassword() throws AuthenticationException {
        // Request and response are passed as null, so this login path runs without any servlet
        // objects.
        final EmbeddedCrowdAuthTok tok = auth.authenticate("alice", "secret", null, null);
        assertNotNull(tok);
        assertEquals("alice", tok.getUsername());
        assertEquals(AuthType.EMBEDDED_CROWD, tok.getAuthType());
        assertFalse(tok.isSsoAuthenticated());

        // A wrong password and an unknown user name both give null, not an
        // AuthenticationException.
        assertNull(auth.authenticate("alice", "wrong", null, null));
        assertNull(auth.authenticate("nobody", "secret", null, null));
    }

    @Test
    public void storedLoginIsRebuiltOnlyForActiveUsers() throws AuthenticationException {
        final AuthTok tok = auth.recreateAuth("alice");
        assertNotNull(tok);
        assertEquals("alice", tok.getUsername());
        assertNull(auth.recreateAuth("bob"));
        assertNull(auth.recreateAuth("nobody"));
        assertTrue(auth.isValidPassword("alice", "secret"));
        assertFalse(auth.isValidPassword("bob", "secret"));
    }
}
