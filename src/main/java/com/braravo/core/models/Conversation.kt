/*
 * Conversation model built on the database row. The last message is kept both as a LastMessage
 * object and as flat lastMessage columns, and the property's getter and setter translate between
 * the two. loadJson and toJson convert timestamps between strings and stored values, and turn the
 * comma-joined memberIds string into a JSON array and back. The owner is removed from memberIds on
 * load and added back only by getAllMemberIdList.
 */
package com.braravo.core.models

import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.braravo.core.models.messages.Message
import com.braravo.core.sqliteAutoGen.models.DbConversation
import app.device.DateUtil
import app.db.StringUtils

class Conversation : DbConversation() {

    /**
     * These accessors expose inherited properties under distinct JVM names.
     */
    @JvmName("sharedKeyValue")
    fun getSharedKey(): String? = sharedKey

    @JvmName("updateSharedKey")
    fun setSharedKey(key: String?) {
        sharedKey = key
    }

    @JvmName("serverIdValue")
    fun getServerId(): Long = serverId

    @JvmName("resetIdValue")
    fun getResetId(): Long? = resetId

    companion object {
        const val TYPE_SINGLE = 1
        const val TYPE_GROUP = 2
        const val TYPE_SAVE = 3
    }

    fun isGroup(): Boolean {
        return type == TYPE_GROUP
    }

    fun isSavedConversation(): Boolean {
        return type == TYPE_SAVE
    }

    fun isSingle(): Boolean {
        return type == TYPE_SINGLE
    }

    /**
     * Example: memberIds "5,7" and ownerId 3 give [5, 7, 3]; with a null ownerId only the members
     * are returned.
     */
    fun getAllMemberIdList(): MutableList<Long> {
        //make a copy
        val result: MutableList<Long> = getMemberIdList().toMutableList()
        ownerId?.let { result.add(it) }
        return result
    }

    fun getMemberIdList(): List<Long> {
        // Each piece goes through toLong, so any non-numeric piece throws; "5,,7" gives [5, 7].
        if(memberIds != null) {
            //because splitting an empty string returns [""]
            return memberIds!!.split(",").filter { it.length > 0 }.map { it.toLong() }
        }
        return listOf()
    }

    override fun loadJson(jo: JsonObject, excludeFields: List<String>?) {
        // The super call runs first, so the fields below overwrite whatever it set, and memberIds
        // is filtered against ownerId as it stands afterwards.
        super.loadJson(jo, excludeFields)

        var value = jo["createdAt"]
        // A missing key or a JSON null leaves the current value untouched.
        if (value != null && value !is JsonNull) {
            createdAt = DateUtil.parseTimestamp(jo["createdAt"].asString)
        }

        value = jo["updatedAt"]
        if (value != null && value !is JsonNull) {
            updatedAt = DateUtil.parseTimestamp(jo["updatedAt"].asString)
        }

        value = jo["pinnedAt"]
        if (value != null && value !is JsonNull) {
            pinnedAt = DateUtil.parseTimestamp(jo["pinnedAt"].asString)
        }

        value = jo.get("memberIds")
        // Example: [3, 5, 7] with ownerId 3 stores "5,7"; an empty array stores an empty string.
        if(value?.asJsonArray != null) {
            var ids = value.asJsonArray.map { it.asLong }
            ids = ids.filter { it != ownerId }
            memberIds = ids.joinToString(",")
        }

        value = jo["lastMessage"]
        if (value != null && value !is JsonNull) {
            // Assigning through the property setter also copies the parsed message into the flat
            // lastMessage columns.
            this.lastMessage = gson.fromJson(jo["lastMessage"].asJsonObject, LastMessage::class.java)
        }
    }

    /**
     * A missing createdAt becomes the current UTC time and a missing serverId becomes 0.
     * decryptedPreview is filled only for decrypted messages, before the setter's encrypt-mode
     * rule applies.
     */
    fun setLastMessage(message: Message) {
        val lm = LastMessage()
        lm.senderId = message.senderId
        lm.state = message.state
        lm.messageType = message.messageType
        val createdAt = message.createdAt
        if(createdAt == null){
            lm.createdAt = DateUtil.formatTimestamp(DateUtil.currentTimeMillisUtc())
        } else {
            lm.createdAt = createdAt
        }
        lm.encryptMode = message.encryptMode

        lm.messageId = message.serverId ?: 0

        lm.preview = message.preview
        if(message.isDecrypted) {
            lm.decryptedPreview = message.preview
        }
        lm.updatedAt = message.updatedAt

        this.lastMessage = lm
        // This keeps the plain preview that the setter copied into lastMessagePreview.
        lastMessagePreview = lm.preview
    }

