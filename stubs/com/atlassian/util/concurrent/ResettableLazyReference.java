// Stand-in for the platform's concurrency utilities (com.atlassian.util.concurrent): a lazily
// made value that can be dropped and made again.
package com.atlassian.util.concurrent;

/**
 * Like {@link LazyReference}; {@link #reset()} drops the value, and the next {@link #get()} calls
 * {@link #create()} again.
 */
public abstract class ResettableLazyReference<T>
{
    private final LazyReference<T> reference = new LazyReference<T>()
    {
        @Override
        protected T create() throws Exception
        {
            return ResettableLazyReference.this.create();
        }
    };

    protected abstract T create() throws Exception;

    /**
     * @throws LazyReference.InitializationException when {@link #create()} throws
     */
    public final T get()
    {
        return reference.get();
    }

    public final void reset()
    {
        reference.clear();
    }
}
