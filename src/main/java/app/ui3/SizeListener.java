/*
 * Callback for a new size and for a scale offset with its size.
 */
package app.ui3;

public interface SizeListener {

    void onSizeChanged(int size);

    void onScaleChanged(float offset,int size);
}
