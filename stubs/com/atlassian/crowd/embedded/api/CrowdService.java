// Stand-in for the sign-in directory library (com.atlassian.crowd): signs users in, finds them and changes their details.
package com.atlassian.crowd.embedded.api;

import com.atlassian.crowd.exception.FailedAuthenticationException;

/**
 * updateUser gives null for an unknown user; Crowd's throws UserNotFoundException instead.
 */
public interface CrowdService
{
    /**
     * @return the signed-in user
     * @throws FailedAuthenticationException when the user is unknown, inactive or the password is wrong
     */
    User authenticate(String name, String credential) throws FailedAuthenticationException;

    /**
     * @return the user with that name, or null
     */
    User getUser(String name);

    /**
     * @return a user whose e-mail address is the given one, in any case, or null
     */
    User findUserByEmail(String email);

    /**
     * Changes the details of a user the directory holds; the password stays.
     *
     * @return the user as the directory now holds it, or null when it holds none of that name
     */
    User updateUser(User user);

    /**
     * @return true when the user belongs to the group
     */
    boolean isUserMemberOfGroup(String userName, String groupName);

    /**
     * @return the names of the groups the user belongs to
     */
    java.util.List<String> getGroupNamesOfUser(String userName);
}
