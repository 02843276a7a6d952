// Stand-in for the trusted-applications security library (com.atlassian.security): fetches another application's
// id and public key.
package com.atlassian.security.auth.trustedapps;

public interface ApplicationRetriever
{
    /**
     * The application's details could not be fetched or read.
     */
    class RetrievalException extends Exception
    {
        public RetrievalException(String message)
        {
            super(message);
        }

        public RetrievalException(String message, Throwable cause)
        {
            super(message, cause);
        }
    }
}
