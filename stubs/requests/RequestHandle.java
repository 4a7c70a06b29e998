// Stand-in for a CameraX capture request in flight (its future).
package requests;

public interface RequestHandle {
}
