/*
 * Uses the long from cu.longAt(pl), boxed, as the group value.
 */
package com.evbevex.fisheye.search.query.grouper;

import com.dorsavo.Cu;

public class LongValueMapper implements TypedValueMapper {
    @Override
    public Long getGroupValue(Cu cu, int pl) {
        return cu.longAt(pl);
    }
}
