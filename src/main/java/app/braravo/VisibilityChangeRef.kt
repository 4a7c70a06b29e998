/*
 * Adapts onVisibilityChanged to the tracker's (Boolean, Boolean) listener type.
 */
package app.braravo

class VisibilityChangeRef(private val receiver: MessengerApp): (Boolean, Boolean) -> Unit {
    override fun invoke(p1: Boolean, p2: Boolean) {
        receiver.onVisibilityChanged(p1, p2)
    }
}
