// Stand-in for the HiveMQ MQTT client's publish flow (renamed): the observer told of its outcome.
package requests;

public class PublishRequest {
    public interface Observer {
        void onError(Throwable error);
    }

    public final Observer observer;

    public PublishRequest(Observer observer) {
        this.observer = observer;
    }
}
