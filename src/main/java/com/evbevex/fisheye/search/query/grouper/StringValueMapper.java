/*
 * Uses the string from cu.stringAt(pl) unchanged as the group value.
 */
package com.evbevex.fisheye.search.query.grouper;

import com.dorsavo.Cu;

public class StringValueMapper implements TypedValueMapper {

    @Override
    public String getGroupValue(Cu cu, int pl) {
        return cu.stringAt(pl);
    }
}
