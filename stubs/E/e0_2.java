// Stand-in for CameraX's UseCase (R8-renamed): f is its current config.
package E;

public class e0_2 {
    public Object f;
}
