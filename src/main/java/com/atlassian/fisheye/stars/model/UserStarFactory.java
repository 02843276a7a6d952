package com.atlassian.fisheye.stars.model;

import com.atlassian.fisheye.stars.StarType;
import com.evbevex.fisheye.user.UserLogin;
import com.evbevex.fisheye.user.UserManager;

import org.springframework.stereotype.Component;

/**
 * Stars on users: the key holds the starred user's name in normalized form, as the owners' names
 * are kept, so that lookups and a rename find it.
 */
@Component("userStarFactory")
public class UserStarFactory implements StarFactory {
    public String getType() {
        return StarType.USER.getName();
    }

    public void validateKey(StarKey key) throws StarInvalidKeyException {
        // The type must be "user", stringKey1 non-blank, and it must already equal its normalized
        // form; such a name is refused, not normalized.
        if (!getType().equals(key.getItemType()) || key.getStringKey1() == null || key.getStringKey1().trim().length() == 0
                || key.asMap().size() != 2 || !key.getStringKey1().equals(UserManager.USERNAME_NORMALIZATION.apply(key.getStringKey1()))) {
            throw new StarInvalidKeyException("A user star is keyed by the normalized user name alone: " + key);
        }
    }

    public BaseStarModel create(UserLogin user, StarKey key) throws StarInvalidKeyException {
        // Validation comes first, so an invalid key never becomes a model.
        validateKey(key);
        // The owner comes from the user, not from the key.
        return new BaseStarModel(user.getUserName(), key);
    }
}
