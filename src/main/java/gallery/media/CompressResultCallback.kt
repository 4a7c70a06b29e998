/*
 * Takes a compression result code and output path and posts a CallMessageTask with them, the id
 * and the input path to the main handler, which answers result.
 */
package gallery.media

import io.flutter.plugin.common.MethodChannel
import kotlin.jvm.internal.Ref

class CompressResultCallback(
	val manager: MediaManager,
	val compressInfo: Ref.ObjectRef<String>,
	val result: MethodChannel.Result,
	val inputPath: String
) : (Int, String) -> Unit {

	override fun invoke(first: Int, output: String) {
		val progress = first
		MediaManager.mainHandler.post(CallMessageTask(manager, compressInfo, output, progress, result, inputPath))
	}
}
