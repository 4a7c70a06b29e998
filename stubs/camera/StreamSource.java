// Stand-in for a CameraX observable stream backed by LiveData (renamed): its current value holder.
package camera;

import androidx.lifecycle.MutableLiveData;

public class StreamSource {
    public final Data liveData = new Data();

    /** The live data; currentValue() is the value last set, or null. */
    public static class Data extends MutableLiveData<ValueHolder> {
        public ValueHolder currentValue() {
            return getValue();
        }
    }

    /** A value (or error) of the stream. */
    public static class ValueHolder {
        public final Object value;

        public ValueHolder(Object value) {
            this.value = value;
        }
    }
}
