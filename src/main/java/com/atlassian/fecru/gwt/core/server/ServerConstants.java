package com.atlassian.fecru.gwt.core.server;

import com.google.gwt.i18n.client.Constants;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * A GWT Constants interface answered on the server, where GWT.create is not available: each
 * method returns the text of its @DefaultStringValue, so checks shared with the browser give the
 * same messages on both sides.
 */
public final class ServerConstants
{
    private ServerConstants()
    {
    }

    public static <T extends Constants> T create(final Class<T> type)
    {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler()
        {
            public Object invoke(Object proxy, Method method, Object[] args)
            {
                // equals, hashCode and toString are answered here without looking for an
                // annotation; toString gives the interface name.
                if (method.getDeclaringClass() == Object.class)
                {
                    if ("equals".equals(method.getName()))
                    {
                        // Identity equality, matching the identity hash code.
                        return proxy == args[0];
                    }
                    return "hashCode".equals(method.getName()) ? System.identityHashCode(proxy) : type.getName();
                }
                Constants.DefaultStringValue value = method.getAnnotation(Constants.DefaultStringValue.class);
                if (value == null)
                {
                    // A method without a default text fails when called, not when the proxy is
                    // created.
                    throw new UnsupportedOperationException(type.getName() + "." + method.getName() + " has no default text");
                }
                return value.value();
            }
        }));
    }
}
