/*
 * Looks classes up by name through Class.forName and turns a missing class into a
 * NoClassDefFoundError that keeps the lookup failure as its cause, next to a static Class field
 * that starts as null.
 */
package com.evbevex.fisheye.config1;

class SnippetType$1
{
    static java.lang.Class snippetTypeClass = null;
    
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
