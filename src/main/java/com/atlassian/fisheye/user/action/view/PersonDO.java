package com.atlassian.fisheye.user.action.view;

import com.atlassian.fisheye.user.action.UserData;

/**
 * One row of the people pages: a user, or a committer mapped to no user, with their figures.
 */
public class PersonDO {

    private final String name;
    /**
     * False for a committer mapped to no user. name then holds the committer name rather than a
     * username.
     */
    private final boolean user;
    private final UserData data;

    /**
     * @param name the username, or the committer name when the person is no user
     * @param user whether the person is a user of this server
     */
    public PersonDO(String name, boolean user, UserData data) {
        this.name = name;
        this.user = user;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public boolean isUser() {
        return user;
    }

    public UserData getData() {
        return data;
    }
}
