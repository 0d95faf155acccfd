package app.ui.binding2;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import java.util.Objects;

// Ignores values equal to the current one and mirrors each accepted value into an observable field
public class DistinctLiveData<T> extends MutableLiveData<T> {

    /**
     * Only setValue writes this field, so a value given to the constructor is not mirrored here until the
     * next accepted change.
     */
    private ObservableField<T> mutable = new ObservableField<>();

    public DistinctLiveData() {

    }

    public DistinctLiveData(T value) {
        super(value);
    }

    @Override
    @NonNull
    public T getValue() {
        return super.getValue();
    }

    @Override
    public void setValue(T value) {
        // Objects.equals treats two nulls as equal, so repeating the current value notifies
        // neither observers nor the field.
        if (Objects.equals(value, getValue())) {
            return;
        }
        super.setValue(value);

        mutable.set(value);
    }

    public ObservableField<T> getMutable() {
        return mutable;
    }
}
