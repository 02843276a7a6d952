// Stand-in for the platform's concurrency utilities (com.atlassian.util.concurrent): a value
// made once, on first use, by one thread.
package com.atlassian.util.concurrent;

/**
 * Subclasses say how the value is made in {@link #create()}; {@link #get()} makes it once and
 * hands the same value to every caller. A failed creation is tried again on the next get.
 */
public abstract class LazyReference<T>
{
    private volatile T value;
    private volatile boolean created;

    protected abstract T create() throws Exception;

    /**
     * @throws InitializationException when {@link #create()} throws
     */
    public final T get()
    {
        if (!created)
        {
            synchronized (this)
            {
                if (!created)
                {
                    try
                    {
                        value = create();
                    }
                    catch (RuntimeException e)
                    {
                        throw new InitializationException(e);
                    }
                    catch (Exception e)
                    {
                        throw new InitializationException(e);
                    }
                    created = true;
                }
            }
        }
        return value;
    }

    /**
     * Whether the value has been made.
     */
    public final boolean isInitialized()
    {
        return created;
    }

    /**
     * Forgets the made value, so the next get makes a new one.
     */
    void clear()
    {
        synchronized (this)
        {
            created = false;
            value = null;
        }
    }

    /**
     * Wraps what {@link #create()} threw.
     */
    public static class InitializationException extends RuntimeException
    {
        public InitializationException(Throwable cause)
        {
            super(cause);
        }
    }
}
