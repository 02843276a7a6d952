// Stand-in for the plugin framework's Spring support: marks a bean as offered to plugins. There
// is no plugin container here, so the mark only documents the bean.
package com.atlassian.plugin.spring;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * {@link #value()} or {@link #interfaces()} name the interfaces the bean is offered under.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AvailableToPlugins
{
    Class<?> value() default Void.class;

    Class<?>[] interfaces() default {};
}