    //lastMessage mapped to string
    var lastMessage: LastMessage? = null
        get() {
            // The object is rebuilt from the flat columns only when none is cached and
            // lastMessageId is set. Null columns fall back to type 1; state, mode and sender 0;
            // and empty date strings. The result is cached in the backing field.
            if (field == null && lastMessageId != null) {
                val value = LastMessage().apply {
                    messageId = lastMessageId!!
                    encryptMode = if(lastMessageEncryptMode == null) 0 else lastMessageEncryptMode!!
                    createdAt = if(lastMessageCreatedAt == null) "" else DateUtil.formatTimestamp(lastMessageCreatedAt!!)
                    messageType = if(lastMessageType == null) 1 else lastMessageType!!
                    state = if(lastMessageState == null) 0 else lastMessageState!!
                    senderId = if(lastMessageSenderId == null) 0L else lastMessageSenderId!!
                    updatedAt = if(lastMessageUpdatedAt == null) "" else DateUtil.formatTimestamp(lastMessageUpdatedAt!!)
                    preview = lastMessagePreview
                    decryptedPreview = lastMessageDecryptedPreview
                    html = lastMessageHtml
                }
                field = value
            }
            return field
        }
        set(value) {
            // LastMessage does not override equals, so this only skips reassigning the same
            // instance.
            if (field == value) return
            field = value
            lastMessageId = field?.messageId
            // Assigning null clears the columns: id, sender and both previews become null, dates
            // and encrypt mode become 0, type becomes 1 and state becomes 0.
            lastMessageCreatedAt = if (field != null) DateUtil.parseTimestamp(field!!.createdAt) else 0L
            lastMessageEncryptMode = field?.encryptMode ?: 0
            lastMessagePreview = field?.preview
            lastMessageDecryptedPreview = field?.decryptedPreview

            // In NORMAL mode the preview is mirrored into the decrypted column, overriding what
            // the message carried.
            if(lastMessageEncryptMode == EncryptMode.NORMAL.mode) {
                lastMessageDecryptedPreview = lastMessagePreview
            }
            lastMessageUpdatedAt = if (field != null && !field?.updatedAt.isNullOrEmpty()) DateUtil.parseTimestamp(field!!.updatedAt!!) else 0L
            lastMessageSenderId = field?.senderId
            lastMessageState = field?.state
            lastMessageType = field?.messageType ?: 1
            // This second assignment wins, so a null message leaves the state at 0 rather than
            // null.
            lastMessageState = field?.state ?: 0
            lastMessageHtml = field?.html
        }

    override var name : String?
        get() {
            // Saved conversations always report "Saved", whatever name is stored.
            if(isSavedConversation()) {
                return "Saved"
            }
            return super.name
        }
        set(value) {
            super.name = value
            // Also updates localName, whose setter keeps the accent-free copy in step.
            localName = value
        }

    override var localName: String?
        get() = super.localName
        set(value) {
            super.localName = value
            // localNameNoAccents is derived only here, so it stays current only when localName
            // goes through this setter.
            localNameNoAccents = value?.let { StringUtils.removeAccents(it) }
        }

    override fun toJson(excludeFields: List<String>?): JsonObject {
        val json = super.toJson(excludeFields)!!
        // Dates are written as formatted strings, replacing what Gson produced for these fields.
        // createdAt is always written; updatedAt and pinnedAt only when set.
        json.addProperty("createdAt", DateUtil.formatTimestamp(createdAt))
        if(updatedAt != null) {
            json.addProperty("updatedAt", updatedAt?.let { DateUtil.formatTimestamp(it) })
        }
        if(pinnedAt != null) {
            json.addProperty("pinnedAt", pinnedAt?.let { DateUtil.formatTimestamp(it) })
        }

        // memberIds is written as a numeric array without the owner, the same form loadJson reads.
        val list = JsonArray()
        getMemberIdList().forEach {
            list.add(it)
        }
        json.add("memberIds", list)

        return json
    }
}
