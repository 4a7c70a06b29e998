// Stand-in for a Play services location listener told when a location client's updates have finished.
package location.internal;

public interface LocationUpdateListener {
    void onUpdatesFinished();
}
