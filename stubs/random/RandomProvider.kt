// Stands in for kotlin-stdlib's AbstractPlatformRandom: a kotlin.random.Random that draws its bits
// from a java.util.Random supplied by the subclass, through random() or newRandom().
package random

import java.util.Random

abstract class RandomProvider : kotlin.random.Random() {
    open fun random(): Random = newRandom()

    open fun newRandom(): Random = random()

    override fun nextBits(bitCount: Int): Int =
        if (bitCount == 0) 0 else random().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
}
