package app.chat

import android.util.Base64
import android.util.Log
import app.braravo.EnvironmentConfig
import app.realtime.RealtimeClient
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.braravo.core.models.Conversation
import com.braravo.core.models.EncryptMode
import com.braravo.core.models.MemberSharedKey
import com.braravo.core.models.User
import org.libsodium.jni.SodiumJNI
import app.tasks.Task
import app.utils.ListUtils

/**
 * Conversation service: fetching, creating and updating conversations.
 */
object ConversationService : ApiService(), RealtimeClient.Listener {

    /**
     * Keyed by server conversation id. It is filled by fetches, get-or-create and cache hits, and
     * read without going to the database.
     */
    val conversationCache = LinkedHashMap<Long?, Conversation>()
    val cache get() = conversationCache

    @JvmField
    val instance: ConversationService = this

    override val serviceName: String
        get() = "chat"

    override fun onMessage(jsonResult: JsonObject) {
        // Every frame must carry "type"; a missing field throws here.
        val type = jsonResult.get("type").asInt
        if (type == 1) {
            val commandData = jsonResult.get("result").asJsonObject
            val command = jsonResult.get("command").asString
            if ("OnMessageStats" == command) {
                var unreadMessages: JsonElement? = commandData.get("unreadMessages")
                // A JSON null is treated as absent, so the typed accessors are reached only for
                // real values.
                if (unreadMessages is JsonNull) unreadMessages = null
                if (unreadMessages != null) {
                    val stats = unreadMessages.asJsonObject
                    var conversationId: JsonElement? = stats.get("conversationId")
                    if (conversationId is JsonNull) conversationId = null
                    if (conversationId != null) {
                        conversationId.asLong
                        var serverId: JsonElement? = stats.get("userId")
                        if (serverId is JsonNull) serverId = null
                        if (serverId != null) {
                            serverId.asLong
                            user?.serverId
                        }
                    }
                }
            }
        }
    }

    override fun onConnectionChanged(isConnected: Boolean) {
    }

    /**
     * Stores a new encrypted shared key for the conversation and sends it to the server.
     * Cancels a pending reset if the current user requested it.
     */
    fun updateSharedKey(conversationId: Long, encryptedSharedKey: String) {
        // This blocks on the fetch (PreferLocal by default); if the conversation is not found,
        // nothing happens.
        val cachedConv = getConversation(conversationId).get() as Conversation?
        if (cachedConv != null) {
            // The key is saved locally before the post, so the local copy changes even if the
            // server call throws.
            cachedConv.setSharedKey(encryptedSharedKey)
            cachedConv.save()
            val convs = listOf(cachedConv)
            // POST to server
            val method = "updateConversationSharedKey"
            val body = JsonObject()
            val convMaps = JsonArray()
            for (c in convs) {
                val m = JsonObject()
                m.addProperty("conversationId", c.getServerId())
                m.addProperty("sharedKey", c.getSharedKey())
                convMaps.add(m)
            }
            body.add("sharedKeys", convMaps)
            // This uses the v2 API with up to 4 attempts, one second apart.
            safePost(method, body, "v2", 3)

            // This runs only after the key update succeeded, because safePost throws on failure.
            // The reset is cancelled only if the current user requested it.
            if (cachedConv.getResetId() == user?.serverId) {
                val cancelBody = JsonObject()
                cancelBody.addProperty("conversationId", conversationId)
                safePost("cancelResetConv", cancelBody, maxRetries = 3)
            }
        }
    }

    /**
     * Creates a new conversation on the server for the given members.
     *
     * Validates that the user is logged in, sets the avatar for saved conversations,
     * encrypts the conversation shared key for every member including the current user,
     * and posts the `createConversation` API request.
     *
     * @param members  Target conversation members.
     * @param convType Conversation type.
     * @return The created [Conversation].
     * @throws Exception if not logged in, key data is missing or the result is null.
     */
    fun createConversationSync2(type: Int): Conversation = createConversationSync(convType = type)

