/*
 * Answers the gallery method-channel calls from MediaStore data held in memory: reloadMediaStore
 * fills a newest-first item list and maps by path and by album, and indexBuckets groups the list
 * by album id. Most calls run on ioPool or workerPool and post their answer to mainHandler. The
 * album list and album id calls hold this manager's lock and always reload before grouping, since
 * grouping reads the name-to-id map the reload fills. Other calls reload only when the map they
 * read is empty, so they may see an earlier reload's data. Compression futures stay in
 * pendingFutures until compressCancel removes them.
 */
package gallery.media

import android.content.ContentResolver
import android.content.ContentValues
import android.graphics.Bitmap
import android.os.Environment
import app.glue.ActionRunnable as GalleryReply
import app.tasks2.ActionRunnable as ReplyRunnable
import app.tasks3.DeferredAction
import app.thumbnail.ThumbnailLoader
import gallery.GalleryAlbum
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import media.DispatchTask
import replies.ReplyTask
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION_CODES
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.util.Log
import androidx.annotation.RequiresApi
import app.runner.TaskRunner
import io.flutter.plugin.common.EventChannel
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.Future
import java.util.concurrent.FutureTask
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import scan.ScanBatchTask
import tasks.ConnectedTask

/**
 * In-memory indexes of MediaStore images and videos, rebuilt by reloadMediaStore. They are plain
 * HashMaps; the album list, album ids and album images rebuild and read them under this manager's
 * lock.
 */
class MediaManager(val context: Context) {
    val storageHelper = StorageHelper(context)
    /**
     * True only on API level 29 itself, not on later levels; getInfoImageId reports it as "Yes" or
     * "No".
     */
    val isAndroidQ = (Build.VERSION.SDK_INT == 29)
    /**
     * Transcode futures by compression id, written by MediaTask's compression branch; the value is
     * null when no transcode was submitted for that id.
     */
    val pendingFutures = HashMap<String, Future<Void>?>()

    /**
     * "_id" appears twice here and in videoProjection; reloadMediaStore joins both lists and drops
     * repeats with distinct before querying.
     */
    val imageProjection = listOf(
            "_display_name",
            "_data",
            "_id",
            "_id",
            "title",
            "bucket_id",
            "bucket_display_name",
            "datetaken",
            "width",
            "height",
            "orientation",
            "media_type",
            "date_added"
    ).toTypedArray()

    val videoProjection = listOf(
            "_display_name",
            "_data",
            "_id",
            "_id",
            "title",
            "bucket_id",
            "bucket_display_name",
            "datetaken",
            "duration",
            "width",
            "height",
            "media_type",
            "date_added"
    ).toTypedArray()

    val bucketProjection = listOf(
            "bucket_id",
            "bucket_display_name"
    ).toTypedArray()

    /**
     * Receives the JSON progress events of CompressProgressCallback; while it is null those events
     * are dropped.
     */
    var eventSink: EventChannel.EventSink? = null

    /**
     * 存放全部媒体
     */
    val mediaItems: ArrayList<MediaItem> = ArrayList()

    /**
     * Album id to that album's items in mediaItems order, newest first; only indexBuckets fills
     * it, and reloadMediaStore leaves it as it was.
     */
    val itemsByBucketId: HashMap<String, ArrayList<MediaItem>> = HashMap()

    /**
     * Keyed by display name, so two albums with the same name share one entry, the last row read
     * wins, and indexBuckets files both albums' items under that one id.
     */
    val bucketIdByName: HashMap<String, String?> = HashMap()
    val bucketNameById: HashMap<String?, String> = HashMap()

    /**
     * Item id to its thumbnail file path, filled by getImageThumbListWithPathId; reloadMediaStore
     * leaves it, and only releaseCache clears it.
     */
    val pathCache: HashMap<String, String> = HashMap()
    /**
     * File path to its item, rebuilt by reloadMediaStore; when two rows share a path the later one
     * replaces the earlier.
     */
    val itemsByPath: HashMap<String, MediaItem> = HashMap()
    
