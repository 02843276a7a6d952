/*
 * Looks up a class with Class.forName, rethrowing ClassNotFoundException as a NoClassDefFoundError
 * carrying it as cause.
 */
package com.evbevex.fisheye.config1;

class GroupTypeLoader {
    static
    Class typeClass;

    static Class loadClass(String className) throws Throwable {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            NoClassDefFoundError error = new NoClassDefFoundError();
            error.initCause(e);
            throw error;
        }
    }
}
