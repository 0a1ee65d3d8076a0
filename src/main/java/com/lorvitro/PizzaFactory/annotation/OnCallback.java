package com.lorvitro.PizzaFactory.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention is required because AnnotationHelper reads it through getAnnotation.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
/**
 * This is an annotation for methods to receive callbacks.
 */
public @interface OnCallback {
    /**
     * Id of the callback.
     */
    int value() default -1;
}
