// Stand-in for an R8-renamed listener interface of a CameraX observable.
package S5;

public interface c_2 {
    void a(Object value);
}
