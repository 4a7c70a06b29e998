// Stand-in for androidx.lifecycle's LiveData (renamed): a LiveData whose value can be set.
package lifecycle;

import androidx.lifecycle.LiveData;

public class ObservableValue<T> extends LiveData<T> {
    public void set(T value) {
        setValue(value);
    }
}
