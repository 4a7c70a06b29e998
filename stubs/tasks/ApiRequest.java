// Stand-in for Play services' success-listener completion (renamed): under lock, setup is told of a
// task's result until it is removed.
package tasks;

import com.google.android.gms.tasks.OnSuccessListener;

public class ApiRequest {
    public final Object lock = new Object();
    public OnSuccessListener<Object> setup;

    public ApiRequest(OnSuccessListener<Object> setup) {
        this.setup = setup;
    }
}
