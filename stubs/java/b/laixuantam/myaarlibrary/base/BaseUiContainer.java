// Stand-in for the UI container base of the library b.laixuantam.myaarlibrary (written from its callers).
package b.laixuantam.myaarlibrary.base;

import android.util.Log;
import android.view.View;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

/**
 * Holds the views of one layout. Each field marked {@link UiElement} gets the view with that id
 * when the layout is inflated.
 */
public abstract class BaseUiContainer {

    /** Id of the view a field is bound to. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface UiElement {
        int value();
    }

    /**
     * Sets every {@link UiElement} field to the view with its id under root. A missing id leaves
     * the field null; a view of the wrong type is logged and leaves it null too.
     */
    void bind(View root) {
        for (Class<?> c = getClass(); c != null && c != BaseUiContainer.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                UiElement element = field.getAnnotation(UiElement.class);
                if (element == null) {
                    continue;
                }
                View found = root.findViewById(element.value());
                if (found != null && !field.getType().isInstance(found)) {
                    Log.e("BaseUiContainer", "Field " + c.getSimpleName() + "." + field.getName()
                            + " is " + field.getType().getName() + " but the view is " + found.getClass().getName());
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(this, found);
                } catch (IllegalAccessException e) {
                    Log.e("BaseUiContainer", "Cannot set " + field.getName(), e);
                }
            }
        }
    }
}
