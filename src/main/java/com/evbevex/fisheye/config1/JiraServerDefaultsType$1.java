/*
 * Keeps a static Class slot and a helper that loads a class by name, rethrowing
 * ClassNotFoundException as NoClassDefFoundError.
 */
package com.evbevex.fisheye.config1;

class JiraServerDefaultsType$1
{
    static Class class$com$evbevex$fisheye$config1$JiraServerDefaultsType;

    static Class class$(String CLASSNAME) throws Throwable
    {
        try { return Class.forName(CLASSNAME); }
        catch (ClassNotFoundException e) { throw new NoClassDefFoundError().initCause(e); }
    }
}
