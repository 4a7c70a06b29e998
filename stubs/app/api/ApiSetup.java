// Stand-in for CameraX's Function (renamed): maps one value to another.
package app.api;

public interface ApiSetup {
    Object mapResult(Object result);
}
