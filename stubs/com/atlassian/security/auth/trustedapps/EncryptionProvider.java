// Stand-in for the trusted-applications security library (com.atlassian.security): keys, ids, and fetching another
// application's certificate. JdkEncryptionProvider does the work.
package com.atlassian.security.auth.trustedapps;

import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;

public interface EncryptionProvider
{
    /**
     * Fetches the id and public key that the application at the base URL publishes.
     */
    Application getApplicationCertificate(String baseUrl) throws ApplicationRetriever.RetrievalException;

    /** Reads an X.509-encoded public key. */
    PublicKey toPublicKey(byte[] encoded) throws NoSuchProviderException, NoSuchAlgorithmException, InvalidKeySpecException;

    /** Reads a PKCS#8-encoded private key. */
    PrivateKey toPrivateKey(byte[] encoded) throws NoSuchProviderException, NoSuchAlgorithmException, InvalidKeySpecException;

    KeyPair generateNewKeyPair() throws NoSuchAlgorithmException, NoSuchProviderException;

    /** A new id, unique to this application. */
    String generateUID();
}
