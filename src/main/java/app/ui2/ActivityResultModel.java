/*
 * Holds the Intent to launch and the last result it received. setResult stores the result code and
 * data, resets the handled flag and posts an ActivityResultEvent to the results observable. The
 * host reads and sets the handled flag before it launches the intent.
 */
package app.ui2;

import android.content.Intent;

import app.task.ObservableData;

public class ActivityResultModel extends ViewModelHolder {
    private final ObservableData<ActivityResultEvent> results = new ObservableData<>();
    private volatile Intent data;
    private volatile int resultCode;
    private Intent intent;
    private boolean handled;

    public ActivityResultModel(Intent intent) {
        this.intent = intent;
    }

    public void setResult(int resultCode, Intent data) {
        this.data = data;
        this.resultCode = resultCode;
        // Clearing handled lets a host observer that sees this model again launch its intent once
        // more. That observer only launches while isHandled is false.
        handled = false;
        results.postValue(new ActivityResultEvent(this, resultCode, data));
    }

    public Intent getIntent() {
        return intent;
    }

    public boolean isHandled() {
        return handled;
    }

    public ObservableData<ActivityResultEvent> getResults() {
        return results;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    @Override
    public String toString() {
        return "ActivityResultModel{" +
                "data=" + data +
                ", resultCode=" + resultCode +
                ", observable=" + results +
                ", intent=" + intent +
                '}';
    }
}
