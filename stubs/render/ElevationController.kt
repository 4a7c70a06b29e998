// Stands in for Material's elevation bookkeeping of a shape drawable: the state holds the elevation
// overlay and the summed elevation of the view's parents; refreshState() redraws with it.
package render

class ElevationController {
    class Overlay(val enabled: Boolean)

    class State {
        var overlay: Overlay? = null
        var parentElevation = 0f
    }

    val state = State()
    var refreshes = 0
        private set

    fun refreshState() {
        refreshes++
    }
}
