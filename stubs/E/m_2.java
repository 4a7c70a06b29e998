// Stand-in for CameraX's CameraControl (R8-renamed): only its operation-canceled exception.
package E;

public class m_2 {
    public static class a_2 extends Exception {
        public a_2(String message) {
            super(message);
        }
    }
}