    /**
     * Returns a copy of the item in the cache folder named after its id plus an underscore,
     * reusing a file already there without reading MediaStore again.
     */
    fun getCachedFile(mediaId: String, mediaType: MediaType): File? {
		val cacheFile = File(context.cacheDir, "${mediaId}_")
		if (cacheFile.exists()) {
			return cacheFile
		}
		
		val contentResolver = context.contentResolver
		val contentUriFor = MediaManager.contentUriFor(mediaId, mediaType)
		// contentUriFor gives Uri.EMPTY for a type other than Image, Video and Audio, and such
		// items get null.
		if (contentUriFor != Uri.EMPTY) {
			try {
				contentResolver.openInputStream(contentUriFor).use { ins ->
					FileOutputStream(cacheFile).use { fo ->
						if (ins != null) {
							ins.copyTo(fo)
						}
					}
				}
				return cacheFile
			} catch (e: Exception) {
				// The partial file is deleted so the exists check above cannot later return it as
				// a finished copy.
				cacheFile.delete()
				return null
			}
		}
		return null;
	}

	/**
	 * Splits the list into four slices run as ScanBatchTasks on workerPool and returns the future
	 * of a ConnectedTask given the slice futures. Example: 10 files give r = 2 and slices [0,2),
	 * [2,4), [4,6), [6,10), the last taking the remainder.
	 */
	fun scanInBatches(files: List<String>): FutureTask<Any?> {
		val threadCount = 4
		val totalFiles = files.size

		if (totalFiles >= threadCount) {
			val result = ArrayList<Future<Any?>>()
			val r = totalFiles / threadCount

			for (i in 0 until threadCount) {

				val furt = (i + 1) * r

				val start = i * r
				val end = if (i == threadCount - 1) {
					totalFiles
				} else {
					furt
				}

				Log.i("img_count", "max = $totalFiles , start = $start , end = $end")

				val list = files.subList(start, end)
				val futureTask: FutureTask<Any?> = FutureTask(ScanBatchTask(list, storageHelper))
				result.add(futureTask)
				workerPool.execute(futureTask)
			}

			// Run all background tasks
			val futureTask = FutureTask(ConnectedTask(3, result))
			workerPool.execute(futureTask)
			return futureTask
		} else {
			// Under four files, none included, there is no slicing: one EndCallTask in a
			// TaskRunner is posted to mainHandler and its future returned.
			val futureTask = FutureTask(EndCallTask(files, this, totalFiles))
			val r1 = TaskRunner(17, futureTask)

			mainHandler.post(r1)

			return futureTask
		}
	}


