// Stand-in for androidx.lifecycle's MediatorLiveData (renamed): only its Source, which passes a
// source's changes on to the observer it was added with.
package lifecycle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

public class MediatorValue {
    public static class Source<V> implements Observer<V> {
        public final LiveData<V> liveData;
        public final Observer<? super V> observer;

        public Source(LiveData<V> liveData, Observer<? super V> observer) {
            this.liveData = liveData;
            this.observer = observer;
        }

        @Override
        public void onChanged(V value) {
            observer.onChanged(value);
        }
    }
}
