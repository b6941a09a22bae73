/*
 * Kept at runtime because ServiceMethod reads it by reflection. Without RUNTIME retention, every
 * method would fail the verb check.
 */
package com.smart.scan.library.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An HTTP GET to the given path on the API host.
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface GET {
    String value();
}
