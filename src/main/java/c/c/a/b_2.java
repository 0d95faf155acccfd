package c.c.a;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Set;

// Module base that declares a set of classes and an optional factory
public abstract class b_2 extends c.c.a.u.a_2 {

    @NonNull
    public abstract Set<Class<?>> d();

    /**
     * Returns null unless overridden, meaning no factory is supplied.
     */
    @Nullable
    public c.c.a.t.l.b_2 e(){
        return null;
    }
}