	fun reloadMediaStore() {
		var cursor: Cursor? = null
		// Everything is cleared before querying, so a null cursor, an empty result or a failure
		// leaves the indexes empty or partly filled.
		mediaItems.clear()
		bucketIdByName.clear()
		bucketNameById.clear()
		itemsByPath.clear()
		
		try {
			val queryUri = MediaStore.Files.getContentUri("external")

			val cr: ContentResolver = context.contentResolver

			val projections = imageProjection + videoProjection
			val select: String = "bucket_id IS NOT NULL AND media_type = 1 OR media_type = 3 "

			val sortOrder: String = "datetaken DESC"

			val pro = projections.distinct().toTypedArray()

			cursor = cr.query(queryUri, pro, select, null, sortOrder)

			if (cursor == null) {
				return
			}

			val num = cursor.count

			Log.i("MediaStore", "queryUri = $queryUri")
			Log.i("MediaStore", "num = $num")

			if (num == 0) {
				cursor.close()
				return
			}

			val idCol = cursor.getColumnIndex("_id")
			val dataCol = cursor.getColumnIndex("_data")
			val orientationCol = cursor.getColumnIndex("orientation")
			val titleCol = cursor.getColumnIndex("title")
			val bucketIdCol = cursor.getColumnIndex("bucket_id")
			val bucketNameCol = cursor.getColumnIndex("bucket_display_name")
			val dateAddedCol = cursor.getColumnIndex("date_added")
			val displayNameCol = cursor.getColumnIndex("_display_name")
			val mediaTypeCol = cursor.getColumnIndex("media_type")
			val widthCol = cursor.getColumnIndex("width")
			val heightCol = cursor.getColumnIndex("height")
			val durationCol = cursor.getColumnIndex("duration")

			while (cursor.moveToNext()) {
				val id = cursor.getString(idCol)
				val path = cursor.getString(dataCol)
				val dateAdded = cursor.getString(dateAddedCol)
				val mediaType = cursor.getInt(mediaTypeCol)
				val displayName = cursor.getString(displayNameCol)

				val isImage = mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
				var bucketId: String? = ""
				var bucketName: String? = ""
				var title: String? = ""
				var orientation = "0"
				var duration: String? = ""
				// Both branches read album and title; only images read orientation, defaulting to
				// "0" when null, and only videos read duration.
				if (isImage) {
					bucketId = cursor.getString(bucketIdCol)
					bucketName = cursor.getString(bucketNameCol)
					title = cursor.getString(titleCol)
					val orientationTmp = cursor.getString(orientationCol)
					orientation = orientationTmp ?: "0"
				} else {
					bucketId = cursor.getString(bucketIdCol)
					bucketName = cursor.getString(bucketNameCol)
					title = cursor.getString(titleCol)
					duration = cursor.getString(durationCol)
				}
				val width = cursor.getString(widthCol)
				val height = cursor.getString(heightCol)

				val type = if (isImage) {
					MediaType.Image
				} else {
					MediaType.Video
				}

				// A row with a null path, id, bucket name, title or display name is skipped.
				val item = MediaItem(
						path ?: continue,
						id ?: continue,
						path,
						bucketName ?: continue,
						title ?: continue,
						dateAdded,
						type,
						width,
						height,
						orientation,
						displayName ?: continue)

				// Rows whose file is gone from disk are dropped before the album maps are written,
				// so an album with no file left gets no entry.
				val dataFile = File(path)
				if (!dataFile.exists()) {
					continue
				}

				mediaItems.add(item)

				bucketIdByName[bucketName] = bucketId

				bucketNameById[bucketId] = bucketName

				itemsByPath[path] = item
			}
			cursor.close()
		} catch (e: Exception) {
			cursor?.close()
			Log.e("MediaScanner", "Error getting data info " + e)
		}
	}

	/** Groups mediaItems by album id into itemsByBucketId. */
	private fun indexBuckets() {
		itemsByBucketId.clear()
		for (item in mediaItems) {
			// The album is found through its name because the MediaItem built in reloadMediaStore
			// is not given the bucket id.
			val bucketId = bucketIdByName[item.bucketName] ?: continue
			// Items keep mediaItems order inside each album, so each album list is newest first.
			itemsByBucketId.getOrPut(bucketId) { ArrayList() }.add(item)
		}
	}

	private fun reloadAndIndex() {
		// The order matters: indexBuckets reads mediaItems and bucketIdByName, which
		// reloadMediaStore has just refilled.
		reloadMediaStore()
		indexBuckets()
	}

	/** The albums with their item counts. */
	fun getGalleryNameList(call: MethodCall, result: MethodChannel.Result) {
		ioPool.execute {
			synchronized(this) {
				reloadAndIndex()
				val albums = ArrayList<GalleryAlbum>()
				for ((bucketId, items) in itemsByBucketId) {
					albums.add(GalleryAlbum(bucketId, bucketNameById[bucketId].orEmpty(), items.size))
				}
				mainHandler.post(GalleryReply(albums, result, null, 12))
			}
		}
	}

	/** The album ids, answered to result when there is one. */
	fun getGalleryIdList(result: MethodChannel.Result?) {
		ioPool.execute {
			synchronized(this) {
				reloadAndIndex()
				if (result != null) mainHandler.post(ReplyTask(2, result, ArrayList(itemsByBucketId.keys)))
			}
		}
	}

	/** The paths of one album's items; the argument is the album id. */
	fun getImageListWithPathId(call: MethodCall, result: MethodChannel.Result) {
		workerPool.execute {
			synchronized(this) {
				// A reload happens only when no album index exists, so paths may predate
				// MediaStore changes; MediaTask runs inline to read the index under the same lock.
				if (itemsByBucketId.isEmpty()) reloadAndIndex()
				MediaTask(call, this, result, 1).run()
			}
		}
	}

	/** The paths of every image and video, newest first. */
	fun getAllImageList(result: MethodChannel.Result) {
		ioPool.execute {
			reloadMediaStore()
			mainHandler.post(ReplyRunnable(25, result, ArrayList(mediaItems.map { it.path })))
		}
	}

