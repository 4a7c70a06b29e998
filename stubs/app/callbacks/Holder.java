// Stand-in for a renamed CameraX holder of one value (moved into this package by the renamer).
package app.callbacks;

public class Holder {
    public Object value;
}
