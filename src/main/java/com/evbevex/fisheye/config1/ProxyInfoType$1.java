/*
 * Loads a class by name through Class.forName, rethrowing a missing class as NoClassDefFoundError
 * that keeps the original exception as its cause.
 */
package com.evbevex.fisheye.config1;

class ProxyInfoType$1 {
    static Class class$com$evbevex$fisheye$config1$ProxyInfoType;

    static Class class$(String className) throws Throwable {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError().initCause(e);
        }
    }
}