	/**
	 * One page of item paths, newest first: "page" (from 0) of "size" items, of album "pathId"
	 * or of all albums. With onlyGetFirstPage the first page is given, with onlyGetFristPath only
	 * the page's first path.
	 */
	fun getImageListByPage(call: MethodCall, result: MethodChannel.Result, onlyGetFirstPage: Boolean, onlyGetFristPath: Boolean) {
		ioPool.execute {
			// Defaults are 50 items and page 0. Example: size 50, page 2 skips 100 rows; from
			// Android R the query applies limit and offset, before R the cursor moves to row 99
			// and reads 50 more.
			val size = call.argument<Int>("size") ?: 50
			val page = if (onlyGetFirstPage) 0 else call.argument<Int>("page") ?: 0
			val bucketId = call.argument<String>("pathId")
			var where = "(media_type = 1 OR media_type = 3)"
			val args = ArrayList<String>()
			if (bucketId != null) {
				where += " AND bucket_id = ?"
				args.add(bucketId)
			}
			val paths = ArrayList<String>()
			val uri = MediaStore.Files.getContentUri("external")
			val cursor = if (Build.VERSION.SDK_INT >= VERSION_CODES.R) {
				context.contentResolver.query(uri, arrayOf("_data"), queryArgs(size, page * size, where, args.toTypedArray()), null)
			} else {
				context.contentResolver.query(uri, arrayOf("_data"), where, args.toTypedArray(), "date_added DESC")
			}
			cursor?.use {
				val skip = if (Build.VERSION.SDK_INT >= VERSION_CODES.R) 0 else page * size
				// moveToPosition fails when the result has fewer rows than skip, and the page
				// comes back empty.
				if (skip == 0 || it.moveToPosition(skip - 1)) {
					// Null paths are passed over; before R the loop reads on until the page is
					// full, while from R the query has already capped the rows.
					while (paths.size < size && it.moveToNext()) it.getString(0)?.let(paths::add)
				}
			}
			val answer = if (onlyGetFristPath) ArrayList(paths.take(1)) else paths
			mainHandler.post(ReplyRunnable(25, result, answer))
		}
	}

	/**
	 * Makes a thumbnail file (200 by 200 at most) of each item of an album (the argument) and
	 * answers their paths; each is kept in pathCache under its item's id.
	 */
	fun getImageThumbListWithPathId(call: MethodCall, result: MethodChannel.Result) {
		ioPool.execute {
			if (itemsByBucketId.isEmpty()) reloadAndIndex()
			val dir = File(context.cacheDir, "thumbs")
			dir.mkdirs()
			val paths = ArrayList<String>()
			for (item in itemsByBucketId[call.arguments as String].orEmpty()) {
				val thumb = File(dir, "${item.id}.png")
				if (!thumb.exists()) {
					// An item for which the loader gives no bitmap is left out, so the answer can
					// be shorter than the album.
					val bitmap = when (item.mediaType) {
						MediaType.Video -> ThumbnailLoader.loadVideoThumbnail(context, item.id.toLong(), item.path, 200, 200)
						else -> ThumbnailLoader.loadThumbnail(context, item.id.toLong(), item.path, 200, 200)
					} ?: continue
					FileOutputStream(thumb).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
				}
				pathCache[item.id] = thumb.path
				paths.add(thumb.path)
			}
			mainHandler.post(ReplyRunnable(25, result, paths))
		}
	}

	/** The thumbnail paths made for the item ids in the argument list. */
	fun getThumbPath(call: MethodCall, result: MethodChannel.Result) {
		ioPool.execute(DeferredAction(call, this, result, 9))
	}

	/** PNG bytes of a thumbnail; the arguments are [path, width, height]. */
	fun getThumbBytesWithId(call: MethodCall, result: MethodChannel.Result) {
		ioPool.execute(MediaTask(call, this, result, 2))
	}

	/**
	 * Runs the same MediaTask branch as getThumbBytesWithId, so it takes the same [path, width,
	 * height] arguments.
	 */
	fun createThumbWithPathId1(call: MethodCall, result: MethodChannel.Result) {
		ioPool.execute(MediaTask(call, this, result, 2))
	}

