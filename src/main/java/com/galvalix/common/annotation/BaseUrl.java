/*
 * Method annotation whose key the interceptor maps to a server host before sending each call.
 */
package com.galvalix.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface BaseUrl {
    String baseUrl();
}
