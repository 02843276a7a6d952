package com.atlassian.fisheye.stars.model;

import com.evbevex.fisheye.user.UserLogin;

/**
 * Makes and checks the stars of one item type.
 */
public interface StarFactory {
    /** The item type (a StarType name) this factory serves. */
    String getType();

    /** @throws StarInvalidKeyException when the key does not fit this factory's type */
    void validateKey(StarKey key) throws StarInvalidKeyException;

    /** A new, unsaved star of the user on the keyed item. */
    BaseStarModel create(UserLogin user, StarKey key) throws StarInvalidException, StarInvalidKeyException;
}
