/*
 * Simulates progress for a task by counting ticks on the main looper and reporting each as handled
 * out of 100. start posts the first tick at once, and stop cancels pending ticks and reports 100.
 */
package app.task;

public class ProgressTicker implements Runnable {

    private final ExecutableTask<?, ?> task;
    private Progress progress = new Progress();
    private volatile boolean running;
    private int tick;
    private long delay = 100;

    public ProgressTicker(int key, ExecutableTask<?, ?> task) {
        this.task = task;
        // The key becomes the Progress kind.
        progress.set(key, 0, 100, 0, 1, 1);
    }

    public ProgressTicker(ExecutableTask<?, ?> task) {
        this.task = task;
        progress.set(0, 0, 100, 0, 1, 1);
    }

    public static ProgressTicker of(ExecutableTask<?, ?> task) {
        return new ProgressTicker(task);
    }

    public void start() {
        if (!running) {
            running = true;
            // Removing any pending post first keeps only one tick chain running.
            AppExecutors.getMainHandler().removeCallbacks(this);
            AppExecutors.getMainHandler().post(this);
        }
    }

    public void stop() {
        if (running) {
            running = false;
            // Resetting tick and delay lets a later start run the ramp again from 1 at its first pace.
            tick = 0;
            delay = 100;
            AppExecutors.getMainHandler().removeCallbacks(this);
            progress.setHandled(100);
            task.updateProgress(progress);
        }
    }

    @Override
    public void run() {
        if (tick >= 100) {
            return;
        }

        // 100に到達しないように99で保留
        if (tick >= 99) {
            return;
        }

        tick++;

        // The wait before the next tick grows with tick: 100 ms after ticks 1 to 25, 500 ms up to
        // 50, one second up to 75, three up to 90, five up to 95, then six, so reaching 99 takes
        // about 128 seconds.
        if (tick > 95) {
            delay = 6 * 1000;
        } else if (tick > 90) {
            delay = 5 * 1000;
        } else if (tick > 75) {
            delay = 3 * 1000;
        } else if (tick > 50) {
            delay = 1000;
        } else if (tick > 25) {
            delay = 500;
        }

        progress.setHandled(tick);
        task.updateProgress(progress);

        AppExecutors.getMainHandler().postDelayed(this, delay);
    }

}
