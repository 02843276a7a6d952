// Stand-in for the platform's functional library (com.atlassian.fugue): an optional value.
package com.atlassian.fugue;

import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Holds one value (some) or none. Never holds null.
 */
public abstract class Option<A> implements Iterable<A>
{
    /**
     * Only the members below exist in this stub, while fugue's Option also has map, flatMap, fold,
     * filter and a getOrElse taking a supplier.
     */
    private static final Option<Object> NONE = new None();

    Option()
    {
    }

    @SuppressWarnings("unchecked")
    public static <A> Option<A> none()
    {
        return (Option<A>) NONE;
    }

    public static <A> Option<A> some(A value)
    {
        if (value == null)
        {
            throw new NullPointerException("some() takes no null; use option()");
        }
        return new Some<A>(value);
    }

    /**
     * Some of the value, or none when it is null.
     */
    public static <A> Option<A> option(A value)
    {
        return value == null ? Option.<A>none() : some(value);
    }

    public abstract boolean isDefined();

    public final boolean isEmpty()
    {
        return !isDefined();
    }

    /**
     * @throws NoSuchElementException when none
     */
    public abstract A get();

    public final A getOrElse(A other)
    {
        return isDefined() ? get() : other;
    }

    public final A getOrNull()
    {
        return isDefined() ? get() : null;
    }

    /**
     * Runs the effect on the value, if there is one.
     */
    public final void foreach(Effect<? super A> effect)
    {
        if (isDefined())
        {
            effect.apply(get());
        }
    }

    @Override
    public final Iterator<A> iterator()
    {
        return isDefined() ? Collections.singleton(get()).iterator() : Collections.<A>emptyIterator();
    }

    private static final class Some<A> extends Option<A>
    {
        private final A value;

        Some(A value)
        {
            this.value = value;
        }

        @Override
        public boolean isDefined()
        {
            return true;
        }

        @Override
        public A get()
        {
            return value;
        }

        @Override
        public boolean equals(Object o)
        {
            return o instanceof Some && value.equals(((Some<?>) o).value);
        }

        @Override
        public int hashCode()
        {
            return value.hashCode();
        }

        @Override
        public String toString()
        {
            return "some(" + value + ")";
        }
    }

    private static final class None extends Option<Object>
    {
        @Override
        public boolean isDefined()
        {
            return false;
        }

        @Override
        public Object get()
        {
            throw new NoSuchElementException("none");
        }

        @Override
        public String toString()
        {
            return "none()";
        }
    }
}
