/*
 * Contract for computing a serializable group key for one revision id, with an ItemSpace and cu to
 * read from.
 */
package com.evbevex.fisheye.search.query.grouper;

import com.dorsavo.Cu;
import com.dorsavo.ItemSpace;

import java.io.IOException;
import java.io.Serializable;

public interface GroupProvider {
    Serializable getGroup(ItemSpace db, Cu cu, int revid) throws IOException;
}
