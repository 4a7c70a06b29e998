// Stand-in for androidx.lifecycle's MediatorLiveData (renamed): the sources it follows and how
// many observers are active.
package livedata;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import java.util.HashMap;
import java.util.Map;

public class MergedValue extends MutableLiveData<Object> {
    public final Map<LiveData<?>, lifecycle.MediatorValue.Source<?>> sources = new HashMap<>();
    public int activeCount;

    @Override
    protected void onActive() {
        activeCount++;
    }

    @Override
    protected void onInactive() {
        activeCount--;
    }
}
