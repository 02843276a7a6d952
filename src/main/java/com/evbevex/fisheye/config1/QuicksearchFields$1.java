/*
 * Resolves a class name through Class.forName and rethrows a missing class as
 * NoClassDefFoundError, keeping the cause.
 */
package com.evbevex.fisheye.config1;

class QuicksearchFields$1 {
    static Class class$com$evbevex$fisheye$config1$QuicksearchFields;

    static Class class$(String className) throws Throwable {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError().initCause(e);
        }
    }
}
