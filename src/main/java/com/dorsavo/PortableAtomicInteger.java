package com.dorsavo;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * An atomic counter.
 */
class PortableAtomicInteger extends AtomicInteger {

    /** A new counter at zero; it is always thread safe, so the flag asks for nothing more. */
    static PortableAtomicInteger getAtomicInteger(boolean threadSafe) {
        // Each call returns a separate counter; none is shared through this method.
        return new PortableAtomicInteger();
    }
}
