// Stand-in for the platform's XWork extensions: marks a getter whose returned object may take
// request parameters on its own properties.
package com.atlassian.xwork;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Read at run time by the action framework's parameter handling.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface ParameterSafe
{
}
