package ui.overlay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.ui.ActivityTracker;
import app.text.TextBuilder;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * 基于WindowManager的悬浮窗口实现
 */
public class FloatingWindow implements LifecycleOwner {
    private static final String WINDOW_SERVICE = "window";
    public  WindowManager.LayoutParams layoutParams;
    public  WindowManager windowManager;
    private View contentView;
    private ViewGroup container;
    private Context context;
    @SuppressLint("StaticFieldLeak")
    private final LifecycleRegistry lifecycleRegistry;
    private boolean started;
    private boolean shown;
    private OverlayController controller;

    public FloatingWindow(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(WINDOW_SERVICE);
        // The window type depends on whether the context is an Activity, so context must be
        // assigned before this call.
        this.layoutParams = createLayoutParams(isNonActivityContext());
        this.container = new DragFrameLayout(context, this);
        this.lifecycleRegistry = new LifecycleRegistry(this);
    }

    /**
     * onStart, and so onCreateView, runs at most once per instance, even if the window is shown
     * again after destroy.
     */
    private void ensureStarted() {
        if (started) return;
        started = true;
        onStart();
    }

    public static WindowManager.LayoutParams createLayoutParams(boolean applicationLevel) {
        WindowManager.LayoutParams
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The window never takes focus, and touches outside its bounds go to the windows behind
        // it, so the app underneath keeps its input.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // A non-Activity context needs an overlay type: TYPE_APPLICATION_OVERLAY from Android O,
        // TYPE_PHONE before that. An Activity context gets TYPE_APPLICATION.
        params.type = applicationLevel
            ? Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            : WindowManager.LayoutParams.TYPE_PHONE
            : WindowManager.LayoutParams.TYPE_APPLICATION;
        return params;
    }

    private void onStart() {
        onCreateView();
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /**
     * Does nothing unless shown. The view is removed and tracking dropped only when a controller
     * is set.
     */
    public void destroy() {
        if (!shown) return;
        shown = false;
        if (controller != null) {
            controller.detachWindow();
            windowManager.removeView(getContainer());
            lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
            ActivityTracker.removeWindow(this);
        }
    }

    public View getContentView() {
        return contentView;
    }

    public Context getContext() {
        return context;
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public ViewGroup getContainer() {
        return container;
    }

    /**
     * Falls back to the class name when there is no controller or its name is null.
     */
    public String getName() {
        OverlayController controller = getController();
        if (controller != null) {
            String name = controller.getName();
            if (name != null) return name;
        }
        return getClass().getName();
    }

    public boolean isNonActivityContext() {
        Context context = getContext();
        return !(context instanceof Activity);
    }

    public boolean isTouchInside(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        int touchX = (int) event.getRawX();
        int touchY = (int) event.getRawY();
        // Edges count as inside, so a touch exactly at x + width still hits.
        return !((touchX < x) || (touchX > x + view.getWidth()) ||
            (touchY < y) || (touchY > y + view.getHeight()));
    }

    public boolean isShown() {
        return shown;
    }

    public void onAttach() {
        ActivityTracker.putFloatMessage(getContainer().getWindowToken(), getName());
    }

    public void onCreateView() {
    }

    public void onDetach() {
        ActivityTracker.removeMessage(getContainer().getWindowToken());
    }

    public void onSingleTapUp(MotionEvent e) {
    }

    @SuppressWarnings("unchecked")
    public <T extends OverlayController> T getController() {
        return (T) controller;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
        container.addView(contentView);
    }

    /**
     * The controller is replaced on every call. Attach, state changes and addView run only while
     * not yet shown.
     */
    public void show(OverlayController controller) {
        this.controller = controller;
        if (!shown) {
            this.controller.attachWindow(this);
            ensureStarted();
            // States are raised in this order before the container is added to the window manager.
            lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
            lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
            lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
            shown = true;
            windowManager.addView(getContainer(), getLayoutParams());
            ActivityTracker.addWindow(this);
        }
    }

    public void update() {
        // updateViewLayout needs the view to be added already; when it is not shown, only a
        // warning is logged.
        if (shown) windowManager.updateViewLayout(getContainer(), layoutParams);
        else Log.w(WINDOW_SERVICE, TextBuilder.create("update: ").append(shown).append(getContext()).toString());
    }
}
