// Stands in for the com.feeljoy view-injection annotation: a field bound to the view with this id,
// and optionally the owner's method named by click set as that view's click listener.
package com.feeljoy.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    int id() default 0;

    String click() default "";
}
