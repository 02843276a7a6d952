/*
 * Looks up a class by name through Class.forName, rethrowing ClassNotFoundException as a
 * NoClassDefFoundError that keeps the original as its cause.
 */
package com.evbevex.fisheye.config1;

class HgRepType$1 {
    static Class class$com$evbevex$fisheye$config1$HgRepType;

    static Class class$(String s) throws Throwable {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError().initCause(classnotfoundexception);
        }
    }
}
