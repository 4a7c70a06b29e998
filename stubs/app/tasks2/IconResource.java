// Stand-in for the geolocator plugin's icon resource: a resource name (first) and its type (second).
package app.tasks2;

public final class IconResource {
    public final String first;
    public final String second;

    public IconResource(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
