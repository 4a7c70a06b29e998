// Stand-in for google_maps_flutter's marker (renamed): its id.
package mapmodel;

public class MapMarker {
    public final String id;

    public MapMarker(String id) {
        this.id = id;
    }
}
