package com.atlassian.fisheye.stars.tags;

import com.atlassian.fisheye.stars.StarManager;
import com.atlassian.fisheye.stars.model.Star;
import com.evbevex.fisheye.config.SpringContext;
import com.evbevex.fisheye.user.UserLogin;

import java.util.ArrayList;
import java.util.List;

/**
 * Star lookups for the pages.
 */
public class StarWebUtil {
    private StarWebUtil() {
    }

    /**
     * @return the stars of the signed-in user whose items still exist, for display
     */
    public static List<StarData> getLoggedInUsersStars(UserLogin user) {
        List<StarData> result = new ArrayList<StarData>();
        // A null user gives an empty list without touching the star manager.
        if (user == null) {
            return result;
        }
        // Looked up at each call, as a static helper cannot have the manager injected.
        StarManager starManager = SpringContext.getComponentByClass(StarManager.class);
        for (Star star : starManager.getStarsForUser(user.getUserName())) {
            // Each call returns a new list, which the caller may change.
            result.add(new StarData(star));
        }
        return result;
    }
}
