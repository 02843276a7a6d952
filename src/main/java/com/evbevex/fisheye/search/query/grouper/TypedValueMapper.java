/*
 * Turns cu and position pl into a serializable group value, typed by each implementation.
 */
package com.evbevex.fisheye.search.query.grouper;

import com.dorsavo.Cu;

import java.io.Serializable;

public interface TypedValueMapper {
    <R extends Serializable> R getGroupValue(Cu cu, int pl);
}
