/*
 * Callback that receives an int position when it changes.
 */
package app.resource;

public  interface PositionListener {
    void  onPositionChanged(int position);
}
