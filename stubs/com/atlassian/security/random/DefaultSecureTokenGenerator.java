// Stand-in for the trusted-applications security library (com.atlassian.security): random tokens, such as passwords
// made for other applications.
package com.atlassian.security.random;

import java.security.SecureRandom;

public final class DefaultSecureTokenGenerator
{
    private static final DefaultSecureTokenGenerator INSTANCE = new DefaultSecureTokenGenerator();
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private final SecureRandom random = new SecureRandom();

    private DefaultSecureTokenGenerator()
    {
    }

    public static DefaultSecureTokenGenerator getInstance()
    {
        return INSTANCE;
    }

    /**
     * 160 random bits as 40 hex digits.
     */
    public String generateToken()
    {
        final byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        final char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++)
        {
            chars[2 * i] = HEX[(bytes[i] >> 4) & 0xf];
            chars[2 * i + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(chars);
    }
}