	/** PNG bytes of a thumbnail of an album's item; the arguments are [album id, index, width, height]. */
	fun createThumbWithPathIdAndIndex(call: MethodCall, result: MethodChannel.Result) {
		ioPool.execute {
			val args = call.arguments as List<*>
			if (itemsByBucketId.isEmpty()) reloadAndIndex()
			// The index arrives as a string and is parsed; an unknown album or an index outside
			// its list answers null.
			val item = itemsByBucketId[args[0] as String]?.getOrNull((args[1] as String).toInt())
			if (item == null) {
				mainHandler.post(ReplyTask(2, result, null))
			} else {
				// A new call with the item's path first lets MediaTask find it in itemsByPath;
				// width and height pass through unchanged, and MediaTask parses them with
				// parseInt.
				MediaTask(MethodCall(call.method, listOf(item.path, args[2], args[3])), this, result, 2).run()
			}
		}
	}

	/** Size, orientation, date and file size of an image; the argument is its path. */
	fun getInfoImageId(call: MethodCall, result: MethodChannel.Result) {
		ioPool.execute {
			val path = call.arguments as String
			// A path missing from a non-empty itemsByPath does not trigger a reload; its answer
			// then has null width, height and date, orientation "0", and File.length gives 0 for a
			// missing file.
			if (itemsByPath.isEmpty()) reloadMediaStore()
			val item = itemsByPath[path]
			val info = HashMap<String, String?>()
			info["id"] = path
			info["width"] = item?.width
			info["height"] = item?.height
			info["orientation"] = item?.orientation ?: "0"
			info["datetk"] = item?.dateTaken
			info["realPath"] = path
			info["fileSize"] = File(path).length().toString()
			info["androidQ"] = if (isAndroidQ) "Yes" else "No"
			mainHandler.post(ReplyRunnable(24, result, info))
		}
	}

	/** Size, orientation, date, length and file size of a video; the argument is its path. */
	fun getInfoVideoId(call: MethodCall, result: MethodChannel.Result) {
		ioPool.execute(GalleryReply(call, this, result, 13))
	}

	/** A copy of an item's file in the cache; the argument is its path. */
	fun getFullFileWithId(call: MethodCall, result: MethodChannel.Result) {
		ioPool.execute(DispatchTask(call, this, result, 12))
	}

	/** Compresses a video; the arguments are [path, _, id], progress goes to the event sink. */
	fun compressVideo(call: MethodCall, result: MethodChannel.Result) {
		workerPool.execute(MediaTask(call, this, result, 0))
	}

	/** Cancels the compression of id (the argument); answers whether one was pending. */
	fun compressCancel(call: MethodCall, result: MethodChannel.Result) {
		// Runs on the calling thread; remove returns null both for an unknown id and for one
		// stored with a null future, so both answer false, and cancel(true) interrupts a running
		// transcode.
		val future = pendingFutures.remove(call.arguments as String)
		future?.cancel(true)
		result.success(future != null)
	}

	/** Copies a video (the argument is its path) into the gallery's Movies; answers whether it worked. */
	fun saveVideoToGallery(call: MethodCall, result: MethodChannel.Result) {
		val file = File(call.arguments as String)
		// The copy runs on workerPool while a ReplyRunnable on ioPool is handed the FutureTask
		// itself together with result.
		val task = FutureTask {
			// The MIME type is always video/mp4 whatever the file is; the task yields true only
			// when MediaStore gave back a uri.
			copyToMediaStore(file, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Environment.DIRECTORY_MOVIES, "video/mp4") != null
		}
		workerPool.execute(task)
		ioPool.execute(ReplyRunnable(26, task, result))
	}

