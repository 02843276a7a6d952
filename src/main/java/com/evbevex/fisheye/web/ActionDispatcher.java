package com.evbevex.fisheye.web;

import com.evbevex.fisheye.config.SpringContext;
import com.evbevex.fisheye.logging.Logs;
import com.opensymphony.webwork.dispatcher.ServletDispatcher;
import com.opensymphony.xwork.Action;
import com.opensymphony.xwork.ObjectFactory;
import com.opensymphony.xwork.config.entities.ActionConfig;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

import org.springframework.beans.BeansException;

/**
 * Runs the pages' actions: WebWork's dispatcher over the action map in xwork.xml, with each
 * action given its Spring collaborators ({@code @Resource} and {@code @Autowired} fields) before use.
 */
public class ActionDispatcher extends ServletDispatcher {

    @Override
    public void init(ServletConfig config) throws ServletException {
        // Set before super.init so that every action the dispatcher builds from then on goes
        // through this factory.
        ObjectFactory.setObjectFactory(new SpringObjectFactory());
        super.init(config);
    }

    /** Builds actions as WebWork does, then wires them from the Spring context. */
    static class SpringObjectFactory extends ObjectFactory {
        @Override
        public Action buildAction(ActionConfig config) throws Exception {
            final Class<?> type = getClassInstance(config.getClassName());
            // getConstructor sees only public constructors, so an action without a public
            // no-argument one can only be made by Spring, which fills its constructor parameters.
            // Without a context, WebWork builds it as usual.
            if (SpringContext.isSetup() && !hasDefaultConstructor(type)) {
                // an action that takes its collaborators in its constructor
                return (Action) SpringContext.getContext().getAutowireCapableBeanFactory().createBean(type);
            }
            final Action action = super.buildAction(config);
            // Field injection after WebWork's own building. It is skipped entirely when no Spring
            // context is set up.
            if (SpringContext.isSetup()) {
                try {
                    SpringContext.getContext().getAutowireCapableBeanFactory().autowireBean(action);
                } catch (BeansException e) {
                    // XWork also builds each action when it reads the map, and drops the ones that
                    // fail; a collaborator that can't be had leaves the action unwired instead.
                    Logs.APP_LOG.error("Unable to wire action " + config.getClassName() + ": " + e.getMessage());
                }
            }
            return action;
        }

        /**
         * Only a public no-argument constructor counts here.
         */
        private static boolean hasDefaultConstructor(Class<?> type) {
            try {
                type.getConstructor();
                return true;
            } catch (NoSuchMethodException e) {
                return false;
            }
        }
    }
}
