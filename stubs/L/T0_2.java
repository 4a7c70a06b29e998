// Stand-in for CameraX's stream specification (R8-renamed): the resolution a use case streams at.
package L;

public class T0_2 {
    public final int width;
    public final int height;

    public T0_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
