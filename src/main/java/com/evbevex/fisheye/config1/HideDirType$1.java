/*
 * Looks up a class by name with Class.forName, converting ClassNotFoundException into a
 * NoClassDefFoundError carrying the original as its cause.
 */
package com.evbevex.fisheye.config1;

class HideDirType$1 {
    static Class class$com$evbevex$fisheye$config1$HideDirType;

    static Class class$(String s) throws Throwable {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError().initCause(classnotfoundexception);
        }
    }
}
