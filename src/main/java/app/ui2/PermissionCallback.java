/*
 * Single-method callback whose onComplete takes no arguments and returns nothing.
 */
package app.ui2;

public interface PermissionCallback {
    void onComplete();
}
