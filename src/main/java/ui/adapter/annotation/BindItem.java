package ui.adapter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import ui.adapter.ItemBinder;

/**
 * Names how an item class is bound, so TypeRegistry can register it the first time it meets one:
 * by a binder class, or by a layout and the binding variable that takes the item.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BindItem {
    Class<? extends ItemBinder> value() default ItemBinder.class;

    int layout() default -1;

    int br() default 0;
}
