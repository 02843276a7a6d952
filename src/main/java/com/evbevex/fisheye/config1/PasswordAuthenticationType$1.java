/*
 * Resolves a class by name, reporting a missing class as an error rather than a checked exception,
 * next to a static Class slot.
 */
package com.evbevex.fisheye.config1;

class PasswordAuthenticationType$1 {
    static Class class$com$evbevex$fisheye$config1$PasswordAuthenticationType;

    static Class class$(String className) throws java.lang.Throwable {
            try
            {
                return Class.forName(className);
            }
            catch (java.lang.ClassNotFoundException e)
            {
                // initCause returns Throwable, which is why the method declares throws Throwable;
                // the cause keeps the original lookup failure.
                throw new java.lang.NoClassDefFoundError().initCause(e);
            }
        }
}
