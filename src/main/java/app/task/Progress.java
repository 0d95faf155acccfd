/*
 * Mutable, parcelable progress record: handled out of total, stage out of totalStage, plus speed
 * and a kind tag. A new instance starts at 0 of 100, stage 1 of 1. Instances are written to and
 * read from a Parcel field by field in one fixed order, and can be copied from another Progress.
 */
package app.task;

import android.os.Parcel;
import android.os.Parcelable;

public class Progress implements Parcelable, Cloneable {
    public static final Creator<Progress> CREATOR = new Creator<Progress>() {
        @Override
        public Progress createFromParcel(Parcel in) {
            return new Progress(in);
        }

        @Override
        public Progress[] newArray(int size) {
            return new Progress[size];
        }
    };
    public static final Progress EMPTY = new Progress();
    private long handled;
    private long total;
    private int stage;
    private int totalStage;
    private long speed;
    private int kind;
    public Progress() {
        handled = 0;
        total = 100;
        stage = 1;
        totalStage = 1;
    }
    /**
     * Reads fields in the same order writeToParcel writes them: handled, total, stage, totalStage,
     * speed, kind. Changing one order without the other mixes up the values.
     */
    public Progress(Parcel source) {
        handled = source.readLong();
        total = source.readLong();
        stage = source.readInt();
        totalStage = source.readInt();
        speed = source.readLong();
        kind = source.readInt();
    }
    public Progress(Progress source) {
        this.handled = source.handled;
        this.total = source.total;
        this.stage = source.stage;
        this.totalStage = source.totalStage;
        this.kind = source.kind;
        this.speed = source.speed;
    }
    public long getSpeed() {
        return speed;
    }
    public int getStage() {
        return stage;
    }
    public long getTotal() {
        return total;
    }
    public int getTotalStage() {
        return totalStage;
    }
    public int describeContents() {
        return 0;
    }
    public int getKind() {
        return kind;
    }
    public long getHandled() {
        return handled;
    }
    /**
     * Arguments run kind, handled, total, speed, stage, totalStage, which differs from the field
     * order used in the Parcel.
     */
    public void set(int kind, long byteCount, long total, long speed, int stage, int totalStage) {
        this.kind = kind;
        this.handled = byteCount;
        this.total = total;
        this.stage = stage;
        this.totalStage = totalStage;
        this.speed = speed;
    }
    public void setHandled(long byteCount) {
        this.handled = byteCount;
    }
    @Override
    public String toString() {
        // kind is not included in this text.
        return "ParcelProgress{" +
                "handled=" + handled +
                ", total=" + total +
                ", stage=" + stage +
                ", totalStage=" + totalStage +
                ", speed=" + speed +
                '}';
    }
    public void setHandledAndTotal(long handled, long total) {
        this.handled = handled;
        this.total = total;
    }
    public void copyFrom(Progress progress) {
        this.handled = progress.handled;
        this.total = progress.total;
        this.stage = progress.stage;
        this.totalStage = progress.totalStage;
        this.kind = progress.kind;
        this.speed = progress.speed;
    }
    /**
     * Integer percent of handled over total, capped at 100: 30 of 200 gives 15, 250 of 200 gives
     * 125 and then 100, and a total of 0 or below gives 0 without dividing.
     */
    public int getPercent() {
        if (total <= 0) {
            return 0;
        }

        // Division truncates, so 199 of 200 reports 99.
        return Math.min((int) (((handled * 100) / total)), 100);
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(handled);
        dest.writeLong(total);
        dest.writeInt(stage);
        dest.writeInt(totalStage);
        dest.writeLong(speed);
        dest.writeInt(kind);
    }
    /**
     * Overwrites this instance from a Parcel in the same field order as writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        handled = source.readLong();
        total = source.readLong();
        stage = source.readInt();
        totalStage = source.readInt();
        speed = source.readLong();
        kind = source.readInt();
    }
    /**
     * Copies all six fields, the same as copyFrom and the copy constructor.
     */
    public void copyFromOther(Progress source) {
        this.handled = source.handled;
        this.total = source.total;
        this.stage = source.stage;
        this.totalStage = source.totalStage;
        this.speed = source.speed;
        this.kind = source.kind;
    }
}
