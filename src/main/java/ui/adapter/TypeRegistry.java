/*
 * Gives each item class a view type equal to its index in itemTypes, and keeps that class's
 * ItemBinder in a SparseArray under the same index. Classes match exactly, so a subclass needs its
 * own entry. Unregistered classes are registered on first resolve from their BindItem annotation.
 */
package ui.adapter;

import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import ui.adapter.annotation.BindItem;

public class TypeRegistry {
    private List<Class<?>> itemTypes = new ArrayList<>();

    private SparseArray<ItemBinder> factories = new SparseArray<>();

    /**
     * Re-registering keeps the index and replaces the binder: registering A, then B, then A again
     * leaves A at 0 with the new binder.
     */
    public void register(Class<?> clazz, ItemBinder adapter) {
        int pos = itemTypes.indexOf(clazz);
        if (pos == -1) {
            itemTypes.add(clazz);
            pos = itemTypes.size() - 1;
        }
        factories.put(pos, adapter);
    }

    public void copyFrom(TypeRegistry another) {
        for (int i = 0; i < another.factories.size(); i++) {
            int pos = another.factories.keyAt(i);
            register(another.itemTypes.get(pos), another.factories.valueAt(i));
        }
    }

    public int resolveItemType(int position, Object item) {
        int pos = itemTypes.indexOf(item.getClass());
        if (pos == -1) {
            // 未注册的类型，尝试根据@BindItem注解自动注册
            BindItem annotation = item.getClass().getAnnotation(BindItem.class);
            try {
                if (annotation != null) {
                    // A binder class other than the ItemBinder default is built through its
                    // no-argument constructor; failures are caught below.
                    if (annotation.value() != ItemBinder.class) {

                        register(item.getClass(), annotation.value().newInstance());

                    } else {
                        // Otherwise, a layout other than -1 yields a VariableBinder with br as its
                        // item variable.
                        if (annotation.layout() != -1) {

                            register(item.getClass(), new VariableBinder(annotation.br(), annotation.layout()));

                        }
                    }
                    // Once registered, the class is found on this call and its new index is
                    // returned. A class that was not registered falls through to -1.
                    if (itemTypes.contains(item.getClass())) return resolveItemType(position, item);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            Log.d("type", "not fount class = " + item.getClass());
        }
        // -1 for an unresolved class; getFactory(-1) then returns null, so BaseItemAdapter falls
        // back to its default binder.
        return pos;
    }

    public ItemBinder getFactory(int key) {
        return factories.get(key);
    }
}
