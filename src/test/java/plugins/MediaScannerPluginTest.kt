package plugins

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ContentValues
import android.content.pm.PackageManager
import android.provider.MediaStore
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
import java.io.File

/** J29 and J31: albums, items and thumbnails of the media scanner; its media permission request. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaScannerPluginTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var dart: Dart

    @Before
    fun setUp() {
        Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY)
        dart = Dart(context)
    }

    private fun call(method: String, args: Any? = null) = dart.call("medias_scanner", method, args)

    /** An image file of album b1 ("Camera"), taken at taken. */
    private fun image(id: Int, taken: Long): File {
        val file = File(context.cacheDir, "img$id.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        context.contentResolver.insert(MediaStore.Files.getContentUri("external"), ContentValues().apply {
            put("_id", id)
            put("_data", file.path)
            put("_display_name", file.name)
            put("title", "img$id")
            put("bucket_id", "b1")
            put("bucket_display_name", "Camera")
            put("datetaken", taken)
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

        val albums = call("getGalleryNameList").value
        assertEquals(mapOf("data" to listOf(mapOf("id" to "b1", "name" to "Camera", "length" to 2, "isAll" to false))), albums)
        assertEquals(listOf(newer.path, older.path), call("getImageListWithPathId", "b1").value)
        assertNull(call("getImageListWithPathId", "b9").value)

        val thumbnail = call("getThumbBytesWithId", listOf(newer.path, "100", "100")).value as ByteArray
        assertTrue(thumbnail.isNotEmpty())
        assertEquals(listOf("image", null), call("getAssetTypeWithIds", listOf("1", "9")).value)
    }

    @Test
    fun aPartialMediaGrantCountsAsGrantedAndADenialIsAnError() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        dart.engine.attachToActivity(activity)

        val denied = dart.engine.dartExecutor.callFromDart("medias_scanner", "requestPermission", null)
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO), asked.requestedPermissions.toList())
        assertFalse(denied.done)
        dart.engine.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        assertEquals("Permission", denied.errorCode)

        // Android 14's "selected photos" grant alone answers at once.
        shadowOf(context).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        assertEquals(1, call("requestPermission").value)
    }
}
