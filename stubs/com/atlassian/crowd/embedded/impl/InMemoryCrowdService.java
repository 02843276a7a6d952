// Stand-in for the sign-in directory library (com.atlassian.crowd): a plain user directory held in
// memory: users and their groups stay where the program puts them.
package com.atlassian.crowd.embedded.impl;

import com.atlassian.crowd.embedded.api.CrowdService;
import com.atlassian.crowd.embedded.api.User;
import com.atlassian.crowd.exception.FailedAuthenticationException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * User names match without regard to case. Passwords are kept salted and hashed.
 */
public class InMemoryCrowdService implements CrowdService
{
    private final Map<String, Entry> users = new ConcurrentHashMap<String, Entry>();
    private final Map<String, Set<String>> groups = new ConcurrentHashMap<String, Set<String>>();
    private final SecureRandom random = new SecureRandom();

    @Override
    public User authenticate(String name, String credential) throws FailedAuthenticationException
    {
        final Entry entry = name == null ? null : users.get(key(name));
        if (entry == null || credential == null || !entry.user.isActive()
                || !MessageDigest.isEqual(entry.hash, hash(entry.salt, credential)))
        {
            // Every failure here is a plain FailedAuthenticationException, whatever its cause,
            // while Crowd's CrowdService throws InactiveAccountException, a subclass of it, for an
            // inactive account, which callers there can tell apart from a wrong password.
            throw new FailedAuthenticationException("Wrong user name or password for " + name);
        }
        return entry.user;
    }

    @Override
    public User getUser(String name)
    {
        final Entry entry = name == null ? null : users.get(key(name));
        return entry == null ? null : entry.user;
    }

    @Override
    public User findUserByEmail(String email)
    {
        for (Entry entry : users.values())
        {
            if (email != null && email.equalsIgnoreCase(entry.user.getEmailAddress()))
            {
                return entry.user;
            }
        }
        return null;
    }

    /**
     * Adds or replaces a user with the given password.
     */
    public User addUser(User user, String credential)
    {
        final byte[] salt = new byte[16];
        random.nextBytes(salt);
        users.put(key(user.getName()), new Entry(user, salt, hash(salt, credential)));
        return user;
    }

    @Override
    public User updateUser(User user)
    {
        final Entry entry = users.computeIfPresent(key(user.getName()), (k, e) -> new Entry(user, e.salt, e.hash));
        return entry == null ? null : entry.user;
    }

    public void removeUser(String name)
    {
        users.remove(key(name));
        for (Set<String> members : groups.values())
        {
            members.remove(key(name));
        }
    }

    public void addUserToGroup(String userName, String groupName)
    {
        groups.computeIfAbsent(key(groupName), g -> Collections.synchronizedSet(new TreeSet<String>())).add(key(userName));
    }

    public boolean isUserMemberOfGroup(String userName, String groupName)
    {
        final Set<String> members = groups.get(key(groupName));
        return members != null && members.contains(key(userName));
    }

    public List<String> getGroupNamesOfUser(String userName)
    {
        final List<String> names = new ArrayList<String>();
        for (Map.Entry<String, Set<String>> group : groups.entrySet())
        {
            if (group.getValue().contains(key(userName)))
            {
                names.add(group.getKey());
            }
        }
        return names;
    }

    private static String key(String name)
    {
        return name.toLowerCase(Locale.ENGLISH);
    }

    private static byte[] hash(byte[] salt, String credential)
    {
        try
        {
            final MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(salt);
            return digest.digest(credential.getBytes(StandardCharsets.UTF_8));
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static final class Entry
    {
        final User user;
        final byte[] salt;
        final byte[] hash;

        Entry(User user, byte[] salt, byte[] hash)
        {
            this.user = user;
            this.salt = Arrays.copyOf(salt, salt.length);
            this.hash = hash;
        }
    }

    /**
     * A user with fixed details.
     */
    public static final class SimpleUser implements User
    {
        private final String name;
        private final String displayName;
        private final String emailAddress;
        private final boolean active;

        public SimpleUser(String name, String displayName, String emailAddress, boolean active)
        {
            this.name = name;
            this.displayName = displayName;
            this.emailAddress = emailAddress;
            this.active = active;
        }

        @Override
        public String getName()
        {
            return name;
        }

        @Override
        public String getDisplayName()
        {
            return displayName;
        }

        @Override
        public String getEmailAddress()
        {
            return emailAddress;
        }

        @Override
        public boolean isActive()
        {
            return active;
        }

        @Override
        public String toString()
        {
            return name;
        }
    }
}
