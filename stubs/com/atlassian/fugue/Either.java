// Stand-in for the platform's functional library (com.atlassian.fugue): one of two values.
package com.atlassian.fugue;

import java.util.NoSuchElementException;

/**
 * Holds a left value or a right value, never both.
 */
public final class Either<L, R>
{
    private final boolean isLeft;
    private final Object value;

    private Either(boolean isLeft, Object value)
    {
        if (value == null)
        {
            throw new NullPointerException("Either holds no null");
        }
        this.isLeft = isLeft;
        this.value = value;
    }

    public static <L, R> Either<L, R> left(L value)
    {
        return new Either<L, R>(true, value);
    }

    public static <L, R> Either<L, R> right(R value)
    {
        return new Either<L, R>(false, value);
    }

    public boolean isLeft()
    {
        return isLeft;
    }

    public boolean isRight()
    {
        return !isLeft;
    }

    /**
     * The left value when this is a left, else none.
     */
    @SuppressWarnings("unchecked")
    public Option<L> left()
    {
        // In fugue, left() and right() give projections rather than an Option. Here they give a
        // plain Option.
        return isLeft ? Option.some((L) value) : Option.<L>none();
    }

    /**
     * The right value when this is a right, else none.
     */
    @SuppressWarnings("unchecked")
    public Option<R> right()
    {
        return isLeft ? Option.<R>none() : Option.some((R) value);
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof Either && isLeft == ((Either<?, ?>) o).isLeft && value.equals(((Either<?, ?>) o).value);
    }

    @Override
    public int hashCode()
    {
        return (isLeft ? 31 : 17) * value.hashCode();
    }

    @Override
    public String toString()
    {
        return (isLeft ? "left(" : "right(") + value + ")";
    }
}
