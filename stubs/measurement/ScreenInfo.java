// Stand-in for Play services measurement's current screen (R8-renamed).
package measurement;

public final class ScreenInfo {
    public final long time;
    public final String screenName;
    public final String className;

    public ScreenInfo(long time, String screenName, String className) {
        this.time = time;
        this.screenName = screenName;
        this.className = className;
    }
}
