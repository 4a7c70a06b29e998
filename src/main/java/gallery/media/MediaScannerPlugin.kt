/*
 * Connects a Flutter app to Android media, storage, audio and permission services. Calls on the
 * "medias_scanner" method channel are routed by name in one of four ways: to a MediaManager, to an
 * AudioRouter, to a single-thread executor for recorder tasks, or handled inline for paths, window
 * flags and content observers. Any unmatched method name falls through to a runtime-permission
 * request, whose callback answers the caller's result at most once. Progress events reach Dart
 * only after a listener subscribes on the events channel with the argument "progress". Engine
 * attachment must come before activity attachment, because the activity hooks dereference the
 * AudioRouter created at engine attachment.
 */
package gallery.media

import android.Manifest
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.provider.MediaStore
import android.util.Log
import android.view.WindowManager
import androidx.core.content.ContextCompat
import compressor.ContextHolder
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.util.PathUtils
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class MediaScannerPlugin : MethodChannel.MethodCallHandler, FlutterPlugin, ActivityAware, EventChannel.StreamHandler {

    /**
     * Besides serving incoming calls, this channel is how the content observers and the
     * AudioRouter push calls back to Dart.
     */
    lateinit var channel: MethodChannel
    lateinit var context: Context
    private lateinit var activityBinding: ActivityPluginBinding
    /**
     * Stays null until onAttachedToEngine runs, so each repository!! call in onMethodCall depends
     * on the engine being attached first.
     */
    private var repository: MediaManager? = null
    var audioRouter: AudioRouter? = null
    lateinit var contentResolver: ContentResolver
    /**
     * Set only when onListen receives the "progress" argument, and mirrored into the repository so
     * both hold the same sink.
     */
    var eventSink: EventChannel.EventSink? = null

    /**
     * Has a single worker thread, so startRecorder and stopRecorder tasks run one after another in
     * submission order and never overlap.
     */
    private lateinit var executor: ExecutorService

    /**
     * Creates the executor, channels, repository and router in dependency order. AudioRouter needs
     * the channel built two lines earlier.
     */
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        executor = Executors.newSingleThreadExecutor()
        context = binding.applicationContext
        channel = MethodChannel(binding.binaryMessenger, "medias_scanner")
        channel.setMethodCallHandler(this)
        val eventChannel = EventChannel(binding.binaryMessenger, "medias_scanner/events-media")
        eventChannel.setStreamHandler(this)
        repository = MediaManager(context)
        audioRouter = AudioRouter(channel)
        contentResolver = context.contentResolver
    }

    /**
     * Hooks permission results from the activity and installs a placeholder callback.
     * requestPermissions later swaps in a callback bound to one specific call and result.
     */
    private fun setUpPermissions() {
        activityBinding.addRequestPermissionsResultListener(PermissionResultListener(this))
        permissionRequester.setCallback(object : PermissionCallback {
            override fun onGranted() {
            }

            override fun onDenied(deniedPermissions: ArrayList<String>, grantedPermissions: ArrayList<String>) {
                TODO("Not yet implemented")
            }
        })
        contentResolver = context.contentResolver
    }

    /**
     * The AudioManager is stored on AudioRouter's companion, so every AudioRouter instance shares
     * the one fetched from the current activity.
     */
    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activityBinding = binding
        setUpPermissions()
        audioRouter!!.activity = activityBinding.activity
        AudioRouter.audioManager = audioRouter!!.activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    /**
     * Any argument other than "progress" leaves the sink unset, so such a subscriber receives no
     * events.
     */
    override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
        if (arguments == "progress"){
            eventSink = events
            repository?.eventSink = eventSink
        }
    }

    /**
     * Clears both references so that the repository stops emitting into a closed stream.
     */
    override fun onCancel(arguments: Any?) {
        eventSink = null
        repository?.eventSink = null
    }

    /**
     * Nothing is released here, so activityBinding keeps pointing at the old binding until an
     * attach or reattach replaces it.
     */
    override fun onDetachedFromActivity() {
    }

    override fun onDetachedFromActivityForConfigChanges() {
    }

    /**
     * Unregisters both observers on teardown, whether or not Dart ever asked to listen, and stops
     * the recorder executor.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        contentResolver.unregisterContentObserver(contactObserver)
        contentResolver.unregisterContentObserver(mediaObserver)
        executor.shutdown()
    }

    // Whether ACCESS_MEDIA_LOCATION should be requested along with the media permissions
    private var needLocationPermission = false

    /**
     * Dispatches on the method name. Most branches answer the result synchronously, but recorder
     * calls answer from the executor thread and the else branch answers from a permission
     * callback.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "getGalleryNameList" -> {
                repository!!.getGalleryNameList(call, result)
            }
            "getImageListWithPathId" -> {
                repository!!.getImageListWithPathId(call, result)
            }
            "getAllImageList" -> {
                repository!!.getAllImageList(result)
            }
            "getImageListByPage" -> {
                repository!!.getImageListByPage(call, result, onlyGetFirstPage = false, onlyGetFristPath = false)
            }
            "getImageThumbListWithPathId" -> {
                repository!!.getImageThumbListWithPathId(call, result)
            }
            "getThumbPath" -> {
                repository!!.getThumbPath(call, result)
            }
            "getThumbBytesWithId" -> {
                repository!!.getThumbBytesWithId(call, result)
            }
            "createThumbWithPathId" -> {
                repository!!.createThumbWithPathId1(call, result)
            }
            "getInfoImageId" -> {
                repository!!.getInfoImageId(call, result)
            }
            "getInfoVideoId" -> {
                repository!!.getInfoVideoId(call, result)
            }
            "getFullFileWithId" -> {
                // Once any getFullFileWithId call runs on API 29+, this flag stays true. From then
                // on, later fall-through permission requests also ask for ACCESS_MEDIA_LOCATION.
                needLocationPermission = Build.VERSION.SDK_INT >= 29
                repository!!.getFullFileWithId(call, result)
            }
            "compressVideo" -> {
                // Stores the application context in ContextHolder before compression starts.
                ContextHolder.context = context
                repository!!.compressVideo(call, result)
            }
            "compressCancel" -> {
                repository!!.compressCancel(call, result)
            }
            "saveVideoToGallery" -> {
                repository!!.saveVideoToGallery(call, result)
            }
            "saveDocument" -> {
                repository!!.saveDocument(call, result)
            }
            "createThumbWithPathIdAndIndex" -> {
                repository!!.createThumbWithPathIdAndIndex(call, result)
            }
            "getAssetTypeWithIds" -> {
                repository!!.getAssetTypeWithIds(call, result)
            }
            "getTemporaryDirectory" -> {
                val dir = context.cacheDir
                val path = dir.toString()
                result.success(path)
            }
            "getApplicationDocumentsDirectory" -> {
                val path = PathUtils.getDataDirectory(context)
                result.success(path)
            }
            "getDownloadDirectory" -> {
                val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                val path = dir.toString()
                result.success(path)
            }
            "getStorageDirectory" -> {
                val dir = Environment.getExternalStorageDirectory()
                val path = dir.toString()
                result.success(path)
            }
            "scanMedias" -> {
                // Only the first list element is scanned. An empty list throws
                // IndexOutOfBoundsException before any broadcast is sent.
                val paths = call.arguments as List<Any>
                val path = paths[0] as String
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent.data = Uri.fromFile(File(path))
                context.sendBroadcast(intent)
                // Echoes the path back as soon as the broadcast is sent, without waiting for the
                // scan to finish.
                result.success(path)
            }
            "startRecorder" -> {
                // The task receives the result object, so the reply to Dart is sent from the
                // executor thread once the task finishes.
                executor.submit(AudioPathTask(this, call, result))
            }
            "stopRecorder" -> {
                executor.submit(AudioErrorTask(this, result))
            }
            "setUseFrontSpeaker" -> {
                val mode = call.arguments as Int
                audioRouter!!.setUseFrontSpeaker(mode)
                result.success(null)
            }
            "setSubscriptionDuration" -> {
                val mode = call.arguments as List<Double>
                audioRouter!!.setSubscriptionDuration(mode, result)
            }
            "addListenContactChange" -> {
                // Passing true for notifyForDescendants means changes to any single contact URI
                // under CONTENT_URI also trigger the observer.
                contentResolver.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactObserver)
                result.success(null)
            }
            "removeListenContactChange" -> {
                contentResolver.unregisterContentObserver(contactObserver)
                result.success(null)
            }
            "addListenMediaChange" -> {
                // One observer is registered on both video and image URIs, so the single
                // unregister in removeListenMediaChange removes both registrations.
                contentResolver.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, mediaObserver)
                contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mediaObserver)
                result.success(null)
            }
            "removeListenMediaChange" -> {
                contentResolver.unregisterContentObserver(mediaObserver)
                result.success(null)
            }
            "releaseMemCache" -> {
                repository!!.releaseCache()
                result.success(1)
            }
            "isScreenKeptOn" -> {
                // FLAG_KEEP_SCREEN_ON is tested by masking the window flags. Any nonzero result
                // means the flag is set.
                val isScreenKeepOn =
                    (activityBinding.activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0
                result.success(isScreenKeepOn)
            }
            "screenKeepOn" -> {
                // The "on" argument is required. If it is missing, the !! throws
                // NullPointerException and no result is sent.
                val first = call.argument<Boolean>("on")!!
                if (first) {
                    activityBinding.activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                } else {
                    activityBinding.activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
                result.success(null)
            }
            "openSetting" -> {
                // Answers Dart first, then opens the settings screen.
                result.success("")
                PermissionRequester.openAppSettings(context)
            }
            else -> {
                // Every unmatched method name, including "requestPermission" and
                // "getGalleryIdList", is handled here as a permission request.
                requestPermissions(call, result, needLocationPermission)
            }
        }
    }

    /**
     * Constructing the observer with a main-looper Handler delivers onChange on the main thread,
     * where invokeMethod is expected to be called. The constant map only tells Dart that something
     * changed.
     */
    inner class MediaObserver : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            val res = (mapOf("OK" to "OK"))
            channel.invokeMethod("onMediaChange", res)
        }
    }

    /**
     * Created when the plugin is constructed, so both register and unregister calls always have
     * the same instance to refer to.
     */
    private val mediaObserver = MediaObserver()

    inner class ContactObserver : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            val res = (mapOf("OK" to "OK"))
            channel.invokeMethod("onContactChange", res)
        }
    }

    private val contactObserver = ContactObserver()

    /**
     * This one requester holds a single callback slot. A new permission request replaces the
     * callback of any earlier request still pending.
     */
    val permissionRequester = PermissionRequester()

    /**
     * Builds the permission list for the running API level, binds a callback to this call, and
     * then either answers at once or shows the system dialog.
     */
    private fun requestPermissions(call: MethodCall, result: MethodChannel.Result, needLocationPermission: Boolean) {
        // Kept as a nullable var captured by the callback and nulled on first use. If onGranted
        // runs twice, for example via onDenied, the second run finds null and does not reply
        // again.
        var pendingResult: MethodChannel.Result? = result
        // For example, API 33 requests READ_MEDIA_IMAGES and READ_MEDIA_VIDEO, API 30 requests
        // only READ_EXTERNAL_STORAGE, and API 28 also adds WRITE_EXTERNAL_STORAGE.
        val permissions = when {
            Build.VERSION.SDK_INT >= 33 -> {
                arrayListOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
                )
            }
            Build.VERSION.SDK_INT >= 29 -> {
                arrayListOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            else -> {
                arrayListOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
        }
        val permissionRequester = permissionRequester
        permissionRequester.setActivity(activityBinding.activity)
        permissionRequester.setCallback(object : PermissionCallback {
            override fun onGranted() {
                Log.i("permission", "onGranted call.method = ${call.method}")
                val resultWrapper = pendingResult
                pendingResult = null
                // Only these two method names get a reply on grant: 1 for requestPermission, or
                // the gallery id list produced by the repository.
                if (call.method == "requestPermission") {
                    resultWrapper?.success((1))
                } else if (call.method == "getGalleryIdList") {
                    repository!!.getGalleryIdList(resultWrapper)
                }
            }

            override fun onDenied(
                deniedPermissions: ArrayList<String>,
                grantedPermissions: ArrayList<String>
            ) {
                Log.i("permission", "onDenied call.method = ${call.method}")
                // Partial photo access, where the user picked specific items, counts as granted,
                // so the call proceeds instead of failing.
                if (grantedPermissions.contains(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)) {
                    onGranted()
                } else {
                    val resultWrapper = pendingResult
                    pendingResult = null
                    resultWrapper?.error("Permission", "Don't have permission", "")
                }
            }
        })
        // ACCESS_MEDIA_LOCATION is added only if the app's own manifest declares it, since
        // requesting an undeclared permission cannot be granted.
        if (needLocationPermission && Build.VERSION.SDK_INT >= 29) {
            val requestedPermissions = context.packageManager.getPackageInfo(
                context.applicationInfo.packageName,
                PackageManager.GET_PERMISSIONS
            ).requestedPermissions
            // requestedPermissions can be null when the package declares no permissions, so it
            // falls back to an empty array.
            if ((requestedPermissions ?: emptyArray()).contains(Manifest.permission.ACCESS_MEDIA_LOCATION)) {
                permissions.add(Manifest.permission.ACCESS_MEDIA_LOCATION)
            }
        }
        // On API 34+, an existing user-selected grant skips the dialog and calls onGranted
        // synchronously. The callback!! is non-null because it was set just above.
        if (Build.VERSION.SDK_INT >= 34 && ContextCompat.checkSelfPermission(
            context,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            permissionRequester.callback!!.onGranted()
        } else {
            permissionRequester.requestPermissions(permissions.toTypedArray())
        }
        // Stores the application context in ContextHolder after the request has started or been
        // answered.
        ContextHolder.context = context
    }

    /**
     * Mirrors onAttachedToActivity for the recreated activity. Each pass through setUpPermissions
     * registers a fresh result listener on the new binding.
     */
    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activityBinding = binding
        setUpPermissions()
        audioRouter!!.activity = activityBinding.activity
        AudioRouter.audioManager = audioRouter!!.activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }
}
