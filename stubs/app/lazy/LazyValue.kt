// Stands in for kotlin-stdlib's SynchronizedLazyImpl (what `by lazy` makes): the value initializer
// gives, made once, on first use.
package app.lazy

class LazyValue<T>(initializer: () -> T) : Lazy<T> by lazy(initializer)
