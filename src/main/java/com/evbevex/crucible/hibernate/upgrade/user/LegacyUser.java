package com.evbevex.crucible.hibernate.upgrade.user;

import java.util.Comparator;

/**
 * A user as the old store kept it, read for the move into the database.
 */
public interface LegacyUser extends Comparable<LegacyUser> {

    /** Orders users by username. */
    Comparator<LegacyUser> USERNAME_COMPARATOR = Comparator.comparing(LegacyUser::getUsername);

    /**
     * Where the old store checked a user's password; stored by key.
     */
    enum AuthType {
        /**
         * The keys are what the old store held, so existing keys must keep their numbers.
         */
        BUILTIN(0), LDAP(1), HOST(2), CUSTOM(3), AJP(4), CROWD(5);

        private final int key;

        AuthType(int key) {
            this.key = key;
        }

        public int getKey() {
            return key;
        }

        /**
         * @return the type stored under the key, or null for an unknown key
         */
        public static AuthType fromKey(int key) {
            // A linear scan over the six types.
            for (AuthType type : values()) {
                if (type.key == key) {
                    return type;
                }
            }
            // An unknown stored key gives null, so a user may come back with no auth type.
            return null;
        }
    }

    Integer getId();

    String getUsername();

    String getEmail();

    String getGravatarHash();

    void setEmail(String email);

    String getDisplayName();

    void setDisplayName(String displayName);

    String getPasswordHash();

    void setPasswordHash(String passwordHash);

    AuthType getAuthType();

    void setAuthType(AuthType authType);

    boolean isCrucibleEnabled();

    void setCrucibleEnabled(boolean crucibleEnabled);

    String getPasswordResetSRnd();

    void setPasswordResetSRnd(String passwordResetSRnd);

    long getPasswordResetTimeStamp();

    void setPasswordResetTimeStamp(long passwordResetTimeStamp);

    long getFailedLoginAttempts();

    void setFailedLoginAttempts(long failedLoginAttempts);

    long incrementAndGetFailedLoginAttempts();

    boolean isActive();

    boolean hasExceededMaxFailedLoginAttempts();
}
