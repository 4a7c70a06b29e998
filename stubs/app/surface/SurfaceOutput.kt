// Stand-in for CameraX's SurfaceOutputImpl (renamed): the completer of its close future.
package app.surface

import app.futures.CameraXOutput

class SurfaceOutput {
    var closeCompleter: CameraXOutput.Completer? = null
}
