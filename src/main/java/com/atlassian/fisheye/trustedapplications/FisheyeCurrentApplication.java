package com.atlassian.fisheye.trustedapplications;

import com.atlassian.security.auth.trustedapps.CurrentApplication;
import com.atlassian.security.auth.trustedapps.EncryptionProvider;

import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * This server as a trusted application: its id and the key pair it signs requests with, through
 * the encryption provider that made them.
 */
public class FisheyeCurrentApplication implements CurrentApplication {
    private final EncryptionProvider encryptionProvider;
    private final PublicKey publicKey;
    private final PrivateKey privateKey;
    private final String id;

    /**
     * Nothing here checks that the two keys form a pair or that they came from encryptionProvider.
     * Callers must pass a matching pair, since requests are signed with the private key.
     */
    public FisheyeCurrentApplication(EncryptionProvider encryptionProvider, PublicKey publicKey, PrivateKey privateKey, String id) {
        this.encryptionProvider = encryptionProvider;
        this.publicKey = publicKey;
        this.privateKey = privateKey;
        this.id = id;
    }

    public String getID() {
        return id;
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }

    public PrivateKey getPrivateKey() {
        return privateKey;
    }
}
