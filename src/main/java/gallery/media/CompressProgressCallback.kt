/*
 * Sends compression progress to the manager's event sink as a JSON string with the current id from
 * compressInfo, the input, output, type "compress" and progress; nothing is sent while no sink is
 * set.
 */
package gallery.media

import kotlin.jvm.internal.Ref
import org.json.JSONObject

class CompressProgressCallback(
        val compressInfo: Ref.ObjectRef<String>,
        val inputPath: String,
        val manager: MediaManager
) : (Double, String) -> Unit {

    override fun invoke(first: Double, output: String) {
        val progress = first
        val json = JSONObject()
                .put("id", compressInfo.element)
                .put("input", inputPath)
                .put("output", output)
                .put("type", "compress")
                .put("progress", progress)

        manager.eventSink?.success(json.toString())
    }
}
