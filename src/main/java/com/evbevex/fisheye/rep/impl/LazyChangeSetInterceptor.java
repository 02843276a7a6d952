package com.evbevex.fisheye.rep.impl;

import com.evbevex.fisheye.rep.DbException;

import java.lang.reflect.Method;

import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;

/**
 * Stands behind a changeset proxy: answers getId() from the id it was made with, and loads the
 * changeset from the DAO on the first other call, handing every call on to it.
 *
 * @param <C> the changeset type the proxy extends
 */
public class LazyChangeSetInterceptor<C> implements MethodInterceptor {

    private final String csid;
    private final ChangeSetDAO<?, ?> dao;
    /**
     * Volatile for the double-checked load below, so a thread that sees it non-null also sees the
     * loaded changeset.
     */
    private volatile Object target;

    public LazyChangeSetInterceptor(String csid, ChangeSetDAO<?, ?> dao) {
        this.csid = csid;
        this.dao = dao;
    }

    public Object intercept(Object obj, Method method, Object[] args, MethodProxy proxy) throws Throwable {
        // The id is known from construction, so asking for it never loads the changeset.
        if (args.length == 0 && method.getName().equals("getId")) {
            return csid;
        }
        // Every other call loads the changeset first and is then handed on to it.
        return proxy.invoke(getTarget(), args);
    }

    private Object getTarget() throws DbException {
        Object t = target;
        if (t == null) {
            synchronized (this) {
                // Checked again under the lock so only one thread loads the changeset.
                if (target == null) {
                    target = dao.loadNonLazy(csid);
                    // If the changeset has gone, every call but getId fails. target stays null, so
                    // a later call tries the load again.
                    if (target == null) {
                        throw new DbException("Changeset " + csid + " is no longer in the database");
                    }
                }
                t = target;
            }
        }
        return t;
    }
}
