/*
 * Keeps a static Class slot that starts as null, and a by-name loader that rethrows a
 * ClassNotFoundException from Class.forName as a NoClassDefFoundError with the original failure
 * attached as its cause.
 */
package com.evbevex.fisheye.config1;

class SmtpType$1
{
    static java.lang.Class smtpTypeClass = null;
    
    static java.lang.Class loadClass(String param) throws java.lang.Throwable
    {
        try
        {
            return java.lang.Class.forName( param );
        }
        catch ( java.lang.ClassNotFoundException e )
        {
            throw new java.lang.NoClassDefFoundError().initCause( e );
        }
    }
    
}
