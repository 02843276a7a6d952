// Stand-in for the OAuth library (com.atlassian.oauth): an application that asks for
// access on a user's behalf, known by its key.
package com.atlassian.oauth;

public final class Consumer
{
    private final String key;
    private final String name;

    public Consumer(String key, String name)
    {
        if (key == null)
        {
            throw new IllegalArgumentException("A consumer needs a key");
        }
        this.key = key;
        this.name = name;
    }

    public String getKey()
    {
        return key;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof Consumer && key.equals(((Consumer) o).key);
    }

    @Override
    public int hashCode()
    {
        return key.hashCode();
    }
}
