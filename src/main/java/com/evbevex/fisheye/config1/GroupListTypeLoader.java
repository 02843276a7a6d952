/*
 * Loads a class by name with Class.forName, converting ClassNotFoundException into a
 * NoClassDefFoundError whose cause is the original exception.
 */
package com.evbevex.fisheye.config1;

class GroupListTypeLoader {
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
