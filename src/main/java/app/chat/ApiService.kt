package app.chat

import app.device.ThreadPool
import app.gateway.ConversationNotFoundException
import app.gateway.EncryptedHttpClient
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.braravo.core.models.BaseModel
import com.braravo.core.models.SessionInfo
import com.braravo.core.models.User

/**
 * Base API service with session management and request retry logic.
 *
 * Provides common utilities used by all domain service objects in this package.
 */
abstract class ApiService {

    /**
     * Responses are parsed with the model layer's shared Gson instance, so they follow the same
     * rules as the models.
     */
    val gson: Gson = BaseModel.getGson()

    /** Returns the current session (token), or null if not logged in. */
    open val session: SessionInfo?
        get() = AuthService.currentSession

    /** Returns the current user, or null if not logged in. */
    open val user: User?
        get() = AuthService.currentUser

    /** Returns the background thread pool. */
    open val threadPool: ThreadPool
        get() = THREAD_POOL

    /** The background thread pool, under the names the services' callers use. */
    @JvmName("threadPoolOf")
    fun getThreadPool(): ThreadPool = threadPool

    fun taskPool(): ThreadPool = threadPool

    @JvmName("currentUserOf")
    fun getCurrentUser(): User? = user

    /**
     * Subclasses must return their API group name (e.g. "chat").
     */
    abstract val serviceName: String

    /**
     * Perform a safe HTTP POST with automatic retry.
     *
     * - On [ConversationNotFoundException] with "SessionInvalidError": re-login
     *   via `tokenLogin()` and retry (up to 3 times).
     * - On any other exception: wait one second and retry up to [maxRetries] times.
     *
     * @param method     The API method/command.
     * @param body       The JSON body.
     * @param apiVersion API version string (e.g. "v1").
     * @param maxRetries Maximum number of retry attempts for non-session errors.
     * @param attempt    Number of attempts already made.
     * @return The raw response JsonObject, or null if the server returned nothing.
     */
    @JvmOverloads
    fun safePost(
        method: String,
        body: JsonObject,
        apiVersion: String = "v1",
        maxRetries: Int = 0,
        attempt: Int = 0
    ): JsonObject? {
        try {
            val httpClient = EncryptedHttpClient.getInstance()
            // The token is read again on every attempt, so a retry after a re-login sends the new
            // session token.
            httpClient.token = session?.token
            val resultStr = EncryptedHttpClient.getInstance().sendDefault(
                serviceName,
                method,
                body,
                apiVersion
            ) ?: return null
            return gson.fromJson(resultStr, JsonObject::class.java)
        } catch (ex: Exception) {
            // Session-invalid errors are retried even when maxRetries is 0; only the attempt
            // counter limits them.
            if (ex is ConversationNotFoundException &&
                "SessionInvalidError" == ex.errorCode
            ) {
                // The attempt count is shared with other retries, so earlier retries use up this
                // budget; from attempt 0, at most 3 re-logins happen.
                if (attempt >= 3) throw ex  // Max 3 re-auth retries
                // Re-authenticate, then retry
                AuthService.threadPool.submit(
                    false, "AuthService.tokenLogin",
                    TokenLoginTask()
                ).get()
                // The login task is awaited before this call, so the retry runs with the new
                // session.
                return safePost(method, body, apiVersion, maxRetries, attempt + 1)
            }

            // With the default maxRetries of 0, the first failure is rethrown; with 3, the request
            // is sent at most 4 times.
            if (attempt >= maxRetries) throw ex

            // Brief pause before retry for non-session errors
            try {
                // An interrupt during the pause is swallowed and the retry still runs.
                Thread.sleep(1000)
            } catch (ignored: InterruptedException) {
                // Ignore
            }
            return safePost(method, body, apiVersion, maxRetries, attempt + 1)
        }
    }

    companion object {
        /**
         * Every service shares this one pool unless it overrides threadPool.
         */
        val THREAD_POOL: ThreadPool = ThreadPool.quadPool
    }
}
