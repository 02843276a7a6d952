/*
 * Loads a class by name, turning ClassNotFoundException into NoClassDefFoundError with the
 * original exception kept as its cause.
 */
package com.evbevex.fisheye.config1;

class SvnSymbolicType$1 {
    static Class class$com$evbevex$fisheye$config1$SvnSymbolicType;

    static Class class$ (String className) throws Throwable {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError().initCause(e);
        }
    }
}
