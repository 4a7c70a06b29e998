package app.sequences

import org.junit.Assert.assertEquals
import org.junit.Test

class SequencesTest {
    @Test
    fun skipsAddUpAndAFilterKeepsTheItemsMatchingItsFlag() {
        val numbers = (1..10).asSequence()
        assertEquals(listOf(6, 7, 8, 9, 10), TakeSequence(numbers, 3).drop(2).toList())
        val even: (Int) -> Boolean = { it % 2 == 0 }
        assertEquals(listOf(1, 3, 5, 7, 9), FilteringSequence(numbers, false, even).toList())
        assertEquals(listOf(8, 10), FilteringSequence(TakeSequence(numbers, 6), true, even).toList())
    }
}
