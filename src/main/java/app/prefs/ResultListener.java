/*
 * Callback that is handed a single Progress value as its result.
 */
package app.prefs;

import app.task.Progress;

public interface ResultListener {
    void onResult(Progress result);
}
