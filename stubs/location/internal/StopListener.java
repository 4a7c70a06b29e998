// Stand-in for a Play services location listener told when a location client has stopped.
package location.internal;

public interface StopListener {
    void onStopped();
}
