// Stands in for the maker's functional library (fugue): an optional value.
package com.atlassian.fugue;

/**
 * A value that may be absent.
 */
public abstract class Option<A> {
    private static final Option<Object> NONE = new Option<Object>() {
        public void foreach(Effect<? super Object> effect) {
        }
    };

    public static <A> Option<A> some(final A value) {
        if (value == null) {
            throw new NullPointerException("value");
        }
        return new Option<A>() {
            public void foreach(Effect<? super A> effect) {
                effect.apply(value);
            }
        };
    }

    @SuppressWarnings("unchecked")
    public static <A> Option<A> none() {
        return (Option<A>) NONE;
    }

    /**
     * Runs the effect on the value, if there is one.
     */
    public abstract void foreach(Effect<? super A> effect);
}
