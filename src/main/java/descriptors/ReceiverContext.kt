/*
 * Like a declaration context but always rootless: ContextBase gets a null parent, and both the
 * declaration and the member scope may be null.
 */
package descriptors

import app.rules.ContextBase
import wc.B_2

class ReceiverContext(
    val declaration: Cb.e_2?,
    receiverType: B_2,
    private val scope: fc.f_2?,
) : ContextBase(receiverType, null), DescriptorContext {

    override fun memberScope(): fc.f_2? {
        return scope
    }

    override fun toString(): String {
        return "${type}: Ctx { $declaration }"
    }
}
