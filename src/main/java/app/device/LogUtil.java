/*
 * Provides static logging gated by a level threshold. error and debug drop null messages and then
 * ask the replaceable static sink whether the Android level passes. The default sink writes to
 * android.util.Log.
 */
package app.device;

import android.util.Log;

public class LogUtil {

    public static int getLogLevel() {
        // The threshold is fixed at 4. Log.ERROR (6) passes, but Log.DEBUG (3) does not, so
        // debug() prints nothing with the default sink.
        return 4;
    }

    public static void error(String str) {
        if (str == null) {
            return;
        }

        if (logger.isLoggable(Log.ERROR)) {
            logger.printError("Logger", str);
        }
    }

    public static void debug(String tag, String str) {
        if (str == null) {
            return;
        }

        if (logger.isLoggable(Log.DEBUG)) {
            logger.printDebug(tag, str);
        }
    }

    /**
     * The sink is public and non-final, so it can be swapped; the Holder class creates the default
     * instance only when it is first used.
     */
    public static LogSink logger = AndroidLogger.Holder.INSTANCE;

    public static abstract class LogSink {
        public abstract void printDebug(String tag, String str);

        public abstract void printError(String tag, String str);

        public boolean isLoggable(int level) {
            // Compares the level to the threshold. For example, 6 >= 4 lets an error through,
            // while 3 >= 4 blocks a debug message.
            return level >= getLogLevel();
        }
    }

    public static final class AndroidLogger extends LogSink {

        private AndroidLogger() {
        }

        @Override
        public void printDebug(String tag, String str) {
            Log.d(tag, str);
        }

        @Override
        public void printError(String tag, String str) {
            Log.e(tag, str);
        }

        public static class Holder {
            public static final AndroidLogger INSTANCE = new AndroidLogger();
        }
    }

}
