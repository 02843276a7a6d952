// Stand-in for the trusted-applications security library (com.atlassian.security): RSA keys from the JDK, and the
// certificate fetched over HTTP.
package com.atlassian.security.auth.trustedapps;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Properties;
import java.util.UUID;

/**
 * An application publishes its certificate at {@value #CERTIFICATE_PATH} under its base URL, as
 * properties text: {@code id} and {@code publicKey} (X.509, Base64).
 */
public class JdkEncryptionProvider implements EncryptionProvider
{
    public static final String CERTIFICATE_PATH = "/rest/trustedapps/certificate";
    private static final String ALGORITHM = "RSA";
    private static final int TIMEOUT_MILLIS = 30000;

    @Override
    public Application getApplicationCertificate(String baseUrl) throws ApplicationRetriever.RetrievalException
    {
        final String url = (baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl) + CERTIFICATE_PATH;
        try
        {
            final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            try
            {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                {
                    throw new ApplicationRetriever.RetrievalException("No certificate at " + url + ": "
                            + connection.getResponseCode() + " " + connection.getResponseMessage());
                }
                final Properties properties = new Properties();
                try (InputStream in = connection.getInputStream())
                {
                    properties.load(in);
                }
                final String id = properties.getProperty("id");
                final String key = properties.getProperty("publicKey");
                if (id == null || key == null)
                {
                    throw new ApplicationRetriever.RetrievalException("Certificate at " + url + " lacks an id or a public key");
                }
                final PublicKey publicKey = toPublicKey(Base64.getDecoder().decode(key.trim()));
                return new Application()
                {
                    @Override
                    public String getID()
                    {
                        return id;
                    }

                    @Override
                    public PublicKey getPublicKey()
                    {
                        return publicKey;
                    }
                };
            }
            finally
            {
                connection.disconnect();
            }
        }
        catch (IOException | IllegalArgumentException | NoSuchAlgorithmException | InvalidKeySpecException e)
        {
            throw new ApplicationRetriever.RetrievalException("Cannot read the certificate at " + url + ": " + e.getMessage(), e);
        }
    }

    @Override
    public PublicKey toPublicKey(byte[] encoded) throws NoSuchAlgorithmException, InvalidKeySpecException
    {
        return KeyFactory.getInstance(ALGORITHM).generatePublic(new X509EncodedKeySpec(encoded));
    }

    @Override
    public PrivateKey toPrivateKey(byte[] encoded) throws NoSuchAlgorithmException, InvalidKeySpecException
    {
        return KeyFactory.getInstance(ALGORITHM).generatePrivate(new PKCS8EncodedKeySpec(encoded));
    }

    @Override
    public KeyPair generateNewKeyPair() throws NoSuchAlgorithmException
    {
        final KeyPairGenerator generator = KeyPairGenerator.getInstance(ALGORITHM);
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    @Override
    public String generateUID()
    {
        return UUID.randomUUID().toString();
    }
}
