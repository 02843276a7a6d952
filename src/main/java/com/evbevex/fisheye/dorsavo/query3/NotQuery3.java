/*
 * Wraps another Query3 and evaluates it as the negation of the delegate's item space over the
 * source. Index requirements pass straight through to the delegate, so Query3.asItemSpace opens
 * whatever readers the delegate needs. asItemSpace then evaluates the delegate and hands its space
 * to negateItemSpace, which builds the combining space.
 */
package com.evbevex.fisheye.dorsavo.query3;

import com.evbevex.fisheye.lucene.CrossRepLuceneIndexes;
import com.evbevex.fisheye.lucene.LuceneIndexes;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.impl.CommonSchema;
import com.dorsavo.AndSpace;
import com.dorsavo.Cu;
import com.dorsavo.EntityItemSpace;
import com.dorsavo.ItemSpace;

import java.util.EnumSet;

public class NotQuery3 extends Query3 {

    private final Query3 delegate;

    public NotQuery3(Query3 delegate) {
        this.delegate = delegate;
    }

    public Query3 getDelegate() {
        return delegate;
    }

    protected void calculateRequiredPerRepoReaders(EnumSet<LuceneIndexes> requiredReaders) {
        delegate.calculateRequiredPerRepoReaders(requiredReaders);
    }

    protected void calculateRequiredCrossRepoReaders(EnumSet<CrossRepLuceneIndexes> requiredReaders) {
        delegate.calculateRequiredCrossRepoReaders(requiredReaders);
    }

    protected ItemSpace asItemSpace(QueryContext context) throws DbException {
        ItemSpace neg = delegate.asItemSpace(context);
        return negateItemSpace(context.getSource(), neg);
    }

    /**
     * Puts two spaces in one AndSpace. The first is an EntityItemSpace over source under the
     * RevInfo entity prefix, added plainly. The second is neg, added with the flag false. The
     * negation is therefore taken against revision-info items, not against all of source.
     */
    public static ItemSpace negateItemSpace(ItemSpace source, ItemSpace neg) {
        Cu posPrefix = Cu.alloc();
        posPrefix.append(CommonSchema.RevInfo.ENTITY);
        ItemSpace pos = new EntityItemSpace(source, posPrefix);
        AndSpace result = new AndSpace();
        result.add(pos);
        result.add(neg, false);
        return result;
    }

    public void toString(StringBuffer s) {
        s.append("Not(").append(delegate).append(")");
    }

    /**
     * Equality and the hash follow the delegate alone, so two NotQuery3 objects that wrap equal
     * queries are equal.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NotQuery3 notQuery3 = (NotQuery3) o;

        return delegate.equals(notQuery3.delegate);
    }

    public int hashCode() {
        return delegate.hashCode();
    }
}
