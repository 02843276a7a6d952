/*
 * Lists the four ways of logging in to a repository, each carrying a title and a line of inline
 * help for display, and lets callers branch on the style through a visitor instead of a switch.
 * Each constant overrides accept to call exactly one Visitor method. Adding a constant therefore
 * needs a new accept body, and adding a Visitor method needs every implementation to handle it, or
 * the code will not compile.
 */
package com.atlassian.fecru.gwt.admin.shared.auth;

/**
 * The ways to log in to a repository over SSH or HTTP.
 */
public enum AuthenticationStyle
{
    NO_AUTH("No authentication", "The repository needs no login.")
    {
        public void accept(Visitor visitor)
        {
            visitor.visitNoAuth();
        }
    },
    GEN_SSH_KEY_PAIR("SSH keypair", "Generate a key pair and add its public key to the repository's authorised keys.")
    {
        public void accept(Visitor visitor)
        {
            visitor.visitGenSSHKeyPairAuth();
        }
    },
    UPLOAD_PRIVATE_KEY_WITH_NO_PASSPHRASE("SSH private key", "Upload a private key that the repository accepts; it must have no passphrase.")
    {
        public void accept(Visitor visitor)
        {
            visitor.visitUploadPrivateKeyAuth();
        }
    },
    PASSWORD("Password", "Log in with the user name in the location and this password.")
    {
        public void accept(Visitor visitor)
        {
            visitor.visitPasswordAuth();
        }
    };

    private final String title;
    private final String inlineHelp;

    AuthenticationStyle(String title, String inlineHelp)
    {
        this.title = title;
        this.inlineHelp = inlineHelp;
    }

    public String getTitle()
    {
        return title;
    }

    public String getInlineHelp()
    {
        return inlineHelp;
    }

    /**
     * Each constant's body supplies this by calling the one Visitor method that matches it; for
     * example, PASSWORD.accept(v) calls v.visitPasswordAuth().
     */
    public abstract void accept(Visitor visitor);

    /**
     * Something to do for each style.
     */
    public interface Visitor
    {
        void visitNoAuth();

        void visitGenSSHKeyPairAuth();

        void visitUploadPrivateKeyAuth();

        void visitPasswordAuth();
    }
}
