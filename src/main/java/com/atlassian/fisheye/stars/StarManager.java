/*
 * Contract for per-user stars: find or create a star by key, remove and relabel by id with an
 * owner check, list a user's stars, find the most recent one of a type, and look up the factory
 * for a star type. The older id-only removeStar and setLabel are default methods that always throw
 * UnsupportedOperationException.
 */
package com.atlassian.fisheye.stars;

import com.atlassian.fisheye.stars.model.Star;
import com.atlassian.fisheye.stars.model.StarFactory;
import com.atlassian.fisheye.stars.model.StarInvalidException;
import com.atlassian.fisheye.stars.model.StarInvalidKeyException;
import com.atlassian.fisheye.stars.model.StarKey;
import com.evbevex.crucible.model.Principal;
import com.evbevex.fisheye.user.UserLogin;

import java.util.List;

public interface StarManager {
    Star addStar(StarKey key, UserLogin user) throws StarInvalidException, StarInvalidKeyException;
    Star getStar(StarKey key, UserLogin user) throws StarInvalidKeyException;
    @Deprecated
    default Star removeStar(int id) {
        throw new UnsupportedOperationException("Use removeStar(id, user) instead");
    }
    Star removeStar(int id, UserLogin user);
    List<Star> getStarsForUser(String username);
    @Deprecated
    default Star setLabel(int id, String label) {
        throw new UnsupportedOperationException("Use setLabel(id, user, label) instead");
    }
    Star setLabel(int id, UserLogin user, String label);
    String getLabel(int id);
    /**
     * DefaultStarManager rejects a null or anonymous principal with IllegalArgumentException.
     */
    Star mostRecentlyAddedStar(StarType starType, Principal currentUser);
    StarFactory getFactory(String type);
}
