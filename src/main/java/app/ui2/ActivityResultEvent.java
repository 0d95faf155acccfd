/*
 * Immutable record of one activity result: the ActivityResultModel that produced it, the result
 * code, and the returned Intent, with helpers for a null-safe Intent and a RESULT_OK check.
 */
package app.ui2;

import android.app.Activity;
import android.content.Intent;

public class ActivityResultEvent {
    private final ActivityResultModel model;
    private final int resultCode;
    private final Intent data;

    public ActivityResultEvent(ActivityResultModel model, int resultCode, Intent data) {
        this.model = model;
        this.resultCode = resultCode;
        this.data = data;
    }

    /**
     * A null result Intent is replaced by a new empty Intent on each call, so callers can read
     * extras without a null check. The replacement is not stored.
     */
    public Intent getData() {
        return data == null
                ? new Intent()
                : data;
    }

    public boolean isOk() {
        return resultCode == Activity.RESULT_OK;
    }

    @Override
    public String toString() {
        return "ActivityResultEvent{" +
                "model=" + model +
                ", resultCode=" + resultCode +
                ", data=" + data +
                '}';
    }
}
