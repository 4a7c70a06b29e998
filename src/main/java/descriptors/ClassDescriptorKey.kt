/*
 * Wraps a descriptor so it can act as a key. Equality and hash code follow the wrapped descriptor
 * alone, and getType and toString both use its r() result.
 */
package descriptors

import wc.B_2

class ClassDescriptorKey(private val descriptor: Cb.e_2) : ParentContext, Keyed {
    val declaration: Cb.e_2 = descriptor

    override fun classDescriptor(): Cb.e_2 {
        return descriptor
    }

    override fun getType(): B_2 {
        return descriptor.r()
    }

    override fun equals(other: Any?): Boolean {
        return descriptor == (other as? ClassDescriptorKey)?.descriptor
    }

    override fun hashCode(): Int {
        return descriptor.hashCode()
    }

    override fun toString(): String {
        return "Class{${descriptor.r()}}"
    }
}
