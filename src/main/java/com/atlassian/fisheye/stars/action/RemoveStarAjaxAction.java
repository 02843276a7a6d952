/*
 * Removes the star with the id set through setId for the acting user, via the star manager;
 * returns nothing.
 */
package com.atlassian.fisheye.stars.action;

import com.evbevex.fisheye.user.UserLogin;

public class RemoveStarAjaxAction extends BaseStarAction<Void> {
    private int id;

    @Override
    public Void executeWithUser(UserLogin user) {
        getStarManager().removeStar(id, user);
        return null;
    }

    public void setId(int id) {
        this.id = id;
    }
}
