/*
 * Static null-aware helpers for comparing, hashing, checking and printing objects, mostly
 * delegating to java.util.Objects, Arrays and String; no instance can be made.
 */
package app.prefs;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Objects;

/**
 * Additional utilities for working with objects.
 *
 */


public final class ObjectUtils {
    private ObjectUtils() {
        // Throwing here also blocks creation through reflection.
        throw new AssertionError("No java.util.Objects instances for you!");
    }


    public static <T> int compare(T o1, T o2, Comparator<? super T> c) {
        // Identical references, two nulls included, give 0 without calling the comparator.
        return (o1 == o2) ? 0 : c.compare(o1, o2);
    }


    public static boolean areEqual(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }


    /**
     * Order matters, so hashAll(a, b) and hashAll(b, a) usually differ; a null entry counts as 0.
     */
    public static int hashAll(Object... objects) {
        return Arrays.hashCode(objects);
    }


    // null-safe hash code; 0 for null
    public static int hashOf(Object o) {
        return o != null ? o.hashCode() : 0;
    }


    public static boolean isNull(Object o) {
        return o == null;
    }


    public static boolean nonNull(Object o) {
        return o != null;
    }


    public static <T> T checkNotNull(T o) {
        return Objects.requireNonNull(o);
    }


    public static <T> T checkNotNullWithMessage(T o, String message) {
        return Objects.requireNonNull(o, message);
    }


    public static String stringOf(Object o) {
        return String.valueOf(o);
    }


    public static String toStringOr(Object o, String other) {
        return o != null ? o.toString() : other;
    }
}
