/*
 * Hands each thread the Random that a ThreadLocal holds for it.
 */
package random

import java.util.Random

class ThreadLocalRandomProvider : RandomProvider(){

    private val threadRandom : ThreadLocal<Random> = RandomThreadLocal()

    override fun random(): Random {
        return threadRandom.get()
    }

}
