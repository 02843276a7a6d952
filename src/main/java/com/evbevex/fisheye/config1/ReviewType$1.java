/*
 * Provides a cached Class field and a helper that loads a class by name; ClassNotFoundException
 * becomes NoClassDefFoundError with the original exception attached as its cause.
 */
package com.evbevex.fisheye.config1;

class ReviewType$1 {

    static Class class$com$evbevex$fisheye$config1$ReviewType;

    static Class class$(String className) throws Throwable {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError().initCause(e);
        }
    }
}
