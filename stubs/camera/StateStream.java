// Stand-in for CameraX's Observable (renamed): only its listener.
package camera;

public interface StateStream {
    interface Listener {
        void onUpdate(Object value);
    }
}