    fun createConversationSync(
        members: List<User> = emptyList(),
        convType: Int
    ): Conversation {
        // Require login
        val currentUser = user
            ?: throw Exception("createConversationSync(): Require login!!")

        var avatar: String? = null
        // Type 3 conversations get a fixed avatar; every other type sends a null avatar.
        if (convType == 3) {
            val host = EnvironmentConfig.endpoint
            host.getUrl()
            host.getUrl()
            avatar = "https://media.example/images/saved.png"
        }

        // Filter out current user from the provided members
        val filteredMembers = mutableListOf<User>()
        // The current user is removed here and added back once at the end, so it appears exactly
        // once. Other duplicates are kept.
        for (member in members) {
            if (member.serverId != currentUser.serverId) {
                filteredMembers.add(member)
            }
        }
        val targetMembers = filteredMembers.toMutableList()
        targetMembers.add(currentUser)

        // Generate membership data encryption blocks
        val crypto = ConversationCrypto.crypto
        val currentSession = AuthService.currentUser
            ?: throw Exception("getMembersData(): Require login!")
        val session = AuthService.currentSession
            ?: throw Exception("getMembersData(): Require login! (missing session!?)")
        currentSession.serverId
        val seedUser = session.seedUser
            ?: throw Exception("getMembersData(): Require login! (missing seedUser!?)")
        currentSession.serverId

        // Generate a random key pair using native Sodium JNI
        val cskBytes = ByteArray(64)
        // These random bytes are hashed and passed to deriveKeyPair, which keeps only the first 32
        // decoded bytes as the seed.
        SodiumJNI.randombytes_buf(cskBytes, 64)
        val cskKeys = ConversationCrypto.deriveKeyPair(
            crypto.hash(Base64.encodeToString(cskBytes, Base64.NO_WRAP))
        )

        val selfExchangeKey = cskKeys["sk"] as ByteArray
        val selfPublicKey = ByteArray(SodiumJNI.crypto_scalarmult_bytes())
        // checkResult validates the sodium return code for this call.
        crypto.checkResult(SodiumJNI.crypto_scalarmult_base(selfPublicKey, selfExchangeKey))
        Base64.encodeToString(selfPublicKey, Base64.NO_WRAP)

        // Derive shared secret
        val seedKeys = ConversationCrypto.deriveKeyPair(seedUser)
        var skSelf = seedKeys["sk"] as ByteArray

        val seedPublicKeyBytes = selfPublicKey
        val sharedSecretBytes = ByteArray(SodiumJNI.crypto_scalarmult_bytes())
        crypto.checkResult(SodiumJNI.crypto_scalarmult(sharedSecretBytes, skSelf, seedPublicKeyBytes))
        // This Base64 secret is what gets encrypted for each member below.
        val sharedSecret = Base64.encodeToString(sharedSecretBytes, Base64.NO_WRAP)

        // Generate seed public key
        val seedKeysOwner = ConversationCrypto.deriveKeyPair(seedUser)
        skSelf = seedKeysOwner["sk"] as ByteArray
        val seedPublicKey = ByteArray(SodiumJNI.crypto_scalarmult_bytes())
        crypto.checkResult(SodiumJNI.crypto_scalarmult_base(seedPublicKey, skSelf))
        // The seed public key is appended to every member's entry after '|'. getConversationKey
        // splits it off at the last '|'.
        val seedPublicKeyB64 = Base64.encodeToString(seedPublicKey, Base64.NO_WRAP)

        // Encrypt the shared secret for each member
        val membersData = mutableListOf<MemberSharedKey>()
        for (m in targetMembers) {
            val mId = m.serverId
                ?: throw Exception("getMembersData(): MemberId is null!!??")
            // If any member lacks a public key, the whole creation is aborted and nothing is
            // posted.
            val pKey = UserService.getPublicKey(mId, true)
                ?: throw Exception("getMembersData(): PublicKey of member ${m.serverId} doesn't exist.")
            val encKey = crypto.encryptSharedKey(seedUser, pKey, sharedSecret)
            Log.v("E2EEService", "getMembersData(): [Member ${m.serverId}]encryptedSharedKey: $encKey")
            // Entry format: "<encryptedKey>|<seedPublicKeyB64>".
            val finalKey = "$encKey|$seedPublicKeyB64"
            membersData.add(MemberSharedKey(mId, finalKey))
        }

        // The current user's entry becomes the conversation's own shared key
        val selfDataRef = ListUtils.find(membersData) { it.memberId == currentUser.serverId } as MemberSharedKey?
            ?: throw Exception("createConversationSync(): No owner member data!!??")

        // The owner's entry is sent as the top-level sharedKey; only the other members go into
        // membersData.
        val membersDataWithoutOwner = membersData.toMutableList().apply {
            remove(selfDataRef)
        }

        val input = JsonObject().apply {
            addProperty("convType", convType)
            // The title is always sent explicitly as JSON null.
            addProperty("title", null as String?)
            addProperty("avatar", avatar)
            addProperty("encryptMode", EncryptMode.E2EE_LITE.mode)
            addProperty("sharedKey", selfDataRef.sharedKey)
            val membersDataArray = JsonArray()
            for (convMember in membersDataWithoutOwner) {
                membersDataArray.add(convMember.toJson())
            }
            add("membersData", membersDataArray)
        }

        // The default retry settings apply, so non-session errors are not retried.
        val resultObj = safePost("createConversation", input)
            ?: throw Exception("createConversationSync(): Null result!?")

        // The result is not cached here; ConversationGetOrCreateTask adds it to the cache.
        val result = Conversation().apply { loadJson(resultObj) }
        return result
    }

    /**
     * Fetches a conversation from the in-memory cache, or from the local database
     * and/or server based on the specified [DataSource].
     *
     * @param conversationId The server-assigned ID of the conversation to fetch.
     * @param fetchPolicy    Determines which source(s) to consult (default: PreferLocal).
     * @return A [Task] resolving to the found/fetched [Conversation].
     */
    @JvmOverloads
    fun getConversation(
        conversationId: Long,
        fetchPolicy: DataSource = DataSource.PreferLocal
    ): Task<Conversation?> {
        // In-memory cache check (unless ServerOnly)
        if (conversationCache[conversationId] != null && fetchPolicy != DataSource.ServerOnly) {
            // A cache hit returns an already completed Task without using the pool. Every policy
            // except ServerOnly is served from here, LocalOnly included.
            val cached = conversationCache[conversationId]!!
            val task = Task<Conversation>()
            task.setResult(cached)
            return task
        }
        // Fallback to ThreadPool Task
        return threadPool.submit(
            false, "ConversationService.getConversation",
            ConversationFetchTask(conversationId, fetchPolicy)
        )
    }
}
