package com.evbevex.crucible.hibernate;

/**
 * POJO holding the database version.
 */
public class DbVersion {

    /**
     * Schema version this code expects; the getters always report it, whatever is stored.
     */
    private static int DATABASE_VERSION = 108;

    public static final int DATABASE_VERSION_ID = 1;
    public static final int DATABASE_TIMESTAMP_ID = 2;

    /**
     * @return current DB version
     */
    public static int getDatabaseVersion() {
        return DATABASE_VERSION;
    }

     public Integer getId() {
         return DATABASE_VERSION_ID;
     }

     /**
      * Setters exist only for persistence mapping and discard the value, since id and version are
      * fixed.
      */
     private void setId(Integer id) {
         // nothing to do here its static
     }

     public Integer getVersion() {
        return getDatabaseVersion();
    }

     private void setVersion(Integer i) {
         // nothing to do here its static
     }

}
