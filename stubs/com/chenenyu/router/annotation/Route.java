// Stands in for the chenenyu Router library (com.chenenyu.router), which is not served: the route
// annotation. The route tables in src/main/java/com/chenenyu/router are already generated from it.
package com.chenenyu.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the route keys of an Activity or a Service.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Route {
    String[] value();
}
