package random2

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import random.RandomProvider

// Thread-local Java Random instance, using ThreadLocalRandom
class ThreadLocalRandomSource : RandomProvider() {

    /**
     * Each thread gets its own instance from current(); never pass the returned Random to another
     * thread.
     */
    override fun newRandom(): Random = ThreadLocalRandom.current()
}
