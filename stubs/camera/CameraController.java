// Stand-in for CameraX's camera internal (renamed): its info, whose observable state is posted.
package camera;

import androidx.lifecycle.MutableLiveData;

public class CameraController {
    private final Info info = new Info();

    public Info getInfo() {
        return info;
    }

    /** The camera's info: the observable camera state. */
    public static class Info {
        private final StateObservable observable = new StateObservable();

        public StateObservable getObservable() {
            return observable;
        }
    }

    /** The camera state as live data; post() may be called from any thread. */
    public static class StateObservable extends MutableLiveData<Object> {
        public void post(Object value) {
            postValue(value);
        }
    }
}
