// Stand-in for the media resizer's target video resolution.
package sd;

public enum ResolutionType {
    AS720
}
