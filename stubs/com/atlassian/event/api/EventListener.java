// Stand-in for the platform event library (com.atlassian.event): marks a listener method.
package com.atlassian.event.api;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A public method with one parameter; an {@link EventPublisher} calls it with every published event
 * that is an instance of the parameter's type, once its object is registered.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventListener
{
}
