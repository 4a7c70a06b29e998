// Stand-in for CameraX's Timebase (renamed): the clock a camera's frames are stamped with.
package timing;

public enum InputTimebase {
    UPTIME,
    REALTIME
}
