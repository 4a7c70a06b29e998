// Stands in for kotlin-stdlib's per-thread java.util.Random holder: each thread's first get()
// makes a new Random.
package random

import java.util.Random

class RandomThreadLocal : ThreadLocal<Random>() {
    override fun initialValue(): Random = Random()
}
