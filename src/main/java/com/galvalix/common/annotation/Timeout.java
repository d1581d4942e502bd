/*
 * Method annotation the interceptor reads at runtime to set that call's connect and read timeouts.
 */
package com.galvalix.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.concurrent.TimeUnit;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Timeout {
    int duration();
    TimeUnit unit();
}
