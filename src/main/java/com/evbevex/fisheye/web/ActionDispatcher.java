package com.evbevex.fisheye.web;

import com.evbevex.fisheye.config.SpringContext;
import com.opensymphony.webwork.dispatcher.ServletDispatcher;
import com.opensymphony.xwork.ObjectFactory;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

/**
 * Runs the pages' actions: WebWork's dispatcher over the action map in xwork.xml, with each
 * action, interceptor and result given its Spring collaborators ({@code @Resource} fields)
 * before use.
 */
public class ActionDispatcher extends ServletDispatcher {

    @Override
    public void init(ServletConfig config) throws ServletException {
        ObjectFactory.setObjectFactory(new SpringObjectFactory());
        super.init(config);
    }

    /** Builds objects as WebWork does, then wires them from the Spring context. */
    static class SpringObjectFactory extends ObjectFactory {
        @Override
        public Object buildBean(Class clazz) throws Exception {
            final Object bean = super.buildBean(clazz);
            if (SpringContext.isSetup()) {
                SpringContext.getContext().getAutowireCapableBeanFactory().autowireBean(bean);
            }
            return bean;
        }
    }
}
