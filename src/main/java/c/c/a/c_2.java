package c.c.a;

import androidx.annotation.NonNull;

import c.c.a.w.l.g;
import c.c.a.w.l.j.a_2;

// Static shortcuts that create a new instance and configure it in one call
public final class c_2<TranscodeType>
        extends o<c_2<TranscodeType>, TranscodeType> {


    /**
     * Each shortcut builds a new instance on every call and returns the result of the chained
     * call, so settings made by one call never reach another.
     */
    @NonNull
    public static <TranscodeType> c_2<TranscodeType> m(int val) {
        return new c_2<TranscodeType>().j(val);
    }

    @NonNull
    public static <TranscodeType> c_2<TranscodeType> n(@NonNull g<? super TranscodeType> val) {
        return new c_2<TranscodeType>().k(val);
    }

    @NonNull
    public static <TranscodeType> c_2<TranscodeType> o(@NonNull a_2 val) {
        return new c_2<TranscodeType>().l(val);
    }

    @NonNull
    public static <TranscodeType> c_2<TranscodeType> p() {
        return new c_2<TranscodeType>().f();
    }
}
