// Stand-in for the plugin framework (com.atlassian.plugin): marks a method that receives
// plugin events.
package com.atlassian.plugin.event;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A public method with one parameter; a {@link PluginEventManager} calls it with every broadcast
 * event that is an instance of the parameter's type, once its object is registered.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PluginEventListener
{
}
