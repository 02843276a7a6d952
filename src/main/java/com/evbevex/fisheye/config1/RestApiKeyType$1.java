/*
 * Holds a cached Class field and a helper that loads a class by name via Class.forName; a missing
 * class is rethrown as NoClassDefFoundError with the original exception as its cause.
 */
package com.evbevex.fisheye.config1;

class RestApiKeyType$1 {

    static Class class$com$evbevex$fisheye$config1$RestApiKeyType;

    static Class class$(String className) throws Throwable {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError().initCause(e);
        }
    }
}
