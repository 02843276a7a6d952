/*
 * Term clauses on the deleted-state or added-state entity, with no attribute and a freshly
 * allocated value. The two factories choose the entity and the label that toString prints as "is
 * deleted" or "is added".
 */
package com.evbevex.fisheye.search.query;

import com.evbevex.fisheye.rep.impl.CommonSchema;
import com.dorsavo.Cu;
import com.dorsavo.EntityClass;

public class StateClause extends AbstractTermClause {

    private final String state;

    public static StateClause isDeleted() {
        return new StateClause(CommonSchema.E_ISDELETED_TO_REVID, "deleted");
    }

    public static StateClause isAdded() {
        return new StateClause(CommonSchema.E_ISADDED_TO_REVID, "added");
    }

    /**
     * Private, so instances come only from the two factories.
     */
    private StateClause(EntityClass ec, String state) {
        super(ec, Cu.alloc(), null);
        this.state = state;
    }

    @Override
    void toString(StringBuffer buf) {
        buf.append("is ").append(state);
    }
}
