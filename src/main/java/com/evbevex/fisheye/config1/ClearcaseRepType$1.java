/*
 * Loads a class by name, turning ClassNotFoundException into NoClassDefFoundError with the
 * original exception as its cause; the static field can hold a Class reference.
 */
package com.evbevex.fisheye.config1;

class ClearcaseRepType$1
{
    static java.lang.Class class$( java.lang.String typeName ) throws java.lang.Throwable
    {
        try {
            return java.lang.Class.forName( typeName );
        } catch ( java.lang.ClassNotFoundException e ) {
            throw new java.lang.NoClassDefFoundError().initCause( e );
        }
    }

    static java.lang.Class class$com$evbevex$fisheye$config1$ClearcaseRepType;
}
