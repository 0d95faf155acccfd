package ui.overlay;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class DragFrameLayout extends FrameLayout {
    private final FloatingWindow floatingWindow;
    private final GestureDetector gestureDetector;
    private int screenWidth;
    private int screenHeight;

    public DragFrameLayout(@NonNull Context context, FloatingWindow window) {
        super(context);
        this.floatingWindow = window;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Screen size is cached here and refreshed only on configuration change; all bounds checks
        // use these values.
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        this.gestureDetector =
            new GestureDetector(context, new GestureDetector.OnGestureListener() {
                private int downX = 0;
                private int downY = 0;

                @Override
                public boolean onDown(MotionEvent e) {
                    // Stores the finger offset from the window's top-left corner so a drag does
                    // not jump, e.g. rawX 300 and x 100 give downX 200.
                    downX = (int) (e.getRawX() - window.layoutParams.x);
                    downY = (int) (e.getRawY() - window.layoutParams.y);
                    return true;
                }

                @Override
                public void onShowPress(MotionEvent e) {

                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    window.onSingleTapUp(e);
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    // New position is the finger minus the stored offset, e.g. rawX 350 - 200 =
                    // 150.
                    final int x = (int) (e2.getRawX() - downX);
                    final int y = (int) (e2.getRawY() - downY);
                    // out of screen bounds: re-anchor the touch offset to the current window position
                    if (isOutOfHorizontalBounds(x)) {
                        downX = (int) (e2.getRawX() - window.layoutParams.x);
                    } else {
                        window.layoutParams.x = x;
                    }
                    if (isOutOfVerticalBounds(y)) {
                        downY = (int) (e2.getRawY() - window.layoutParams.y);
                    } else {
                        window.layoutParams.y = y;
                    }
                    window.update();
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {

                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    return true;
                }
            });
    }

    /**
     * Out of bounds when the right edge passes the screen width or x is negative, e.g. width 100
     * on a 1080 screen puts x 990 out.
     */
    private boolean isOutOfHorizontalBounds(final int x) {
        if (getWidth() + x > screenWidth) return true;
        return x < 0;
    }

    private boolean isOutOfVerticalBounds(final int y) {
        if (getHeight() + y > screenHeight) return true;
        return y < 0;
    }

    /**
     * Right and bottom are fitted first, then clamped to 0, so a view larger than the screen ends
     * up at 0.
     */
    public void clampToScreen() {
        WindowManager.LayoutParams layoutParams = floatingWindow.layoutParams;
        int x = layoutParams.x;
        int y = layoutParams.y;
        if (x + getWidth() > screenWidth) {
            x = screenWidth - getWidth();
        }
        if (y + getHeight() > screenHeight) {
            y = screenHeight - getHeight();
        }
        if (x < 0) x = 0;
        if (y < 0) y = 0;
        floatingWindow.layoutParams.x = x;
        floatingWindow.layoutParams.y = y;
        floatingWindow.update();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        floatingWindow.onAttach();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        floatingWindow.onDetach();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every layout pass clamps again, so a size change keeps the window on screen.
        clampToScreen();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touches go to the detector; onDown returns true, so the detector keeps getting the
        // rest of the gesture.
        return gestureDetector.onTouchEvent(event);
    }
}
