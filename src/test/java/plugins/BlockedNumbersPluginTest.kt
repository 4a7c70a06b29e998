/*
 * Calls the "blocked_numbers" channel through Dart under a plain Application, so
 * BraraVoApplication's start does not run. BlockedNumbersProvider is registered under the
 * platform's blocked-number authority before each test. One test blocks, lists, checks and
 * unblocks numbers; the other checks that a missing number argument gives an error reply.
 */
package plugins

import android.app.Application
import android.provider.BlockedNumberContract
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** J28: numbers are blocked, listed, checked and unblocked through the blocked-numbers plugin. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BlockedNumbersPluginTest {
    /**
     * A new Dart is made in each setUp, after the provider is registered.
     */
    private lateinit var dart: Dart

    @Before
    fun setUp() {
        Robolectric.setupContentProvider(BlockedNumbersProvider::class.java, BlockedNumberContract.AUTHORITY)
        dart = Dart(RuntimeEnvironment.getApplication())
    }

    private fun call(method: String, args: Any? = null) = dart.call("blocked_numbers", method, args)

    @Test
    fun blocksListsChecksAndUnblocks() {
        // Entries that are not strings are left out.
        assertEquals(null, call("addBlockedNumbers", mapOf("numbers" to listOf("555-0100", 7, "555-0101"))).value)
        // The listing keeps the numbers in the order they were added, with the 7 left out.
        assertEquals(listOf("555-0100", "555-0101"), call("getBlockedNumbers").value)
        assertEquals(true, call("isNumberBlocked", mapOf("number" to "555-0100")).value)

        call("unblockNumbers", mapOf("numbers" to listOf("555-0100")))
        assertEquals(false, call("isNumberBlocked", mapOf("number" to "555-0100")).value)
        // Unblocking removes only the numbers named and leaves the others blocked.
        assertEquals(listOf("555-0101"), call("getBlockedNumbers").value)
    }

    @Test
    fun aMissingNumberIsAnError() {
        // Both a check and an add without the number argument reply with the error code
        // "flutter_contacts_error".
        assertEquals("flutter_contacts_error", call("isNumberBlocked", emptyMap<String, Any>()).errorCode)
        assertEquals("flutter_contacts_error", call("addBlockedNumbers", emptyMap<String, Any>()).errorCode)
    }
}
