/*
 * Runs one of three jobs picked by taskType on the thread that calls run. Type 0 starts a
 * transcode of the video at the first argument into the cache and stores its future in
 * manager.pendingFutures under the id in the third argument, which both callbacks carry. Type 1
 * answers the paths of one album from manager.itemsByBucketId. Any other type turns the item found
 * in manager.itemsByPath into PNG thumbnail bytes, falling back to Glide when the loaders give no
 * bitmap, and posts answers through mainHandler.
 */
package gallery.media

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import app.channels2.ResultReplier
import app.tasks2.ActionRunnable
import app.tasks2.ErrorReplyTask
import app.thumbnail.ThumbnailLoader
import bitmaps.BitmapCompressListener
import callbacks.ResizeErrorTask
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import formats.TranscodeParams
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.IOException
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import listeners.TranscodeListener
import replies.ReplyTask
import resize.ResizeOption
import resize.VideoResizeOption
import sd.MediaKind
import sd.ResolutionType
import transcoder.TranscodeJob
import transcoder.Transcoder
import util.ThreadUtils

class MediaTask(
		val call: MethodCall,
		val manager: MediaManager,
		val result: MethodChannel.Result,
		val taskType: Int,
) : Runnable {

	override fun run() {
		when (taskType) {
			0 -> { // 视频压缩
				val list = call.arguments as List<String>
				val arg0 = list[0]
				val arg1 = list[1]
				// The id sits in one ObjectRef shared by the result and progress callbacks, so
				// both report the same value.
				val id = Ref.ObjectRef<String>()
				id.element = list[2]

				val outputDir: String = manager.context.cacheDir.path + "/BraraVo/"
				File(outputDir).mkdirs()
				val outputFile = File(outputDir, "HD${System.currentTimeMillis()}.mp4")

				val option = VideoResizeOption(VideoResizeOption.Defaults().viewType)

				val builder = ResizeOption.Builder()
				builder.mediaType = MediaKind.VIDEO
				builder.videoResizeOption = option
				builder.targetPath = arg0
				val mediaKind = builder.mediaType
				val targetPath = builder.targetPath
				val options = ResizeOption(
						mediaKind,
						builder.videoResizeOption,
						targetPath = targetPath,
						outputPath = outputFile.absolutePath,
						callback = CompressResultCallback(manager, id, result, arg0),
						progress = CompressProgressCallback(id, arg0, manager))

				val futures = manager.pendingFutures
				val key = id.element
				var future: Future<Void>? = null

				// mediaKind was set to VIDEO just above; the other branches leave future null.
				when (mediaKind) {
					MediaKind.IMAGE -> {

					}

					MediaKind.VIDEO -> {
						// Video resize
						val pfd: FileDescriptor? = try {
							FileInputStream(File(targetPath)).fd
						} catch (e: IOException) {
							null
						}
						val param = if (options.videoResizeOption != null) {
							// ** The `viewType` currently is not being used. **
							val viewType = ResolutionType.AS720
							TranscodeParams(2000000, 128000, 2) // 压缩视频
						} else {
							TranscodeParams(1000000, 128000, 1)
						}

						val output = options.outputPath
						val outputFile = File(output!!)

						try {
							// createNewFile returns false if the file already exists. After an
							// IOException the error is posted and no transcode is
							// submitted.
							val created: Boolean = outputFile.createNewFile()
						} catch (e: IOException) {
							ThreadUtils.post(ResizeErrorTask(options, -1, options.targetPath))
							return
						}

						// Transcoder 单例，首次使用时创建
						if (Transcoder.instance == null) {
							// Checked again inside the lock so threads that passed the first check
							// together still make one instance.
							synchronized(Transcoder::class.java) {
								if (Transcoder.instance == null) {
									Transcoder.instance = Transcoder()
								}
							}
						}
						val transcoder = Transcoder.instance
						val callback = TranscodeListener(12, options)
						// Without a looper on this thread, such as a pool thread, the main looper
						// is used for the job's handler.
						val looper = Looper.myLooper() ?: Looper.getMainLooper()
						val handler = Handler(looper)
						val futureReference = AtomicReference<Future<Void>>()
						future = transcoder.executor.submit(TranscodeJob(handler, callback, pfd, output, param, futureReference))
						// The job receives its own future through this reference only once submit
						// has returned.
						futureReference.set(future)
					}

					else -> {

					}
				}

				// Stored even when null, so a later compressCancel for this id answers false.
				futures[key] = future
			}

			1 -> {
				val mediaId = call.arguments as String
				// An unknown album id gives a null list, not an empty one; this branch does not
				// reload.
				val files: ArrayList<String>? = manager.itemsByBucketId[mediaId]?.let { medias ->
					val files = ArrayList<String>(medias.size)
					for (media in medias) {
						files.add(media.path)
					}
					files
				}

				MediaManager.mainHandler.post(ListResultTask(result, files, 0))
			}
			
			else -> {
				val handler = MediaManager.mainHandler
				val arguments = call.arguments as List<String>
				val mediaPath = arguments[0]

				var mediaEntity = manager.itemsByPath[mediaPath]
				// The media store is reloaded when the cache is empty or lacks this path. If the
				// path is still missing afterwards, an error is posted to result.
				if (manager.itemsByPath.isEmpty() || mediaEntity == null) {
					manager.reloadMediaStore()
				}
				mediaEntity = manager.itemsByPath[mediaPath]
				if (mediaEntity != null) {
					val mediaType = mediaEntity.mediaType
					val width = Integer.parseInt(arguments[1])
					val height = Integer.parseInt(arguments[2])
					val context = manager.context
					val id = mediaEntity.id.toLong()

					val path = mediaEntity.path
					// targetSize is the larger stored side, 1000 when unknown; example: 1080 by
					// 1920 gives 1920 and so quality 95.
					var targetSize = mediaEntity.width?.toInt() ?: 1000
					val height0 = mediaEntity.height?.toInt() ?: 1000
					if (targetSize <= height0) {
						targetSize = height0
					}

					// PNG is lossless, so Bitmap.compress ignores quality; it also goes to
					// BitmapCompressListener on the Glide path.
					val quality: Int = if (targetSize < 1100) {
						100
					} else if (targetSize < 1500) {
						98
					} else if (targetSize < 2050) {
						95
					} else {
						90
					}

					try {
						val bitmap: Bitmap? = when (mediaType) {
							MediaType.Image -> ThumbnailLoader.loadThumbnail(context, id, path, width, height)
							MediaType.Video -> ThumbnailLoader.loadVideoThumbnail(context, id, path, width, height)
							else -> null
						}

						val data = Ref.ObjectRef<ByteArray?>()
						if (bitmap != null) {
							ByteArrayOutputStream().use { stream ->
								val math: Boolean = bitmap.compress(Bitmap.CompressFormat.PNG, quality, stream)
								data.element = stream.toByteArray()
								// The bitmap is recycled once its bytes are copied out.
								bitmap.recycle()
							}
						}

						if (data.element == null) {
							// Without bytes, Glide loads the content uri and get() blocks this
							// thread until it finishes; nothing is posted here, the listener holds
							// the replier and quality, and a failed load makes get() throw into
							// the Exception branch.
							val uri = MediaManager.contentUriFor(id.toString(), mediaType)
							val replier = ResultReplier(1, result)
							Glide.with(context)
									.asBitmap()
									.load(uri)
									.priority(Priority.IMMEDIATE)
									.listener(BitmapCompressListener(replier, quality))
									.submit()
									.get()
						} else {

							// Send data back
							handler.post(ActionRunnable(23, result, data))
						}
					} catch (outOfMemoryError: OutOfMemoryError) {
						// Out of memory gets its own reply, separate from the other errors.
						handler.post(ReplyTask(4, result))
						outOfMemoryError.printStackTrace()
					} catch (e: Exception) {
						handler.post(ErrorReplyTask(19, result))
						e.printStackTrace()
					}
				} else {
					handler.post(ErrorReplyTask(19, result))
				}
			}
		}
	}
}
