// Stand-in for CameraX's FocusMeteringAction (renamed): one focus and metering request; no code here
// reads a field of it.
package cameracore;

public class FocusAction {
}
