// Stand-in for the platform's XWork extensions: says whether an action method needs the form's
// anti-forgery token.
package com.atlassian.xwork;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Read at run time by the action framework's token check; {@code false} exempts the method.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface RequireSecurityToken
{
    boolean value() default true;
}
