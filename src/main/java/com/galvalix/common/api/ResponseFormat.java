/*
 * Names a call's body format; the interceptor turns json or xml into a Content-Type header and
 * anything else into none.
 */
package com.galvalix.common.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ResponseFormat {
    String JSON ="json";
    String XML ="xml";

    String value() default "";
}
