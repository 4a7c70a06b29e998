/*
 * Runs one of four jobs chosen by the integer type, casting target to the class that job needs.
 * Type 0 tells a CallPresenter that its service disconnected, and type 1 drains a TaskQueue on the
 * calling thread. Type 2 makes one deferred deep link fetch and keeps retry bookkeeping in the
 * manager's config. Any other type sends consent settings through a ConsentSender's service. Every
 * branch casts target unchecked, so the type and target passed to the constructor must agree or
 * run throws ClassCastException.
 */
package app.dispatch

import analytics.ConsentSender
import analytics.DeferredLinkFetcher
import analytics.DeferredLinkManager
import analytics.LinkRetryTask
import android.os.RemoteException
import java.util.logging.Level
import tasklog.TaskLog
import taskqueue.TaskQueue

class DispatchRunnable(
    val type: Int,
    val target: Any
) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                val controller = target as CallPresenter
                controller.onDisconnected("Service disconnected")
            }

            1 -> {
                val queue = target as TaskQueue
                while (true) {
                    // Only the removal of the next item happens under the queue's monitor, so
                    // other threads can enqueue while a task runs. A null item ends the loop and
                    // the runnable returns.
                    val item = synchronized(queue) { queue.nextItem() } ?: break
                    val subject = item.task
                    // The logging check is read once per item, so the start, failure and finish
                    // messages for one item are either all written or all skipped. startNanos
                    // stays -1 when logging is off and is then never read.
                    val logging = TaskQueue.logger.isLoggable(Level.FINE)
                    val startNanos = if (logging) System.nanoTime() else -1L
                    if (logging) TaskLog.log(item, subject, "starting")
                    // The flag is set only after execute returns, so the finally block logs
                    // "failed" only when an exception escapes. The rethrow then ends the loop and
                    // skips the "finished" message.
                    var completedNormally = false
                    try {
                        try {
                            TaskQueue.execute(queue, item)
                        } catch (e: Throwable) {
                            // Hands this runner back to the backend before the failure propagates.
                            queue.backend.execute(this)
                            throw e
                        }
                        completedNormally = true
                    } finally {
                        if (logging && !completedNormally) {
                            TaskLog.log(item, subject, "failed a run in ${TaskLog.formatDuration(System.nanoTime() - startNanos)}")
                        }
                    }
                    if (logging) TaskLog.log(item, subject, "finished run in ${TaskLog.formatDuration(System.nanoTime() - startNanos)}")
                }
            }

            2 -> {
                val fetcher = target as DeferredLinkFetcher
                fetcher.fetch()
                val manager = fetcher.manager as DeferredLinkManager
                val config = manager.config
                val logger = manager.logger
                DeferredLinkManager.prepareConfig(config)
                val retrieved = config.deepLinkRetrieved
                // A retrieved flag that is already true means a later run takes the debug branch
                // and does not count as a retry.
                if (!retrieved.get()) {
                    val retryCounter = config.retryCounter
                    // The old count is compared after the counter is stored as count + 1. Runs
                    // that see 0 through 4 schedule a retry, so a run that sees 5 stores 6, gives
                    // up and sets retrieved so that no later run retries.
                    val count = retryCounter.get()
                    retryCounter.set(1L + count)
                    if (count >= 5L) {
                        DeferredLinkManager.prepare(logger)
                        logger.warnings.log("Permanently failed to retrieve Deferred Deep Link. Reached maximum retries.")
                        retrieved.set(true)
                    } else {
                        // The retry task is created once and then reused for every later schedule
                        // call on this fetcher.
                        if (fetcher.retryTask == null) {
                            fetcher.retryTask = LinkRetryTask(fetcher, manager, 0)
                        }
                        fetcher.retryTask.schedule(0L)
                    }
                } else {
                    DeferredLinkManager.prepare(logger)
                    logger.debug.log("Deferred Deep Link already retrieved. Not fetching again.")
                }
            }

            else -> {
                val sender = target as ConsentSender
                val manager = sender.manager as DeferredLinkManager
                val svc = sender.service
                if (svc == null) {
                    val logger = manager.logger
                    // prepare is called on the logger before each use, in this branch and in the
                    // catch below.
                    DeferredLinkManager.prepare(logger)
                    logger.errors.log("Failed to send Dma consent settings to service")
                } else {
                    try {
                        // markSent runs only after sendConsent returns normally. A RemoteException
                        // leaves the sender unmarked and is only logged.
                        svc.sendConsent(sender.buildSettings(false))
                        sender.markSent()
                    } catch (e: RemoteException) {
                        val logger = manager.logger
                        DeferredLinkManager.prepare(logger)
                        logger.errors.logException(e, "Failed to send Dma consent settings to the service")
                    }
                }
            }
        }
    }
}
