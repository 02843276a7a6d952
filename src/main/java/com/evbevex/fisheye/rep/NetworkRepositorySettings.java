package com.evbevex.fisheye.rep;

/**
 * The credentials a repository reached over the network is read with.
 */
public class NetworkRepositorySettings {
    private final String username;
    /**
     * Held and returned exactly as given; either value may be null, since nothing here checks.
     */
    private final String password;

    public NetworkRepositorySettings(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