	/** Copies a file (the argument is its path) into Downloads; answers the copy's uri, or null. */
	fun saveDocument(call: MethodCall, result: MethodChannel.Result) {
		ioPool.execute {
			val file = File(call.arguments as String)
			// runCatching turns any exception into a null answer.
			val saved = runCatching {
				if (Build.VERSION.SDK_INT >= VERSION_CODES.Q) {
					copyToMediaStore(file, MediaStore.Downloads.EXTERNAL_CONTENT_URI, Environment.DIRECTORY_DOWNLOADS, null)?.toString()
				} else {
					// Before Q the file is copied straight into public Downloads, replacing one of
					// the same name, and the answer is a file path rather than a uri.
					val target = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), file.name)
					file.copyTo(target, overwrite = true).path
				}
			}.getOrNull()
			mainHandler.post(ReplyTask(2, result, saved))
		}
	}

	/**
	 * Inserts a MediaStore row and copies the file's bytes into it; from Q the folder goes in
	 * RELATIVE_PATH, before Q the full target path goes in DATA.
	 */
	private fun copyToMediaStore(file: File, collection: Uri, directory: String, mimeType: String?): Uri? {
		val values = ContentValues()
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
		mimeType?.let { values.put(MediaStore.MediaColumns.MIME_TYPE, it) }
		if (Build.VERSION.SDK_INT >= VERSION_CODES.Q) {
			values.put(MediaStore.MediaColumns.RELATIVE_PATH, directory)
		} else {
			values.put(MediaStore.MediaColumns.DATA, File(Environment.getExternalStoragePublicDirectory(directory), file.name).path)
		}
		val resolver = context.contentResolver
		// A failed insert or a null output stream gives null.
		val uri = resolver.insert(collection, values) ?: return null
		resolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } } ?: return null
		return uri
	}

	/** "image" or "video" for each item id of the argument list, null for an unknown id. */
	fun getAssetTypeWithIds(call: MethodCall, result: MethodChannel.Result) {
		ioPool.execute {
			if (mediaItems.isEmpty()) reloadMediaStore()
			val byId = mediaItems.associateBy { it.id }
			// Example: an Image item answers "image", the lowercased enum name; an id not in
			// mediaItems answers null.
			val types = ArrayList((call.arguments as List<*>).map { id -> byId[id]?.mediaType?.name?.lowercase() })
			mainHandler.post(ReplyTask(2, result, types))
		}
	}

	/** Drops every index and cached thumbnail path. */
	fun releaseCache() {
		// Runs without the lock and leaves pendingFutures and thumbnail files on disk as they are.
		mediaItems.clear()
		itemsByBucketId.clear()
		bucketIdByName.clear()
		bucketNameById.clear()
		pathCache.clear()
		itemsByPath.clear()
	}

	companion object {
		/**
		 * With one core thread and a 100-slot queue, threads up to four are added only once the
		 * queue is full, so tasks normally run one at a time; beyond that, execute throws
		 * RejectedExecutionException.
		 */
		@JvmField
		val workerPool: ThreadPoolExecutor =  ThreadPoolExecutor(1, 4, 2, TimeUnit.SECONDS, ArrayBlockingQueue(100))

		@JvmField
		val ioPool: ThreadPoolExecutor =  ThreadPoolExecutor(1, 4, 2, TimeUnit.SECONDS, ArrayBlockingQueue(100))

		/**
		 * Bound to the looper of the thread that first initializes this companion; the no-argument
		 * Handler constructor throws on a thread without one.
		 */
		@JvmField
		val mainHandler = Handler()
		
		/**
		 * Builds the Bundle form of query arguments: limit and offset paging, newest date_added
		 * first, and the given selection with its arguments; getImageListByPage uses it only from
		 * Android R.
		 */
		@JvmStatic
		@RequiresApi(VERSION_CODES.O)
		fun queryArgs(limit: Int, offset: Int, whereCondition: String, selectionArgs: Array<String>): Bundle {
			val args = Bundle()
			args.putInt(ContentResolver.QUERY_ARG_LIMIT, limit)
			args.putInt(ContentResolver.QUERY_ARG_OFFSET, offset)
			args.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, listOf("date_added").toTypedArray())
			args.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING)
			args.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, whereCondition)
			args.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs)
			return args
		}

		@JvmStatic
		fun contentUriFor(id: String, type: MediaType): Uri {
			val uri = when (type) {
				MediaType.Image -> {
					val img = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
					Uri.withAppendedPath(img, id)
				}
				MediaType.Video -> {
					val video = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
					Uri.withAppendedPath(video, id)
				}
				MediaType.Audio -> {
					val audio = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
					Uri.withAppendedPath(audio, id)
				}
				else -> Uri.EMPTY
			}
			return uri
		}
	}
    
}
