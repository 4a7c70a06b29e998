// Stand-in for CameraX's arch Function (renamed): converts one value to another.
package functions;

public interface Converter {
    Object convert(Object input);
}
