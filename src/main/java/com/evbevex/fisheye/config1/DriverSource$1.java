/*
 * Keeps a static Class slot for DriverSource and a by-name class loader that turns
 * ClassNotFoundException into the cause of a NoClassDefFoundError.
 */
package com.evbevex.fisheye.config1;

class DriverSource$1
{

    static Class class$com$evbevex$fisheye$config1$DriverSource;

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
