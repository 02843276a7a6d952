/*
 * Resolves a class by name, turning ClassNotFoundException into a NoClassDefFoundError.
 */
package com.evbevex.fisheye.config1;

class Interval$1
{
  static Class intervalClass;
  
  static Class loadClass(String className) throws Throwable
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      // Chaining with initCause keeps the lookup failure visible, and its Throwable return type
      // forces the throws Throwable clause.
      throw new NoClassDefFoundError().initCause(e);
    }
  }
}
