/*
 * Static reflection helpers that find fields, methods and constructors by name and turn off access
 * checks on what they find. Most lookups walk from a starting class up through its superclasses.
 * The accessible-lookup variants also fall back to the starting class's direct interfaces, and the
 * field readers, writers and invokeMethod build on them. Two helpers replace an array field with a
 * copy that has elements added at, or removed from, the front. Others print an object's fields,
 * clear a field's final flag and fetch Android's current ActivityThread.
 */
package app.prefs;

import android.content.Context;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ReflectionUtils {
    public static void writeField(Field field, Object target, Object value) throws IllegalAccessException {
        // Field.set unboxes the value for primitive fields and throws IllegalArgumentException
        // when it does not fit the field type. The target is ignored for static fields.
        field.set(target, value);
    }

    /**
     * Prints "c=" and the class name, then one name=value line for each declared field, static
     * ones included. It does this for the object's class and each superclass, stopping before
     * Object or Context. Any exception ends the output where it stands and is swallowed, so a
     * failing toString truncates the dump.
     */
    public static final void dump(Object object, FileDescriptor descriptor, PrintWriter writer, String[] args) {
        try {
            Class<?> type = object.getClass();
            do {
                writer.println("c=" + type.getName());
                Field[] fields = type.getDeclaredFields();
                int index = 0;
                while (index < fields.length) {
                    Field field = fields[index];
                    // Remembers the original flag so the field is set back to inaccessible after
                    // it is read.
                    boolean accessible = field.isAccessible();
                    if (!accessible) {
                        field.setAccessible(true);
                    }
                    Object value = field.get(object);
                    writer.print(field.getName());
                    writer.print("=");
                    if (value != null) {
                        writer.println(value.toString());
                    } else {
                        writer.println("null");
                    }
                    if (!accessible) {
                        field.setAccessible(accessible);
                    }
                    index++;
                }
                type = type.getSuperclass();
            } while ((type != null) && (!type.equals(Object.class)) && (!type.equals(Context.class)));
        } catch (Throwable ignored) {
        }
    }

    /**
     * Replaces the named array field with a new array holding elements followed by the old
     * contents. For old [a, b] and elements [x], the field becomes [x, a, b]. The field must hold
     * a non-null array, and each element must fit its component type or arraycopy throws
     * ArrayStoreException.
     */
    public static void prependToArrayField(Object target, String fieldName, Object[] elements) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        Field field = ReflectionUtils.findFieldByInstance(target, fieldName);
        Object[] original = ((Object[]) field.get(target));
        // Uses the existing array's component type so the new array can be stored back into the
        // same field.
        Object[] combined = ((Object[]) Array.newInstance(original.getClass().getComponentType(), (original.length + elements.length)));
        System.arraycopy(elements, 0, combined, 0, elements.length);
        System.arraycopy(original, 0, combined, elements.length, original.length);
        field.set(target, combined);
    }

    /**
     * Tries the object's own class, then each superclass. A match on a superclass is that
     * superclass's constructor, so it builds an instance of the superclass.
     */
    public static Constructor<?> findConstructor(Object object, Class<?>... parameterTypes) throws NoSuchMethodException {
        Class<?> type = object.getClass();
        while (type != null) {
            try {
                Constructor<?> constructor = type.getDeclaredConstructor(parameterTypes);
                if (!constructor.isAccessible()) {
                    constructor.setAccessible(true);
                }
                return constructor;
            } catch (NoSuchMethodException e) {
                type = type.getSuperclass();
            }
        }
        throw new NoSuchMethodException("Constructor with parameters " + Arrays.asList(parameterTypes) + " not found in " + object.getClass());
    }

    /**
     * Returns the first field with this name declared in clazz or a superclass, so a subclass
     * field hides one of the same name above it. Interfaces are not searched.
     */
    public static Field findField(Class<?> clazz, String name) throws NoSuchFieldException {
        Class<?> current = clazz;
        while (current != null) {
            try {
                Field field = current.getDeclaredField(name);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                return field;
            } catch (NoSuchFieldException e) {
                current = current.getSuperclass();
            }
        }
        throw new NoSuchFieldException("Field " + name + " not found in " + clazz);
    }

    /**
     * Uses the same search as findField but starts from the object's runtime class.
     */
    public static Field findFieldByInstance(Object object, String name) throws NoSuchFieldException {
        Class<?> current = object.getClass();
        while (current != null) {
            try {
                Field field = current.getDeclaredField(name);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                return field;
            } catch (NoSuchFieldException e) {
                current = current.getSuperclass();
            }
        }
        throw new NoSuchFieldException("Field " + name + " not found in " + String.valueOf(object.getClass()));
    }

    /**
     * Matches the name and exact parameter types against each class's declared methods, from clazz
     * upward. An override in a subclass is found before the method it overrides, and interfaces
     * are not searched.
     */
    public static Method findMethod(Class<?> clazz, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        Class<?> current = clazz;
        while (current != null) {
            try {
                Method method = current.getDeclaredMethod(name, parameterTypes);
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                return method;
            } catch (NoSuchMethodException e) {
                current = current.getSuperclass();
            }
        }
        throw new NoSuchMethodException("Method " + name + " with parameters " + String.valueOf(Arrays.asList(parameterTypes)) + " not found in " + clazz);
    }

    public static Method findMethodByInstance(Object object, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        Class<?> current = object.getClass();
        while (current != null) {
            try {
                Method method = current.getDeclaredMethod(name, parameterTypes);
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                return method;
            } catch (NoSuchMethodException e) {
                current = current.getSuperclass();
            }
        }
        throw new NoSuchMethodException("Method " + name + " with parameters " + String.valueOf(Arrays.asList(parameterTypes)) + " not found in " + String.valueOf(object.getClass()));
    }

    /**
     * Calls the public static currentActivityThread on the given class, or on
     * android.app.ActivityThread when none is given. Any exception along the way turns the result
     * into null.
     */
    public static Object currentActivityThread(Context context, Class<?> activityThreadClass) {
        try {
            Class<?> type = activityThreadClass;
            if (type == null) {
                type = Class.forName("android.app.ActivityThread");
            }
            Method method = type.getMethod("currentActivityThread");
            method.setAccessible(true);
            Object thread = method.invoke(null);
            if ((thread == null) && (context != null)) {
                // Fall back to the thread referenced by the context's loaded APK
                Field loadedApkField = ReflectionUtils.findField(context.getClass(), "mLoadedApk");
                loadedApkField.setAccessible(true);
                Object loadedApk = loadedApkField.get(context);
                // Only the loaded APK object's own runtime class is searched here, unlike the
                // superclass walk used to find mLoadedApk.
                Field threadField = loadedApk.getClass().getDeclaredField("mActivityThread");
                threadField.setAccessible(true);
                thread = threadField.get(loadedApk);
            }
            return thread;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Collects the declared fields of every class from clazz up to Object, subclass fields first
     * and statics included. Their accessibility is left unchanged.
     */
    public static List<Field> getAllFields(Class<?> clazz) {
        Preconditions.checkArgument(clazz != null, "The class must not be null");
        ArrayList<Field> fields = new ArrayList<>();
        while (clazz != null) {
            Field[] declaredFields = clazz.getDeclaredFields();
            int index = 0;
            while (index < declaredFields.length) {
                fields.add(declaredFields[index]);
                index++;
            }
            clazz = clazz.getSuperclass();
        }
        return fields;
    }

    public static Class<?> loadClass(String className) throws ClassNotFoundException {
        return Class.forName(className);
    }

    /**
     * Searches the class hierarchy first, then the public fields of clazz's directly implemented
     * interfaces, where getField also sees superinterfaces. A match on two interfaces fails the
     * Preconditions check at the second hit. No match at all throws NoSuchFieldException.
     */
    public static Field findAccessibleField(Class<?> clazz, String name) throws NoSuchFieldException {
        Class<?> current = clazz;
        while (current != null) {
            try {
                Field field = current.getDeclaredField(name);
                ReflectionUtils.setAccessibleIfNeeded(field, true);
                return field;
            } catch (NoSuchFieldException e) {
                current = current.getSuperclass();
            }
        }
        // Not declared in the class hierarchy: look at the public fields of the implemented interfaces
        Field match = null;
        Class<?>[] interfaces = clazz.getInterfaces();
        int index = 0;
        while (index < interfaces.length) {
            try {
                Field candidate = interfaces[index].getField(name);
                Preconditions.checkArgument(match == null, "Reference to field %s is ambiguous relative to %s; a matching field exists on two or more implemented interfaces.", name, clazz);
                match = candidate;
            } catch (NoSuchFieldException ignored) {
            }
            index++;
        }
        if (match == null) {
            throw new NoSuchFieldException("Field " + name + " not found in " + clazz);
        }
        return match;
    }

    /**
     * Uses the same search order as findAccessibleField, but for methods with exact parameter
     * types. When nothing matches it returns null instead of throwing, so callers must check the
     * result.
     */
    public static Method findAccessibleMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
        Class<?> current = clazz;
        while (current != null) {
            try {
                Method method = current.getDeclaredMethod(name, parameterTypes);
                ReflectionUtils.setAccessibleIfNeeded(method, true);
                return method;
            } catch (NoSuchMethodException e) {
                current = current.getSuperclass();
            }
        }
        // Not declared in the class hierarchy: look at the public methods of the implemented interfaces
        Method match = null;
        Class<?>[] interfaces = clazz.getInterfaces();
        int index = 0;
        while (index < interfaces.length) {
            try {
                Method candidate = interfaces[index].getMethod(name, parameterTypes);
                Preconditions.checkArgument(match == null, "Reference to field %s is ambiguous relative to %s; a matching field exists on two or more implemented interfaces.", name, clazz);
                match = candidate;
            } catch (NoSuchMethodException ignored) {
            }
            index++;
        }
        return match;
    }

    /**
     * Any failure returns defaultValue. That includes a missing field, an instance field (read
     * here with a null target) and a type that cannot widen to int.
     */
    public static int getStaticInt(Class<?> clazz, String name, int defaultValue) {
        try {
            return ReflectionUtils.findField(clazz, name).getInt(null);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    /**
     * getConstructor sees public constructors only. Lookup, access and construction exceptions
     * reach the caller, and the constructor's own exception arrives wrapped in
     * InvocationTargetException.
     */
    public static <T> T newInstance(Class<T> clazz, Class[] parameterTypes, Object... args) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        Constructor<T> constructor = clazz.getConstructor(parameterTypes);
        if (constructor != null) {
            constructor.setAccessible(true);
            return constructor.newInstance(args);
        }
        return null;
    }

    /**
     * Loads className through the given loader without running its static initializer. It then
     * finds a public method, inherited ones included, by exact parameter types and calls it on
     * target. A null target returns null before any class is loaded.
     */
    public static Object invokeMethodByName(ClassLoader loader, String className, String methodName, Object target, Class<?>[] parameterTypes, Object... args) throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        if (target == null) {
            return null;
        }
        Class<?> type = Class.forName(className, false, loader);
        if (type != null) {
            Method method = type.getMethod(methodName, parameterTypes);
            if (method != null) {
                method.setAccessible(true);
                return method.invoke(target, args);
            }
        }
        return null;
    }

    /**
     * Turns a null lookup result into NoSuchMethodException. Exceptions from the called method
     * arrive wrapped in InvocationTargetException.
     */
    public static Object invokeMethod(Object target, String name, Class<?>[] parameterTypes, Object... args) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Method method = ReflectionUtils.findAccessibleMethod(target.getClass(), name, parameterTypes);
        if (method == null) {
            throw new NoSuchMethodException("Method " + name + " with parameters " + String.valueOf(Arrays.asList(parameterTypes)) + " not found in " + String.valueOf(target.getClass()));
        }
        return method.invoke(target, args);
    }

    /**
     * Every failure gives null, including no matching method (invoking null throws inside the try)
     * and exceptions from the method itself. The cast to T is unchecked, so a wrong T shows up as
     * ClassCastException at the caller.
     */
    public static <T> T invokeMethodQuietly(Object target, String name, Class<?>[] parameterTypes, Object... args) {
        Method method = ReflectionUtils.findAccessibleMethod(target.getClass(), name, parameterTypes);
        Object result = null;
        try {
            result = method.invoke(target, args);
        } catch (Throwable ignored) {
        }
        return (T) result;
    }

    /**
     * clazz decides where the field is looked up, and target is the object read. Pass a null
     * target for a static field.
     */
    public static Object getFieldValue(Class<?> clazz, Object target, String name) throws IllegalAccessException, NoSuchFieldException {
        return ReflectionUtils.getValue(ReflectionUtils.findAccessibleField(clazz, name), target);
    }

    public static Object getInstanceFieldValue(Object target, String name) throws IllegalAccessException, NoSuchFieldException {
        return ReflectionUtils.getFieldValue(target.getClass(), target, name);
    }

    public static Object getValue(Field field, Object target) throws IllegalAccessException {
        return field.get(target);
    }

    public static Object getStaticFieldValue(Class<?> clazz, String name) throws NoSuchFieldException, IllegalAccessException {
        return ReflectionUtils.getFieldValue(clazz, null, name);
    }

    /**
     * Replaces the named array field with a copy that drops its first count elements. For example,
     * a five-element array with count 2 keeps elements 2 to 4 in a new three-element array. A
     * count of zero or less, or one that leaves no elements, leaves the field unchanged.
     */
    public static void removeLeadingArrayElements(Object target, String fieldName, int count) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        if (count > 0) {
            Field field = ReflectionUtils.findFieldByInstance(target, fieldName);
            Object[] original = ((Object[]) field.get(target));
            int remaining = (original.length - count);
            if (remaining > 0) {
                Object[] trimmed = ((Object[]) Array.newInstance(original.getClass().getComponentType(), remaining));
                System.arraycopy(original, count, trimmed, 0, remaining);
                field.set(target, trimmed);
            }
        }
    }

    /**
     * Clears the FINAL bit in the Field object's private modifiers value, so PRIVATE|STATIC|FINAL
     * becomes PRIVATE|STATIC. Nothing happens when the field is not final. A missing or
     * inaccessible modifiers field is silently ignored.
     */
    public static void removeFinalModifier(Field field) {
        Preconditions.checkArgument(field != null, "The field must not be null");
        try {
            if (Modifier.isFinal(field.getModifiers())) {
                Field modifiersField = Field.class.getDeclaredField("modifiers");
                boolean makeAccessible = !modifiersField.isAccessible();
                if (makeAccessible) {
                    modifiersField.setAccessible(true);
                }
                try {
                    modifiersField.setInt(field, (field.getModifiers() & ~Modifier.FINAL));
                } finally {
                    if (makeAccessible) {
                        modifiersField.setAccessible(false);
                    }
                }
            }
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
        }
    }

    /**
     * Calls setAccessible only when the current flag differs from the wanted one.
     */
    public static void setAccessibleIfNeeded(AccessibleObject object, boolean accessible) {
        if (object.isAccessible() != accessible) {
            object.setAccessible(accessible);
        }
    }

    /**
     * Finds the field from clazz and writes value into target, or into the static field when
     * target is null.
     */
    public static void setFieldValueByClass(Class<?> clazz, Object target, String name, Object value) throws NoSuchFieldException, IllegalAccessException {
        ReflectionUtils.writeField(ReflectionUtils.findAccessibleField(clazz, name), target, value);
    }

    public static void setFieldValue(Object target, String name, Object value) throws NoSuchFieldException, IllegalAccessException {
        ReflectionUtils.setFieldValueByClass(target.getClass(), target, name, value);
    }
}
