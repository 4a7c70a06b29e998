/*
 * Runs one of eight small jobs on three untyped arguments, with each kind casting them to the
 * types it expects. Kind 0 is the largest: it claims a request once, gives it an id from the
 * handler's nextId counter and inserts each subscription of a batch into a topic tree. The tree is
 * built from nodes that have a wildcard child, indexed ordinary children and two entry lists. The
 * request is then queued on the handler's pending list and run right away only when the handler
 * has no current request. The other kinds forward call durations, save text to shared storage,
 * choose between two runnables, cancel surface updates, or forward work to a dispatcher, a thread
 * pool or a method handler.
 */
package app.tasks4

import actions.ActionRunnable
import android.content.ContentValues
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import app.device.ThreadPool
import batches.BatchRequest
import app.call.Call as CallSession
import camera.SurfaceTracker
import capture.SurfaceKey
import channel.ChannelRequest
import checks.Checks
import gates.Gate
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import net.braravo.app.MainActivity
import paths.TopicIterator
import paths.TopicLevel
import replies.ResultRunnable
import requests.RequestState
import routing.MethodHandler
import streams.Completion
import app.tasks.Task
import threads.ThreadChecks
import topics.TopicFlow
import topics.TopicTree
import util.EntryList
import util.LevelIndex
import work.Callback
import work.Dispatcher
import java.io.File
import java.io.OutputStreamWriter
import java.nio.charset.Charset
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs one of several small actions, selected by [kind], on the three stored arguments.
 */
