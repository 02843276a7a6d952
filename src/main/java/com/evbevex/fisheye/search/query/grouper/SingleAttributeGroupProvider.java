/*
 * Looks up one attribute of a revision and maps it to a group value. cu is filled with the RevInfo
 * entity, the revision id and the attribute, and db.next is called with that prefix length. On
 * success the TypedValueMapper reads the value at that offset. Otherwise the group is null.
 */
package com.evbevex.fisheye.search.query.grouper;

import com.evbevex.fisheye.rep.impl.CommonSchema;
import com.dorsavo.Attribute;
import com.dorsavo.Cu;
import com.dorsavo.ItemSpace;

import java.io.IOException;
import java.io.Serializable;

public class SingleAttributeGroupProvider implements GroupProvider {
    private final Attribute gattr;
    private final TypedValueMapper valueMapper;

    public SingleAttributeGroupProvider(Attribute gattr, TypedValueMapper valueMapper) {
        this.gattr = gattr;
        this.valueMapper = valueMapper;
    }

    @Override
    public Serializable getGroup(ItemSpace db, Cu cu, int revid) throws IOException {
        cu.clear().append(CommonSchema.RevInfo.ENTITY).append(revid).append(gattr);
        // pl is measured before db.next and is the same offset handed to the mapper.
        int pl = cu.length();
        Serializable g;
        if (db.next(cu, pl)) {
            g = valueMapper.getGroupValue(cu, pl);
        } else {
            g = null;
        }
        return g;
    }
}
