// Stand-in for the platform event library (com.atlassian.event): finds the annotated listener
// methods of registered objects and calls them with the events they accept.
package com.atlassian.event.internal;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * Listeners are public one-parameter methods carrying the given annotation. Delivery is in the
 * publishing thread, in order of registration; a listener that throws is logged and the others
 * still get the event.
 */
public class AnnotatedListenerRegistry
{
    private static final Logger log = Logger.getLogger(AnnotatedListenerRegistry.class);

    private final Class<? extends Annotation> annotation;
    private final List<Registration> registrations = new CopyOnWriteArrayList<Registration>();

    public AnnotatedListenerRegistry(Class<? extends Annotation> annotation)
    {
        this.annotation = annotation;
    }

    /**
     * Registering the same object twice keeps one registration.
     */
    public void register(Object listener)
    {
        if (listener == null)
        {
            throw new IllegalArgumentException("listener must not be null");
        }
        final List<Method> methods = new ArrayList<Method>();
        for (Method method : listener.getClass().getMethods())
        {
            if (method.isAnnotationPresent(annotation))
            {
                if (method.getParameterTypes().length != 1)
                {
                    throw new IllegalArgumentException("Listener method " + method + " must take exactly one parameter");
                }
                methods.add(method);
            }
        }
        synchronized (registrations)
        {
            unregister(listener);
            registrations.add(new Registration(listener, methods));
        }
    }

    public void unregister(Object listener)
    {
        synchronized (registrations)
        {
            for (Registration registration : registrations)
            {
                if (registration.listener == listener)
                {
                    registrations.remove(registration);
                }
            }
        }
    }

    public void publish(Object event)
    {
        if (event == null)
        {
            throw new IllegalArgumentException("event must not be null");
        }
        for (Registration registration : registrations)
        {
            for (Method method : registration.methods)
            {
                if (method.getParameterTypes()[0].isInstance(event))
                {
                    invoke(registration.listener, method, event);
                }
            }
        }
    }

    private static void invoke(Object listener, Method method, Object event)
    {
        try
        {
            method.invoke(listener, event);
        }
        catch (InvocationTargetException e)
        {
            log.error("Listener " + method + " failed on " + event, e.getCause());
        }
        catch (IllegalAccessException e)
        {
            // a public method of a non-public class
            try
            {
                method.setAccessible(true);
                method.invoke(listener, event);
            }
            catch (Exception e2)
            {
                log.error("Listener " + method + " could not be called with " + event, e2);
            }
        }
    }

    private static final class Registration
    {
        final Object listener;
        final List<Method> methods;

        Registration(Object listener, List<Method> methods)
        {
            this.listener = listener;
            this.methods = methods;
        }
    }
}
