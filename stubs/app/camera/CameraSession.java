// Stand-in for CameraX's video encoder session (renamed): the completer of its ready-to-release
// future.
package app.camera;

import app.concurrent.FutureAdapter;

public class CameraSession {
    public FutureAdapter.CompleterCallback releaseCompleter;
}
