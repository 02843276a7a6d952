/*
 * Looks up a class by name with Class.forName, converting ClassNotFoundException into
 * NoClassDefFoundError whose cause is the original exception.
 */
package com.evbevex.fisheye.config1;

class QuicksearchReturntypes$1 {
    static Class class$com$evbevex$fisheye$config1$QuicksearchReturntypes;

    static Class class$(String className) throws Throwable {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError().initCause(e);
        }
    }
}
