package app.sequences

import android.util.Log

/**
 * Runs once the stored login has been restored at start; it is the success side of the failure
 * handler that logs "LOCAL LOGIN: FAILED".
 */
class Sequencer(val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        Log.i("BraraVoApp", "LOCAL LOGIN: SUCCESS - $value")
    }
}
