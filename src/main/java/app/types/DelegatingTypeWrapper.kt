/*
 * A CallSignaling that takes its delegate value, label and unwrapped form from one fixed
 * CachedValue.
 */
package app.types

abstract class DelegatingTypeWrapper(
    val delegate: CachedValue
) : CallSignaling() {

    final override fun getDelegateValue(): CachedValue = delegate

    final override fun unwrap(): CallSignaling = CallSignalings.wrap(delegate.getUnwrapped())

    final override fun getLabel(): String? = delegate.getStringValue()
}
