// Stand-in for a CameraX capture request (renamed): its request id.
package app.runner;

public class ServiceBinder {
    public final int id;

    public ServiceBinder(int id) {
        this.id = id;
    }
}
