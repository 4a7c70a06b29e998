package app.call2

import app.call.Call
import app.contacts.ops.ConsumerHolder

class DurationUpdateRefC(private val receiver: CallPresenter) : (Call, String) -> Unit {
    override operator fun invoke(p1: Call, p2: String) {
        // Each message from the call is forwarded to the cached view as ConsumerHolder kind 2,
        // along with the call and the text.
        this.receiver.applyToCached(ConsumerHolder(2, p1, p2))
    }

    // Handlers for the same presenter compare equal so a new instance can remove the registered one.
    override fun equals(other: Any?): Boolean =
        other is DurationUpdateRefC && other.receiver == this.receiver

    /**
     * The hash follows equals, so lookups stay consistent across instances.
     */
    override fun hashCode(): Int = this.receiver.hashCode()
}
