// Stand-in for an R8-renamed lifecycle observer that hands each change to its callback.
package livedata;

import androidx.lifecycle.Observer;

public final class SourceObserver implements Observer<Object> {
    private final SourceCallback callback;

    public SourceObserver(SourceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onChanged(Object value) {
        callback.invoke(value);
    }
}
