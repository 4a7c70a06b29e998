// Stand-in for CameraX's SynchronizedCaptureSession (renamed); it is only named in log lines here.
package camera2;

public class SyncCaptureSession {
}
