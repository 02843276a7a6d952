/*
 * Looks up a class by its name, so a missing class surfaces as an Error rather than a checked
 * exception.
 */
package com.evbevex.fisheye.config1;

class JiraCrucibleMappingType$1
{
  static Class jiraCrucibleMappingTypeClass;
  
  static Class loadClass(String className) throws Throwable
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      // The original ClassNotFoundException travels along as the cause through initCause.
      throw new NoClassDefFoundError().initCause(e);
    }
  }
}
