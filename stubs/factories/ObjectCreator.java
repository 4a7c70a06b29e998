// Stand-in for Gson's ObjectConstructor as a map maker: createMap() makes an empty map.
package factories;

public interface ObjectCreator {
    Object createMap();
}
