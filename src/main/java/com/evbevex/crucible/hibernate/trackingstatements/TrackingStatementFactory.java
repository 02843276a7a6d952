/*
 * Wraps a statement in a JDK dynamic proxy that forwards each call to it by reflection. Closing
 * the proxy reports the proxy itself, not the wrapped statement, to the tracker. The proxy is the
 * object callers hold, so it is also what the tracker sees.
 */
package com.evbevex.crucible.hibernate.trackingstatements;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.Statement;

/**
 * Wraps statements so that closing one untracks it from its tracker; every other call goes to the
 * wrapped statement.
 */
public class TrackingStatementFactory {

    public static Statement createTrackingStatement(CanUntrackStatement tracker, Statement statement) {
        return wrap(Statement.class, tracker, statement);
    }

    public static PreparedStatement createTrackingPreparedStatement(CanUntrackStatement tracker, PreparedStatement statement) {
        return wrap(PreparedStatement.class, tracker, statement);
    }

    public static CallableStatement createTrackingCallableStatement(CanUntrackStatement tracker, CallableStatement statement) {
        return wrap(CallableStatement.class, tracker, statement);
    }

    private static <T extends Statement> T wrap(Class<T> type, final CanUntrackStatement tracker, final T statement) {
        // The handler is built before the proxy exists, so this one-slot array carries the proxy
        // into it once it is made.
        final Object[] self = new Object[1];
        // The proxy implements only the given interface. A prepared statement wrapped through
        // createTrackingStatement therefore shows only Statement's methods.
        T proxy = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            public Object invoke(Object p, Method method, Object[] args) throws Throwable {
                // Object's methods are answered by the proxy itself: equals and hashCode go by
                // identity, and toString prefixes the wrapped statement's text.
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "equals":
                            return p == args[0];
                        case "hashCode":
                            return System.identityHashCode(p);
                        default:
                            return "Tracking" + statement;
                    }
                }
                try {
                    return method.invoke(statement, args);
                } catch (InvocationTargetException e) {
                    // Unwrapping the reflective wrapper lets callers see the statement's own
                    // exception, such as an SQLException.
                    throw e.getCause();
                } finally {
                    // Running this in finally untracks the statement even when close throws. Only
                    // the no-argument close counts.
                    if ("close".equals(method.getName()) && method.getParameterCount() == 0) {
                        tracker.untrackStatement((Statement) self[0]);
                    }
                }
            }
        }));
        self[0] = proxy;
        return proxy;
    }
}
