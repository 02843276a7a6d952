package com.evbevex.fisheye.config;

import com.evbevex.fisheye.logging.Logs;

import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The program's Spring context, started with the web server and looked up by code that is not
 * itself a bean.
 */
public class SpringContext {
    /** The context definition on the class path. */
    public static final String CONTEXT_LOCATION = "applicationContext.xml";

    private static volatile ConfigurableApplicationContext context;

    /**
     * Starts the context from {@link #CONTEXT_LOCATION}; a failure is logged and leaves
     * {@link #isSetup()} false.
     */
    public static synchronized void setup() {
        // A second call keeps the context already running.
        if (context != null) {
            return;
        }
        try {
            context = new ClassPathXmlApplicationContext(CONTEXT_LOCATION);
        } catch (RuntimeException e) {
            // Not rethrown: callers check isSetup, and getContext throws until a context exists.
            Logs.APP_LOG.error("The Spring context could not start: " + e.getMessage(), e);
        }
    }

    /** Uses a context that someone else started. */
    public static synchronized void setup(ConfigurableApplicationContext applicationContext) {
        // Replaces any context already held without closing it.
        context = applicationContext;
    }

    public static boolean isSetup() {
        // A context that was closed elsewhere counts as not set up.
        return context != null && context.isActive();
    }

    public static synchronized void shutdown() {
        if (context != null) {
            context.close();
            // Cleared so setup can start a new context.
            context = null;
        }
    }

    public static ConfigurableApplicationContext getContext() {
        if (context == null) {
            throw new IllegalStateException("The Spring context has not been set up");
        }
        return context;
    }

    public static Object getComponent(String name) {
        return getContext().getBean(name);
    }

    public static <T> T getComponent(Class<T> type, String name) {
        // Throws when the bean is missing or not of the type, as Spring's getBean does.
        return getContext().getBean(name, type);
    }

    public static <T> T getComponentByClass(Class<T> type) {
        return getContext().getBean(type);
    }
}
