// Stands in for the maker's functional library (fugue): a side effect on a value.
package com.atlassian.fugue;

public interface Effect<A> {
    void apply(A a);
}
