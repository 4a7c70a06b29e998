// Stand-in for CameraX's arch Function (renamed): maps one value to another.
package functional;

public interface Mapper {
    Object apply(Object input);
}
