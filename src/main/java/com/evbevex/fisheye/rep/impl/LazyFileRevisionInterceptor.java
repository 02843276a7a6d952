package com.evbevex.fisheye.rep.impl;

import com.atlassian.fisheye.db.FileRevisionDAO;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.RevInfoKey;

import java.lang.reflect.Method;

import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;

/**
 * Stands behind a file revision proxy: answers getRevID() (and getRevInfoKey() when the key was
 * given) without reading the database, and loads the revision from the DAO on the first other
 * call, handing every call on to it.
 *
 * @param <F> the file revision type the proxy extends
 */
public class LazyFileRevisionInterceptor<F> implements MethodInterceptor {

    private final int revid;
    private final RevInfoKey revkey;
    private final FileRevisionDAO<?> dao;
    private volatile Object target;

    public LazyFileRevisionInterceptor(int revid, FileRevisionDAO<?> dao) {
        this(revid, null, dao);
    }

    public LazyFileRevisionInterceptor(int revid, RevInfoKey revkey, FileRevisionDAO<?> dao) {
        this.revid = revid;
        this.revkey = revkey;
        this.dao = dao;
    }

    public Object intercept(Object obj, Method method, Object[] args, MethodProxy proxy) throws Throwable {
        // Only calls with no arguments are answered here. An overload that takes arguments still
        // loads the revision.
        if (args.length == 0) {
            if (method.getName().equals("getRevID")) {
                return revid;
            }
            // With no key given, getRevInfoKey is passed on to the loaded revision like any other
            // call.
            if (revkey != null && method.getName().equals("getRevInfoKey")) {
                return revkey;
            }
        }
        // The call goes to the loaded revision, not to the proxy, so the revision's own loaded
        // state answers it.
        return proxy.invoke(getTarget(), args);
    }

    private Object getTarget() throws DbException {
        // The volatile read lets every call after the first load skip the lock. The check is
        // repeated inside the lock so only one thread calls the DAO.
        Object t = target;
        if (t == null) {
            synchronized (this) {
                if (target == null) {
                    target = dao.load(revid);
                    // A missing revision leaves target null, so each later call asks the DAO again
                    // and throws again.
                    if (target == null) {
                        throw new DbException("File revision " + revid + " is no longer in the database");
                    }
                }
                t = target;
            }
        }
        return t;
    }
}