class SwitchRunnable(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int
) : Runnable {

    /**
     * Builds a kind-0 task that registers the batch's subscriptions for the request on the
     * handler.
     */
    constructor(
        handler: RequestHandler,
        request: FlowRequest,
        batch: BatchRequest
    ) : this(handler, request, batch, 0)

    /**
     * Builds a kind-6 task, so name, callable and continuation become the first, second and third
     * arguments.
     */
    constructor(
        pool: ThreadPool,
        name: String,
        callable: Callable<*>,
        continuation: Task<*>
    ) : this(name, callable, continuation, 6)

    override fun run() {
        // A kind whose arguments do not match the casts below throws ClassCastException when it
        // runs.
        when (kind) {
            0 -> {
                val handler = first as RequestHandler
                val request = second as RequestState
                val batch = third as BatchRequest
                val state = request.state as AtomicInteger
                // The state moves from 0 to 1 only once, so a request is registered at most once;
                // any other state skips registration and completes the subscriber.
                if (state.compareAndSet(0, 1)) {
                    // Each accepted request takes the next id, which tags every tree entry it
                    // creates and its queued request; for example, nextId 7 gives id 7 and leaves
                    // 8.
                    val id = handler.nextId
                    handler.nextId = id + 1
                    val flows = handler.flows
                    val flow = request as? TopicFlow
                    val subscriptions = batch.subscriptions
                    // Every subscription in the batch is inserted on its own, and all of them
                    // share the same id and flow.
                    for (i in 0 until subscriptions.size()) {
                        val tree = flows.tree
                        val subscription = subscriptions.get(i)
                        val entry = TopicTree.Entry(subscription, id, flow)
                        val iterator = TopicIterator.of(subscription.topic)
                        // The root is created on the first insertion, with no parent and no level.
                        var node: TopicTree.Node? = tree.root
                        if (node == null) {
                            node = TopicTree.Node(null, null)
                            tree.root = node
                        }
                        // Walk down the tree level by level, creating missing nodes on the way
                        while (node != null) {
                            // Each level that is read moves the walk one node down; wildcard
                            // levels use the single wildcardChild slot, and other levels are
                            // looked up in the children index.
                            if (iterator.hasNext()) {
                                iterator.next()
                                val next: TopicTree.Node
                                if (iterator.isWildcard()) {
                                    val wildcard = node.wildcardChild
                                    if (wildcard == null) {
                                        next = TopicTree.Node(node, iterator.current())
                                        node.wildcardChild = next
                                    } else {
                                        next = node.descend(wildcard, iterator)
                                    }
                                } else {
                                    val children = node.children
                                    val child: TopicTree.Node?
                                    if (children == null) {
                                        // A new children index is empty, so the lookup is skipped
                                        // and a new node is always created below.
                                        node.children = LevelIndex<TopicTree.Node, TopicLevel>(TopicTree.Node.KEY)
                                        child = null
                                    } else {
                                        child = children.get(iterator)
                                    }
                                    if (child == null) {
                                        next = TopicTree.Node(node, iterator.current())
                                        // The non-null assertion holds because children was either
                                        // already set or was created just above.
                                        node.children!!.put(next)
                                    } else {
                                        next = node.descend(child, iterator)
                                    }
                                }
                                node = next
                                continue
                            }
                            // Levels left over mean the entry matches everything below this node
                            if (iterator.position != iterator.levels.size) {
                                if (node.multiLevelEntries == null) {
                                    node.multiLevelEntries = EntryList()
                                }
                                node.multiLevelEntries!!.add(entry)
                            } else {
                                if (node.entries == null) {
                                    node.entries = EntryList()
                                }
                                node.entries!!.add(entry)
                            }
                            // Setting node to null ends the walk once the entry is stored, and the
                            // loop moves on to the next subscription.
                            node = null
                        }
                    }
                    // The request is queued only after all its subscriptions are in the tree.
                    val queued = QueuedRequest(batch, id, request as FlowRequest)
                    handler.pending.add(queued)
                    // The request becomes current and the handler runs at once only when nothing
                    // else is in progress; otherwise it waits in pending.
                    if (handler.current == null) {
                        handler.current = queued
                        handler.run()
                    }
                } else {
                    (request.subscriber as Completion).complete()
                }
            }
            1 -> {
                val session = first as CallSession
                val activity = second as MainActivity
                // Duration updates reach the channel only while the call has not ended; third is
                // sent as the argument.
                if (!session.isEndedState()) {
                    activity.methodChannel?.invokeMethod("onCallDurationChanged", third)
                }
            }
            2 -> {
                val activity = first as MainActivity
                val content = second as String
                val result = third as MethodChannel.Result
                try {
                    // On API 30 and later the text is written through MediaStore into the shared
                    // Download collection; older versions write the file directly under external
                    // storage.
                    if (Build.VERSION.SDK_INT >= 30) {
                        val values = ContentValues()
                        values.put("_display_name", "_scas")
                        values.put("mime_type", "text/plain")
                        values.put("date_added", System.currentTimeMillis())
                        values.put("relative_path", "Download/Talkbox")
                        val contentUri = MediaStore.Files.getContentUri("external")
                        // Removes any earlier row whose data path matches, so the insert below
                        // does not sit beside an older copy.
                        activity.contentResolver
                            .delete(contentUri, "_data like ?", arrayOf("%Download/Talkbox/_scas.txt%"))
                        val uri = activity.contentResolver.insert(contentUri, values)
                        // If insert or openOutputStream returns null, nothing is written and the
                        // code still goes on to the success reply.
                        if (uri != null) {
                            val stream = activity.contentResolver.openOutputStream(uri)
                            if (stream != null) {
                                try {
                                    OutputStreamWriter(stream, Charsets.UTF_8).use { writer ->
                                        writer.write(content)
                                        writer.flush()
                                    }
                                } catch (e: Exception) {
                                    // A failed write deletes the inserted row, so no partial file
                                    // remains, and then rethrows to the outer catch.
                                    activity.contentResolver.delete(uri, null, null)
                                    throw e
                                }
                            }
                        }
                    } else {
                        val dir = File(Environment.getExternalStorageDirectory(), "Download/Talkbox")
                        if (!dir.exists()) {
                            // The return value of mkdirs is not checked, so if creating the
                            // directory fails, the error shows up in writeText below.
                            dir.mkdirs()
                        }
                        File(dir, "_scas.txt").writeText(content, Charset.defaultCharset())
                    }
                    // Both replies are posted with runOnUiThread; ResultRunnable kind 1 follows a
                    // completed write, and TaskRunnable kind 11 receives the caught exception.
                    activity.runOnUiThread(ResultRunnable(1, result))
                } catch (e: Exception) {
                    activity.runOnUiThread(app.tasks.TaskRunnable(11, result, e))
                }
            }
            3 -> {
                val gate = first as Gate
                val runnable = second as Runnable
                val otherRunnable = third as Runnable
                // Exactly one of the two runnables runs, on the current thread, chosen by
                // gate.isReady.
                if (gate.isReady) {
                    runnable.run()
                } else {
                    otherRunnable.run()
                }
            }
            4 -> {
                val cancelled = first as AtomicBoolean
                val entry: SurfaceTracker.Entry = second as SurfaceTracker.EntryImpl
                val key = third as SurfaceKey
                // The main-thread check comes before any state changes.
                Checks.checkState(
                    "Surface update cancellation should only occur on main thread.",
                    ThreadChecks.isMainThread()
                )
                // The flag is set before the key is removed from both pending collections, first
                // the parent's and then the entry's own.
                cancelled.set(true)
                entry.parent.pending.remove(key)
                entry.pending.remove(key)
            }
            5 -> {
                val args = first as Dispatcher.Args
                val dispatcher = second as Dispatcher
                val callback = third as Callback
                // Forwards the stored key and payload to the dispatcher along with the callback.
                dispatcher.dispatch(args.key, args.payload, callback)
            }
            // Passes name, callable and continuation to ThreadPool.execute, in the order the
            // four-argument constructor stored them.
            6 -> ThreadPool.execute(first as String, second as Callable<*>, third as Task<*>)
            else -> {
                // Any kind outside 0 to 6 wraps the call and result in a ChannelRequest and hands
                // it to the handler with an ActionRunnable of kind 24 that holds the same handler
                // and request.
                val call = first as MethodCall
                val result = second as MethodChannel.Result
                val handler = third as MethodHandler
                val request = ChannelRequest(call, result)
                handler.handle(request, ActionRunnable(24, handler, request))
            }
        }
    }
}
