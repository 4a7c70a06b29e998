/*
 * Exercises the media scanner plugin over MediaProvider, seeded row by row with small image files
 * written to the cache directory. The tests cover album and item listing, paging, file copies and
 * thumbnails, and error replies for paths not in the store. They also cover video compression with
 * progress events and cancelling, and the media permission request. Compression runs on
 * Robolectric's shadow extractor and codecs. The decoder waits on a semaphore, so a test can hold
 * a job mid-run and cancel it there. Replies are collected by Dart, which runs the main looper
 * until each one arrives.
 */
package plugins

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ContentValues
import android.content.pm.PackageManager
import android.media.MediaFormat
import android.provider.MediaStore
import io.flutter.plugin.common.EventChannel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Semaphore

/** J29 and J31: albums, pages, items, files and thumbnails of the media scanner, video compression; its media permission request. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaScannerPluginTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var dart: Dart

    @Before
    fun setUp() {
        // Routes the MediaStore authority to MediaProvider, whose images view selects rows from
        // the files table by media type.
        Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY)
        dart = Dart(context)
    }

    private fun call(method: String, args: Any? = null) = dart.call("medias_scanner", method, args)

    /** An image file of album b1 ("Camera"), taken at taken. */
    private fun image(id: Int, taken: Long, title: String? = "img$id"): File {
        // The file holds three bytes; tests only need it to exist and compare copies against these
        // bytes.
        val file = File(context.cacheDir, "img$id.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The row goes in through the files uri, because MediaProvider sends every write to the
        // files table.
        context.contentResolver.insert(MediaStore.Files.getContentUri("external"), ContentValues().apply {
            put("_id", id)
            put("_data", file.path)
            put("_display_name", file.name)
            put("title", title)
            put("bucket_id", "b1")
            put("bucket_display_name", "Camera")
            // datetaken and date_added both get taken, so ordering by either one gives the same
            // newest-first order.
            put("datetaken", taken)
            put("date_added", taken)
            put("media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
            put("width", "640")
            put("height", "480")
        })
        return file
    }

    @Test
    fun listsAlbumsItemsAndThumbnails() {
        val older = image(1, 1000)
        val newer = image(2, 2000)
        // A row whose file is gone is left out.
        image(3, 3000).delete()
        // So is a row without a title, and the rows after it are still read.
        image(4, 4000, title = null)

        // The length is 2 because rows 3 (file deleted) and 4 (no title) are left out.
        val albums = call("getGalleryNameList").value
        assertEquals(mapOf("data" to listOf(mapOf("id" to "b1", "name" to "Camera", "length" to 2, "isAll" to false))), albums)
        // Items come newest first: taken at 2000 before taken at 1000.
        assertEquals(listOf(newer.path, older.path), call("getImageListWithPathId", "b1").value)
        // An album with no rows answers null, not an empty list.
        assertNull(call("getImageListWithPathId", "b9").value)

        // Thumbnail arguments are the item's path, then width and height, all as strings.
        val thumbnail = call("getThumbBytesWithId", listOf(newer.path, "100", "100")).value as ByteArray
        assertTrue(thumbnail.isNotEmpty())
        // Types are looked up by row id, and id 9 has no row, so its place in the list holds null.
        assertEquals(listOf("image", null), call("getAssetTypeWithIds", listOf("1", "9")).value)
    }

    @Test
    fun pagesItemsNewestFirstAndCopiesAnItemsFile() {
        // Images 1, 2 and 3, taken at 1000, 2000 and 3000.
        val (first, second, third) = listOf(1, 2, 3).map { image(it, it * 1000L) }
        // Page 0 of size 2, across all albums, holds the two newest items.
        assertEquals(listOf(third.path, second.path), call("getImageListByPage", mapOf("page" to 0, "size" to 2)).value)
        // Page 1 of size 2 in album b1 holds the one item left, the oldest.
        assertEquals(listOf(first.path), call("getImageListByPage", mapOf("pathId" to "b1", "page" to 1, "size" to 2)).value)

        // The reply is the path of a copy whose bytes match the item's file.
        val copy = call("getFullFileWithId", first.path).value as String
        assertEquals(first.readBytes().toList(), File(copy).readBytes().toList())
        // An item added after the index was loaded is found too.
        assertTrue((call("getFullFileWithId", image(4, 4000).path).value as String).isNotEmpty())
        // A path with no row answers null here, whereas thumbnail and video info answer such a
        // path with an error.
        assertNull(call("getFullFileWithId", "/no/such.jpg").value)
    }

    @Test
    fun listenCallsAndItemsNotInTheStoreAreAnswered() {
        // All four listen and unlisten calls answer with a null value.
        assertNull(call("addListenMediaChange").value)
        assertNull(call("removeListenMediaChange").value)
        assertNull(call("addListenContactChange").value)
        assertNull(call("removeListenContactChange").value)
        // Each of these two calls reports its own error code.
        assertEquals("thumbnail", call("getThumbBytesWithId", listOf("/no/such.jpg", "100", "100")).errorCode)
        assertEquals("VideoInfo", call("getInfoVideoId", "/no/such.mp4").errorCode)
    }

    @Test
    fun compressesAVideoWithProgressEventsAndCancelsOne() {
        // A 64x48 video track whose samples are read 1 KB at a time: four samples. The decoder makes
        // each into a planar YUV frame once the gate lets it, the encoder keeps what it is given.
        val video = File(context.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(4096)) }
        // Every data source the extractor opens resolves to the clip's path, so the shadow
        // extractor finds the track added below.
        DataSource.setFileDescriptorTransform { _, _ -> video.path }
        val format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 64, 48)
        // The track lasts 1 s, given in microseconds as MediaFormat keys expect.
        format.setLong(MediaFormat.KEY_DURATION, 1_000_000)
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.path), format, ByteArray(4096))
        // One planar 4:2:0 frame of 64x48 takes 64*48*3/2 = 4608 bytes. The byte pattern makes the
        // frames recognisable in the output.
        val frame = ByteArray(64 * 48 * 3 / 2) { (it * 7).toByte() }
        // Starts with no permits, so the decoder blocks until the test releases some.
        val gate = Semaphore(0)
        // The decoder takes 1024-byte inputs and makes one frame per call, but only when the input
        // is not empty. Each call first takes a permit from the gate.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, ShadowMediaCodec.CodecConfig(1024, frame.size) { input, output ->
            gate.acquireUninterruptibly()
            if (input.hasRemaining()) output.put(frame)
        })
        // The encoder copies its input straight through, so the output file is the decoded frames
        // end to end.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, ShadowMediaCodec.CodecConfig(frame.size, frame.size) { input, output ->
            output.put(input)
        })
        val progress = CopyOnWriteArrayList<JSONObject>()
        // Subscribes to the media event channel with the argument "progress". Each event arrives
        // as a JSON object string.
        dart.engine.dartExecutor.listen("medias_scanner/events-media", "progress", object : EventChannel.EventSink {
            override fun success(event: Any?) { progress.add(JSONObject(event as String)) }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
            override fun endOfStream() {}
        })

        // Gives enough permits for the whole first run, so that run never blocks.
        gate.release(100)
        val output = call("compressVideo", listOf(video.path, "", "v1")).value as String
        // The output is four copies of the frame in order.
        assertEquals(List(4) { frame.toList() }.flatten(), File(output).readBytes().toList())
        // There are five progress events, all tagged with job id v1 and the output path, and the
        // last one reports 1.0.
        assertEquals(5, progress.size)
        assertTrue(progress.all { it.getString("id") == "v1" && it.getString("output") == output })
        assertEquals(1.0, progress.last().getDouble("progress"), 0.0)

        // With no permits left, the second run blocks inside the decoder.
        gate.drainPermits()
        // Sent without waiting for the reply, so the test can act while the job is held.
        val cancelled = dart.engine.dartExecutor.callFromDart("medias_scanner", "compressVideo", listOf(video.path, "", "v2"))
        // A thread queued on the gate means the job is stalled mid-decode.
        await { gate.hasQueuedThreads() }
        // Cancelling a job that is still running answers true.
        assertEquals(true, call("compressCancel", "v2").value)
        // Lets the stalled job go on, after which it replies with the cancel error.
        gate.release(100)
        await { cancelled.done }
        assertEquals("Resizer cancel", cancelled.errorMessage)
        // Only the first run's output is in the output directory, so the cancelled run left no
        // file there.
        assertEquals(listOf(File(output).name), File(output).parentFile!!.list()!!.toList())
        // Once v2 has ended, cancelling it again answers false.
        assertEquals(false, call("compressCancel", "v2").value)
    }

    @Test
    fun aPartialMediaGrantCountsAsGrantedAndADenialIsAnError() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Attaching the activity gives the plugin one through which to request permissions.
        dart.engine.attachToActivity(activity)

        // Not awaited: the reply stays pending until the permission result is delivered.
        val denied = dart.engine.dartExecutor.callFromDart("medias_scanner", "requestPermission", null)
        val asked = shadowOf(activity).lastRequestedPermission
        // Image and video read permissions are asked for in one request.
        assertEquals(listOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO), asked.requestedPermissions.toList())
        assertFalse(denied.done)
        // Denying both permissions completes the pending call with the Permission error code.
        dart.engine.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        assertEquals("Permission", denied.errorCode)

        // Android 14's "selected photos" grant alone answers at once.
        shadowOf(context).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        assertEquals(1, call("requestPermission").value)
    }
}
