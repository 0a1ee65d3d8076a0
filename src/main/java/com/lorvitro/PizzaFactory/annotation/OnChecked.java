package com.lorvitro.PizzaFactory.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention lets AnnotationHelper find it by reflection. A non-empty values overrides
 * value; a parentId other than -1 leaves the method unbound.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
/**
 * This is an annotation for methods to receive checked events from widgets inside an Activity.
 */
public @interface OnChecked {
    /**
     * Underlying Ids of the widgets to receive checked events.
     */
    int[] values() default {};

    /**
     * An Id of a widget to receive a checked event.(Optional, {@link values})
     */
    int value() default -1;

    /**
     * An Id of a parent view to receive checked events from children of it. This property is not yet implemented!!!
     */
    int parentId() default -1;
}
