/*
 * Holds static Class slots for EmailVisibilityType and its nested Visibility type, plus a helper
 * that loads a class by name and rethrows a missing one as NoClassDefFoundError.
 */
package com.evbevex.fisheye.config1;

class EmailVisibilityType$1
{

    static Class class$com$evbevex$fisheye$config1$EmailVisibilityType;

    static Class class$com$evbevex$fisheye$config1$EmailVisibilityType$Visibility;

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
