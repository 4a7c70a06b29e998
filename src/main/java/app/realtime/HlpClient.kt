/*
 * Implements the realtime client over HTTP long polling through EncryptedHttpClient. Connecting
 * first subscribes the session's topics with a blocking request. Only if that succeeds does it
 * mark the client started, watch network changes and launch a TaskRunner thread; connectivity is
 * then the started flag combined with network availability. Every request goes through
 * requestLongPoll, which parses the reply and, depending on the error, retries after a re-login or
 * a 2 s pause.
 */
package app.realtime

import android.content.Context
import android.util.Log
import app.chat.AuthService
import app.chat.TokenLoginTask
import app.device.NetworkUtil
import app.device.ThreadPool
import app.gateway.ConversationNotFoundException
import app.gateway.EncryptedHttpClient
import app.network.NetworkChangeReceiver
import app.runner.TaskRunner
import app.braravo.EnvironmentConfig
import app.braravo.BraraVoAppHolder
import com.google.gson.JsonObject
import com.braravo.core.models.SessionInfo
import com.braravo.core.models.SubTopic
import app.device.NetworkType
import com.google.gson.JsonArray

class HlpClient(type: Int = 0) : RealtimeClient() {

    /**
     * Set by doConnect after the initial subscribe succeeds and cleared by disconnect; isConnected
     * depends on it.
     */
    var started: Boolean = false
    val context: Context
    val timeoutMillis: Int
    val httpClient: EncryptedHttpClient

    override fun getClientName(): String =
        "HLPClient"

    init {
        // The application must already be registered in the holder; a null there throws here.
        val application = BraraVoAppHolder.getInstance().application!!
        httpClient = EncryptedHttpClient.getInstance()

        // Reads the environment configuration; the value itself is not needed here
        EnvironmentConfig.config

        context = application
        timeoutMillis = 400
    }

    override fun doConnect(timeoutMillis: Int) {
        if (!isConnected() && !explicitlyDisconnected) {
            try {
                // A missing session, or one with no subs, skips the subscribe request but still
                // starts the client.
                val info = sessionSource.get() as SessionInfo?
                val subs = info?.subs
                if (subs != null) {
                    subscribeTopics(subs)
                }
                Log.d("HLPClient", "HLPClient.doConnect(): Subscribed topics successfully")
            } catch (e: Exception) {
                // Any failure, including one rethrown by requestLongPoll after its retries, leaves
                // started false, so isConnected stays false and a later doConnect runs the whole
                // sequence again.
                Log.w("HLPClient", "HLPClient.doConnect(): Failed to subscribe topics")
                return
            }

            // Rechecked because explicitlyDisconnected may have changed during the blocking
            // subscribe request above.
            if (!explicitlyDisconnected) {
                started = true
                NetworkChangeReceiver.addListener(
                        this::handleNetworkChanges,
                        context
                )
                val taskRunner = TaskRunner(9, this)
                Thread(taskRunner).start()
            }
        }
    }

    override fun disconnect(timeoutMillis: Int) {
        started = false
        NetworkChangeReceiver.removeListener(this::handleNetworkChanges, context)
    }

    private fun handleNetworkChanges(networkType: NetworkType) {
        // Only the loss of every network counts as an error; switching between network types is
        // ignored.
        if (networkType == NetworkType.NONE) {
            onConnectionError(RuntimeException("No network connection!"))
        }
    }

    override fun isConnected(): Boolean =
        started && NetworkUtil.isNetworkAvailable


    override fun subscribe(topic: SubTopic) {
        // Returns at once; the request runs on the pool and its result or error stays in the
        // discarded future.
        ThreadPool.quadPool.submit<Any>(false, "HLPClient.subscribe", ClientCallable(0, this, topic))
    }

    override fun unsubscribe(topic: SubTopic?) {

    }

    override fun resubscribe(topicList: List<SubTopic>) {
        ThreadPool.quadPool.submit<Any>(false, "HLPClient.subscribeAll", ClientListCallable(0, this, topicList))
    }

    fun requestLongPoll(
            command: String,
            jsonData: JsonObject?,
            timeoutMillis2: Int,
            attempt: Int,
            httpTimeoutMillis: Int
    ): JsonObject? {
        try {
            // A null body from the HTTP client returns null without retrying; otherwise the text
            // is parsed with the shared jsonParser.
            val result = this.httpClient.request(
                    "longpoll",
                    command,
                    jsonData,
                    "v1",
                    isLongPoll = true,
                    httpTimeoutMillis = httpTimeoutMillis
            ) ?: return null

            return jsonParser.fromJson(JsonObject::class.java, result) as JsonObject?
        } catch (e: Exception) {
            // A SessionInvalidError triggers a synchronous token login and a retry with the fresh
            // token, up to three re-logins; attempt counts these and plain retries together.
            if (e is ConversationNotFoundException && e.errorName == "SessionInvalidError") {
                if (attempt >= 3) {
                    throw e
                }
                AuthService.instance.taskPool().submit(false, "AuthService.tokenLogin", TokenLoginTask()).get()
                val tmpSession = AuthService.currentSession
                httpClient.token = if (tmpSession != null) tmpSession.token else null
                return requestLongPoll(
                        command,
                        jsonData,
                        timeoutMillis2,
                        attempt + 1,
                        httpTimeoutMillis
                )
            } else if (attempt >= timeoutMillis2) {
                throw e
            } else {
                // Other errors wait 2 s and retry while attempt is below timeoutMillis2, used here
                // as a retry count: with 3, attempts 0 through 3 give four tries before the error
                // is rethrown, and with 0 nothing is retried.
                try {
                    Thread.sleep(2000)
                } catch (ignore: InterruptedException) {
                    // Interruption restores the thread's flag and gives up with the original
                    // request error rather than the InterruptedException.
                    Thread.currentThread().interrupt()
                    throw e
                }
                return requestLongPoll(
                        command,
                        jsonData,
                        timeoutMillis2,
                        attempt + 1,
                        httpTimeoutMillis
                )
            }
        }
    }

    /** One long-poll command with no body, e.g. "events", waiting at most 65 s for its answer. */
    fun sendSubscribe(command: String): JsonObject? = requestLongPoll(command, null, 0, 0, 65000)

    fun subscribeTopics(topicList: List<SubTopic>) {
        val jsonObject = JsonObject()
        val jsonArray = JsonArray()
        for (subTopic in topicList) {
            val jsonObject2 = JsonObject()
            jsonObject2.addProperty("key", subTopic.key)
            jsonObject2.addProperty("topic", subTopic.topic)
            jsonArray.add(jsonObject2)
        }
        jsonObject.add("subs", jsonArray)
        // The whole list goes in one request; mask 108 keeps the body and the retry limit 0, so
        // only session re-logins are retried.
        requestWithDefaults(this, "subscribe", jsonObject, 0, 108)
    }

    companion object {
        // Bits of defaultsMask select default values for the corresponding arguments
        @JvmStatic
        fun requestWithDefaults(
                client: HlpClient,
                command: String,
                jsonData: JsonObject?,
                timeoutMillis2: Int,
                defaultsMask: Int
        ): JsonObject? {
            return client.requestLongPoll(
                    command,
                    if ((defaultsMask and 2) != 0) null else jsonData,
                    if ((defaultsMask and 16) != 0) 0 else timeoutMillis2,
                    0,
                    if ((defaultsMask and 64) == 0) 65000 else 0
            )
        }
    }
}
