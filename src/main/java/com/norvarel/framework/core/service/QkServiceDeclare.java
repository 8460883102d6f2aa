/*
 * Retained at runtime on classes, so code can read it by reflection to learn which interface a
 * class implements and whether one instance is shared.
 */
package com.norvarel.framework.core.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an implementation of the service interface api; with singleton, ServiceManager hands out
 * one shared instance.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface QkServiceDeclare {
    Class<?> api();

    /**
     * Left at false, each lookup builds a new object.
     */
    boolean singleton() default false;
}
