package app.ui.binding2;

import b.p.t;

/**
 * Declares no members of its own; all behaviour comes from t.
 */
public class SimpleLiveData<T> extends t<T> {
}
