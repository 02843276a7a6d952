/*
 * Numbers the entity classes of the cache schema; the schema itself comes from the common schema,
 * and DIR_INFO_EXTRA shares the common directory-info entity instead of taking its own number.
 */
package com.evbevex.fisheye.cvsrep.cache.infdb;

import com.evbevex.fisheye.rep.impl.CommonSchema;
import com.dorsavo.EntityClass;
import com.dorsavo.Schema;

public interface EAV {
    Schema SCHEMA               = CommonSchema.SCHEMA;
    EntityClass PROP_STORE = new EntityClass(1000);
    EntityClass DIR_INFO_EXTRA  = CommonSchema.DirInfo.ENTITY;
    EntityClass FILE_INFO = new EntityClass(1002);
    EntityClass DEPRECATED_CHANGESET_ID_DB = new EntityClass(1003);
    EntityClass DEPRECATED_E_CSID_TO_REVID     = new EntityClass(1004);
    EntityClass E_ISCSMARKER_TO_REVID     = new EntityClass(1005);
    EntityClass E_CSTODO_TO_REVID     = new EntityClass(1006);
}
