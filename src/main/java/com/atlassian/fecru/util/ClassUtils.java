package com.atlassian.fecru.util;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.cglib.proxy.Callback;
import net.sf.cglib.proxy.CallbackFilter;
import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.Factory;
import net.sf.cglib.proxy.NoOp;

/**
 * Reflection helpers.
 */
public final class ClassUtils {

    private ClassUtils() {
    }

    /**
     * @return the classes a subclass binds to the type parameters of a generic base class, in the
     * base class's order; null for a parameter bound to no class
     */
    public static <T> List<Class<?>> getTypeArguments(Class<T> baseClass, Class<? extends T> childClass) {
        // Maps each type variable met on the way up to the type bound to it by the class below.
        // E.g. class C extends B<String> and class B<X> extends Base<X> give X to String, so the
        // result is [String].
        Map<Type, Type> resolved = new HashMap<Type, Type>();
        Type type = childClass;
        // Only superclasses are followed. A base interface is never reached, so it ends in the
        // exception below.
        while (!baseClass.equals(rawClass(type))) {
            Class<?> raw = rawClass(type);
            if (type instanceof ParameterizedType) {
                ParameterizedType p = (ParameterizedType) type;
                TypeVariable<?>[] vars = raw.getTypeParameters();
                Type[] args = p.getActualTypeArguments();
                for (int i = 0; i < vars.length; i++) {
                    resolved.put(vars[i], args[i]);
                }
            }
            type = raw.getGenericSuperclass();
            if (type == null) {
                // Passing Object means childClass does not extend baseClass.
                throw new IllegalArgumentException(childClass + " does not extend " + baseClass);
            }
        }
        List<Class<?>> result = new ArrayList<Class<?>>();
        // When the base is reached as a raw class, e.g. class C extends Base, its own type
        // variables are used, and each comes out as null.
        Type[] args = type instanceof ParameterizedType
                ? ((ParameterizedType) type).getActualTypeArguments()
                : baseClass.getTypeParameters();
        for (Type arg : args) {
            // Follows a variable bound to another variable until it reaches a type that is not one
            // of the variables resolved on the way up.
            while (resolved.containsKey(arg)) {
                arg = resolved.get(arg);
            }
            // A parameterized argument gives its raw class, e.g. List<String> gives List.
            // Wildcards, generic arrays and unbound variables give null.
            result.add(rawClassOrNull(arg));
        }
        return result;
    }

    private static Class<?> rawClass(Type type) {
        Class<?> c = rawClassOrNull(type);
        if (c == null) {
            throw new IllegalArgumentException("Not a class: " + type);
        }
        return c;
    }

    private static Class<?> rawClassOrNull(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return rawClassOrNull(((ParameterizedType) type).getRawType());
        }
        return null;
    }

    /**
     * Makes a proxy class extending clazz whose instances send their calls to the first of
     * their two callbacks (the second, a NoOp, takes finalize), and returns a first instance to
     * make the others with {@link Factory#newInstance(Callback[])}. clazz needs a no-argument
     * constructor.
     */
    public static Factory createEnhancer(Class<?> clazz, Callback callback) {
        Enhancer enhancer = new Enhancer();
        enhancer.setSuperclass(clazz);
        enhancer.setUseFactory(true);
        enhancer.setCallbackFilter(new CallbackFilter() {
            public int accept(Method method) {
                // Index 1 is the NoOp, so finalize runs the superclass's own method instead of
                // reaching the callback.
                return method.getName().equals("finalize") && method.getParameterTypes().length == 0 ? 1 : 0;
            }

            @Override
            public boolean equals(Object o) {
                // All instances of this filter are equal. Enhancer's class cache key includes the
                // filter, so repeated calls for one class reuse one proxy class.
                return o != null && o.getClass() == getClass();
            }

            @Override
            public int hashCode() {
                return 1;
            }
        });
        enhancer.setCallbacks(new Callback[]{callback, NoOp.INSTANCE});
        // create runs the no-argument constructor of clazz on the proxy, and its calls already
        // reach the callback.
        return (Factory) enhancer.create();
    }
}
