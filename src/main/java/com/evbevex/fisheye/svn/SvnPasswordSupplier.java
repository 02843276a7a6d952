package com.evbevex.fisheye.svn;

import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.RepositoryStatus;

import org.apache.subversion.javahl.callback.UserPasswordCallback;

/**
 * Answers the Subversion client's authentication prompts with the configured user name and
 * password. Nobody is there to answer questions, so server certificates the client could not
 * verify are rejected, nothing is saved, and a repeated prompt (the credentials were refused) is
 * declined and reported on the repository status.
 */
public class SvnPasswordSupplier implements UserPasswordCallback {
    private final String username;
    private final String password;
    private final RepositoryStatus status;
    /**
     * Prompts answered since the last refusal. The first is answered with the credentials, and any
     * further one means they were refused.
     */
    private int prompts;

    public SvnPasswordSupplier(String username, String password, RepositoryStatus status) {
        this.username = username;
        this.password = password;
        this.status = status;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public int askTrustSSLServer(String info, boolean allowPermanently) {
        Logs.APP_LOG.warn("Rejecting server certificate that could not be verified: " + info);
        // No one can inspect the certificate, so it is never accepted, not even for this session.
        return Reject;
    }

    public boolean prompt(String realm, String user) {
        return prompt(realm, user, false);
    }

    /**
     * The counter is shared by every thread that prompts through this supplier.
     */
    public synchronized boolean prompt(String realm, String user, boolean maySave) {
        // The client prompts again when the credentials it was given were refused.
        if (username == null || ++prompts > 1) {
            String message = "Authentication failed for " + realm + (username == null ? "" : " as " + username);
            Logs.APP_LOG.warn(message);
            if (status != null) {
                status.setMessage(message);
            }
            // Back to 0, so the next prompt after a refusal is answered with the credentials
            // again.
            prompts = 0;
            return false;
        }
        return true;
    }

    public boolean askYesNo(String realm, String question, boolean yesIsDefault) {
        // With nobody to ask, the answer is always the question's own default.
        return yesIsDefault;
    }

    public String askQuestion(String realm, String question, boolean showAnswer) {
        return null;
    }

    public String askQuestion(String realm, String question, boolean showAnswer, boolean maySave) {
        return null;
    }

    public boolean userAllowedSave() {
        return false;
    }
}
