/*
 * Loads a named class through Class.forName and reports a missing class as an error.
 */
package com.evbevex.fisheye.config1;

class IndexingOptions$1
{
  static Class indexingOptionsClass;
  
  static Class loadClass(String className) throws Throwable
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      // initCause keeps the ClassNotFoundException as the cause and returns a Throwable, which is
      // why the method declares throws Throwable.
      throw new NoClassDefFoundError().initCause(e);
    }
  }
}
