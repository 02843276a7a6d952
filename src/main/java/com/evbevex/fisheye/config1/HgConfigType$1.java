/*
 * Looks up a class by name with Class.forName, turning ClassNotFoundException into a
 * NoClassDefFoundError whose cause is the original exception.
 */
package com.evbevex.fisheye.config1;

class HgConfigType$1 {
    static Class class$com$evbevex$fisheye$config1$HgConfigType;

    static Class class$(String s) throws Throwable {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError().initCause(classnotfoundexception);
        }
    }
}
