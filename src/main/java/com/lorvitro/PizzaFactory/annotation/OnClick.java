package com.lorvitro.PizzaFactory.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Must stay runtime-retained for reflection. A non-empty values overrides value, and any parentId
 * other than -1 stops the method being bound.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
/** This is an annotation for methods to receive click events from widgets inside an Activity. */
public @interface OnClick {
    /** Underlying Ids of the widgets to receive click events. */
    int[] values() default {};

    /** An Id of a widget to receive a click event.(Optional, {@link values}) */
    int value() default -1;

    /** An Id of a parent view to receive click events from children of it. This property is not yet implemented!!! */
    int parentId() default -1;
}
