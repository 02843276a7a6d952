/*
 * Holds a static Class slot for DefaultUpdaterType and a helper that loads a class by name,
 * rethrowing a missing class as NoClassDefFoundError.
 */
package com.evbevex.fisheye.config1;

class DefaultUpdaterType$1
{

    static Class class$com$evbevex$fisheye$config1$DefaultUpdaterType;

    static Class class$(String s) throws Throwable
    {
        try
        {
            return Class.forName( s );
        }
        catch ( ClassNotFoundException classnotfoundexception )
        {
            throw new NoClassDefFoundError().initCause( classnotfoundexception );
        }
    }
}
