/*
 * Authenticates users against an embedded Crowd directory and, when SSO is enabled in
 * configuration, also through the SSO service, marking each token with whether SSO succeeded.
 * Password login in authenticate checks Crowd first and tries SSO only after that passes. getToken
 * builds a token from an SSO request token alone, and recreateAuth rebuilds a token by username
 * without SSO. logout and isRequestUserStillValid involve the SSO service only for sessions whose
 * token carries the SSO flag while SSO is still enabled; other sessions do nothing on logout and
 * fall back to the base class for the validity check.
 */
package com.evbevex.fisheye.user.embeddedcrowd;

import com.atlassian.crowd.embedded.api.CrowdService;
import com.atlassian.crowd.embedded.api.User;
import com.atlassian.crowd.exception.FailedAuthenticationException;
import com.atlassian.fecru.user.AuthType;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.user.AuthTok;
import com.evbevex.fisheye.user.AuthenticationException;
import com.evbevex.fisheye.user.BaseAuth;
import com.evbevex.fisheye.user.UserLogin;
import com.evbevex.fisheye.user.embeddedcrowd.sso.EmbeddedCrowdSSOService;
import com.evbevex.fisheye.user.embeddedcrowd.sso.configuration.SSOConfigurationService;
import com.google.common.base.Optional;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component @Lazy
public class DefaultEmbeddedCrowdAuth extends BaseAuth implements EmbeddedCrowdAuth
{
    private final static Logger log = Logs.loggerFor(DefaultEmbeddedCrowdAuth.class);

    private final CrowdService crowdService;
    private final EmbeddedCrowdSSOService embeddedCrowdSSOService;
    private final SSOConfigurationService ssoConfigurationService;

    @Autowired
    public DefaultEmbeddedCrowdAuth(final CrowdService crowdService,
                                    final EmbeddedCrowdSSOService embeddedCrowdSSOService,
                                    final SSOConfigurationService ssoConfigurationService)
    {
        super(Logs.APP_LOG);
        this.crowdService = crowdService;
        this.ssoConfigurationService = ssoConfigurationService;
        this.embeddedCrowdSSOService = embeddedCrowdSSOService;
    }

    @Override
    public boolean getAutoAdd()
    {
        return true;
    }

    @Override
    public EmbeddedCrowdAuthTok authenticate(final String username, final String password,
                                             final HttpServletRequest request, final HttpServletResponse response)
            throws AuthenticationException
    {
        try
        {
            // Bad credentials raise FailedAuthenticationException, which the outer catch turns
            // into null. SSO is then tried with the name taken from the returned Crowd user, not
            // the typed username.
            final User crowdUser = crowdService.authenticate(username, password);

            if (ssoConfigurationService.isSSOEnabled())
            {
                try
                {
                    final Optional<User> ssoUser = embeddedCrowdSSOService.authenticate(crowdUser.getName(), password, request, response);
                    if (ssoUser.isPresent())
                    {
                        log.debug(String.format("[Crowd SSO] Successfully authenticated user: %s", ssoUser.get().getName()));
                    }

                    // An empty result from the SSO service still yields a successful login; only
                    // the token's SSO flag is false.
                    return new EmbeddedCrowdAuthTok(crowdUser, ssoUser.isPresent());
                }
                catch (AuthenticationException e)
                {
                    log.warn("SSO authentication failed. Make sure the remote directory is a Crowd (not Jira) instance, and the version is supported. ", e);
                }
            }

            // Reached when SSO is disabled or when SSO authentication threw. In both cases the
            // Crowd login stands, as a token without the SSO flag.
            return new EmbeddedCrowdAuthTok(crowdUser, false);
        }
        catch (FailedAuthenticationException e)
        {
            // A null return means wrong credentials. Any other failure is rethrown below as
            // AuthenticationException, so callers can tell the two apart.
            return null;
        }
        catch (Exception ex)
        {
            throw new AuthenticationException(ex);
        }
    }

    @Override
    public AuthType getAuthType()
    {
        return AuthType.EMBEDDED_CROWD;
    }

    @Override
    public AuthTok recreateAuth(final String username) throws AuthenticationException
    {
        final User crowdUser = crowdService.getUser(username);

        // Missing or deactivated users cannot resume a session. Tokens rebuilt here never carry
        // the SSO flag, so logout and validity checks for them skip the SSO service.
        if (crowdUser == null || !crowdUser.isActive())
        {
            return null;
        }

        return new EmbeddedCrowdAuthTok(crowdUser, false);
    }

    @Override
    public AuthTok getToken(HttpServletRequest request, HttpServletResponse response) throws AuthenticationException
    {
        // This returns null when SSO is off, when the request has no SSO user, or when
        // verification fails. Verification errors are logged rather than thrown.
        if (!ssoConfigurationService.isSSOEnabled())
        {
            return null;
        }

        try
        {
            Optional<User> user = embeddedCrowdSSOService.getUserFromToken(request, response);
            if (!user.isPresent())
            {
                return null;
            }

            return new EmbeddedCrowdAuthTok(user.get(), true);
        }
        catch (AuthenticationException e)
        {
            log.warn("Error verifying SSO request token", e);
            return null;
        }
    }

    @Override
    public void logout(UserLogin login, final HttpServletRequest request, final HttpServletResponse response) throws AuthenticationException
    {
        // Only sessions that logged in through SSO get an SSO logout; plain Crowd sessions need
        // nothing here.
        if (!isSsoAuthenticatedSession(login))
        {
            return;
        }

        embeddedCrowdSSOService.logout(login.getUsername(), request, response);
    }

    @Override
    public boolean isRequestUserStillValid(UserLogin user, HttpServletRequest request, HttpServletResponse response) throws AuthenticationException
    {
        if (!isSsoAuthenticatedSession(user))
        {
            return super.isRequestUserStillValid(user, request, response);
        }
        
        try
        {
            // An empty answer from the SSO service counts as still valid. Only an explicit false
            // or an AuthenticationException ends the session.
            return embeddedCrowdSSOService.isRequestUserStillValid(user.getUsername(), request, response).or(true);
        }
        catch (AuthenticationException e)
        {
            log.warn("Failed to validate SSO session", e);
            return false;
        }
    }

    private boolean isSsoAuthenticatedSession(UserLogin user)
    {
        // This is checked first, so turning SSO off makes existing SSO-flagged sessions be treated
        // as plain Crowd sessions.
        if (!ssoConfigurationService.isSSOEnabled())
        {
            return false;
        }

        final AuthTok authTok = user.getAuthTok();
        return authTok instanceof EmbeddedCrowdAuthTok && ((EmbeddedCrowdAuthTok) authTok).isSsoAuthenticated();
    }

    @Override
    public boolean isValidPassword(String username, String password)
    {
        try
        {
            // This runs the same Crowd credential check as authenticate, without SSO or a token.
            // Only FailedAuthenticationException is turned into false.
            crowdService.authenticate(username, password);
            return true;
        }
        catch (FailedAuthenticationException e)
        {
            return false;
        }
    }
}
