/*
 * A descriptor context tied to a declaration. It passes a receiver type and an optional parent to
 * ContextBase and returns a possibly null member scope.
 */
package descriptors

import app.rules.ContextBase
import wc.B_2

class DeclarationContext(
    val declarationDescriptor : Cb.a_2,
    receiverType: B_2,
    private val scope: fc.f_2?,
    parent: ParentContext?) : ContextBase(receiverType, parent), DescriptorContext {
    override fun memberScope(): fc.f_2? {
        return scope
    }



    override fun toString(): String {
        return "Cxt { $declarationDescriptor }"
    }
}
