/*
 * Declares the numeric ids of the Subversion-specific entity classes and attributes in the store:
 * indices numbered 1000 to 1009, entities 1100 to 1109, and attribute ids grouped in two nested
 * interfaces. The numbers go into stored keys, so entries already on disk depend on them.
 */
package com.evbevex.fisheye.svn.db;

import com.dorsavo.Attribute;
import com.dorsavo.EntityClass;

/**
 * More Svn specific entities should go in here
 */
public class SvnSchema {
    /*
    * INDICES
    */

    public static final EntityClass I_PATHID_CHANGESETID = new EntityClass(1000);
    public static final EntityClass I_LOGICALPATHID_CSID_REVID = new EntityClass(1001);
    public static final EntityClass I_CHANGESETID_REVID = new EntityClass(1002);
    public static final EntityClass I_LOGICALPATHID_REVID = new EntityClass(1003);
    public static final EntityClass I_LOGICALDIR_FILETYPE_REVID = new EntityClass(1004);
    public static final EntityClass I_LOGICALPARENTPATHS_TO_REVID = new EntityClass(1005);
    public static final EntityClass I_REVID_TO_PATHID = new EntityClass(1006);
    public static final EntityClass I_LOGICALDIRID_REVID = new EntityClass(1007);
    public static final EntityClass I_TAGPATHID_CHANGESETID = new EntityClass(1008);
    public static final EntityClass I_TAGGEDPATHID_TAGGEDCHANGESET_TAGGINGCHANGESET = new EntityClass(1009);


    /*
    * ENTITIES
    *
    */

    public static final EntityClass DEPRECATED_E_SVN_REVISION = new EntityClass(1100);
    // number/id dbs

    public static final EntityClass E_PROP_KEYS = new EntityClass(1101);
    public static final EntityClass E_PROP_VALUES = new EntityClass(1102);

    // number/object dbs
    public static final EntityClass E_PROPERTIES = new EntityClass(1103);
    public static final EntityClass E_LOGICAL_PATHS = new EntityClass(1104);

    public static final EntityClass E_TAG_PATHS = new EntityClass(1105);
    /**
     * Keys under this class are csid then property key id, followed by the property value id, as
     * built in SvnChangeSetDAO.
     */
    public static final EntityClass E_CHANGESET_REV_PROPERTIES = new EntityClass(1106);
    public static final EntityClass E_REMOVED_PROPERTIES = new EntityClass(1107);
    public static final EntityClass E_TAGOPS = new EntityClass(1108);
    /**
     * Index of change set ids; each key is this class plus the csid, with no payload.
     */
    public static final EntityClass E_SVN_CSID = new EntityClass(1109);

    public interface SvnChangeSetInfo {
        /**
         * Holds tag parents as strings resolved through the change set id table.
         */
        public static final Attribute A_TAG_PARENT = new Attribute(1001);
    }

    public interface SvnRevInfoAttrs {

        /**
         * The ids here may repeat those in SvnChangeSetInfo, such as 1001, because each interface
         * defines its own set of attributes.
         */
        Attribute A_COPY_SRC_PATH = new Attribute(1000);
        Attribute A_COPY_SRC_REV = new Attribute(1001);

        // true if the serialized diff is valid
        Attribute A_DIFF_VALID = new Attribute(1002);
    }

}
