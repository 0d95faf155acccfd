/*
 * Parcelable record of a task's state code, its progress, and an error code and message;
 * StatefulTask copies it each time it publishes. The copy constructor makes a shallow copy and
 * treats null as an empty snapshot.
 */
package app.task;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskSnapshot implements Parcelable {

    private int state;
    /**
     * Starts as Progress.EMPTY rather than null.
     */
    private Progress progress = Progress.EMPTY;
    private int errorCode;
    private String errorMessage;

    public TaskSnapshot() {

    }

    public TaskSnapshot(Parcel in) {
        readFromParcel(in);
    }

    public TaskSnapshot(TaskSnapshot taskSnapshot) {
        if (taskSnapshot == null) {
            return;
        }
        this.state = taskSnapshot.state;
        this.progress = taskSnapshot.progress;
        this.errorCode = taskSnapshot.errorCode;
        this.errorMessage = taskSnapshot.errorMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(state);
        dest.writeParcelable(progress, flags);
        dest.writeInt(errorCode);
        dest.writeString(errorMessage);
    }

    public void readFromParcel(Parcel dest) {
        state = dest.readInt();
        if (dest.readString() != null) {
            progress = Progress.CREATOR.createFromParcel(dest);
        }
        errorCode = dest.readInt();
        errorMessage = dest.readString();
    }

    public static final Parcelable.Creator<TaskSnapshot> CREATOR
            = new Parcelable.Creator<TaskSnapshot>() {
        @Override
        public TaskSnapshot createFromParcel(Parcel in) {
            return new TaskSnapshot(in);
        }

        @Override
        public TaskSnapshot[] newArray(int size) {
            return new TaskSnapshot[size];
        }
    };

    @Override
    public String toString() {
        return "Snapshot{}";
    }

    public int getState() {
        return state;
    }

    public boolean isRunning() {
        return state == 1;
    }

    public boolean isFailed() {
        return getState() == 3;
    }

    /**
     * True when the state is 3 but no error code was recorded, for example after setError(0,
     * message).
     */
    public boolean isFailedWithoutErrorCode() {
        return errorCode == 0 && isFailed();
    }

    public boolean isDone() {
        return getState() == 2;
    }

    public TaskSnapshot setState(int state) {
        this.state = state;
        return this;
    }

    public Progress getProgress() {
        return progress;
    }

    public TaskSnapshot setProgress(Progress progress) {
        this.progress = progress;
        return this;
    }

    /**
     * Also forces the state code to 3, so isFailed becomes true.
     */
    public void setError(int errorCode, String errorMessage) {
        state = 3;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {

        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Takes only the code and message and leaves the state as it is; a success response writes
     * code 0 and message "success".
     */
    public TaskSnapshot copyErrorFrom(Response<?> result) {
        this.errorCode = result.getCode();
        this.errorMessage = result.getMessage();
        return this;
    }
}
