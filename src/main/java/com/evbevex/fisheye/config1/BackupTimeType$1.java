/*
 * Declares a static Class field, null until assigned, and a helper that loads a class by name,
 * rethrowing ClassNotFoundException as NoClassDefFoundError with the original as cause.
 */
package com.evbevex.fisheye.config1;

class BackupTimeType$1
{
    static Class class$(String name) throws Throwable
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError().initCause(e);
        }
    }

    static Class class$com$evbevex$fisheye$config1$BackupTimeType;
}
