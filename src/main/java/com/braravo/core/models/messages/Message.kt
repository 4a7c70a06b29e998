package com.braravo.core.models.messages

import app.device.DateUtil

import com.google.gson.JsonObject
import com.braravo.core.models.EncryptMode
import com.braravo.core.sqliteAutoGen.models.DbMessage

/**
 * Base of all message kinds, where each subclass defines the JSON payload that body falls back to.
 */
abstract class Message : DbMessage() {

    @JvmName("modelIdValue")
    fun getModelId(): String? = modelId

    @JvmName("messageTypeValue")
    fun getMessageType(): Int = messageType
    companion object {
        /** Tin nhắn thường  */
        const val STATE_NORMAL = 0
        /** Tin nhắn được chỉnh sửa  */
        const val STATE_EDITED = 1
        /** Tin nhắn đã xóa  */
        const val STATE_DELETED = 2


        /** Không đang gửi  */
        const val STATUS_NONE = 0

        /** Đang đợi gửi  */
        const val STATUS_PENDING = 1

        /** Đang gửi  */
        const val STATUS_SENDING = 2

        /** Gửi bị lỗi  */
        const val STATUS_SENDING_FAILED = 3

        /** Đã gởi xong  */
        const val STATUS_SENT = 4

        /** Đã nhận hoặc đã đọc  */
        const val STATUS_READ = 5

        /** Đã hủy gửi  */
        const val STATUS_SENDING_CANCELLED = -1


        /**
         * Type codes are not in numeric order, and any code of 900 or above counts as a system
         * message in isSystemMessage.
         */
        const val TYPE_DEFAULT = 0


        /** Tin nhắn chữ  */
        const val TYPE_TEXT = 1

        const val TYPE_ADVANCE_TEXT = 16
        const val TYPE_QRCODE = 18 // QRCode information

        /** Tập tin  */
        const val TYPE_FILE = 3

        /** Video  */
        const val TYPE_VIDEO = 4

        /** Audio  */
        const val TYPE_AUDIO = 5

        /** Tài liêu  */
        const val TYPE_DOCUMENT = 6

        /** Album hình  */
        const val TYPE_ALBUM = 7

        /** Youtube  */
        const val TYPE_YOUTUBE = 8

        /** Emoji  */
        const val TYPE_EMOJI = 9

        /** Sticker  */
        const val TYPE_STICKER = 10

        /** Liên lạc  */
        const val TYPE_CONTACT = 11

        /** Cuộc gọi audio hoặc video  */
        const val TYPE_AUDIO_VIDEO_CALL = 12

        /** Cuộc gọi audio hoặc video  */
        const val TYPE_CALL = 13

        /** Hành động tin nhắn  */
        const val TYPE_ACTIONSMSG = 17

        /**Location  */
        const val TYPE_LOCATION = 19


        ////////////////////////////////////////////////////////////
        /// Tin nhắn của nhóm
        ////////////////////////////////////////////////////////////
        ///region Tin nhắn của nhóm

        /**Nhóm vừa được tạo  */
        const val TYPE_NEW_GROUP_CREATED = 901

        /**Thêm thành viên vào nhóm  */
        const val TYPE_ADD_GROUP_MEMBER = 902

        /**Xóa thành viên (khỏi nhóm)  */
        const val TYPE_REMOVE_GROUP_MEMBER = 903

        /**Thành viên tự rời nhóm  */
        const val TYPE_MEMBER_LEAVE_GROUP = 904

        /**Cập nhật thông tin nhóm  */
        const val TYPE_CONVERSATION_UPDATE_INFO = 906

        /**Cập nhật người tạo nhóm  */
        const val TYPE_CONVERSATION_OWNER_CHANGED = 907

        /**Cập nhật hình nền của nhóm  */
        const val TYPE_CONVERSATION_BACKGROUND_CHANGED = 908

        /**Cập nhật quyền của thành viên trong nhóm  */
        const val TYPE_CONVERSATION_MEMBER_ROLE_CHANGED = 909

        /**Thay đổi mật khẩu hộp thư  */
        const val TYPE_CONVERSATION_PASSWORD_CHANGED = 910

        /**Đã tạo mật khẩu cho hộp thư  */
        const val TYPE_CONVERSATION_PASSWORD_CREATED = 915

        /**Yêu cầu reset hộp thư  */
        const val TYPE_CONVERSATION_RESET_REQUESTED = 911

        /**Hủy reset hội thoại  */
        const val TYPE_CONVERSATION_RESET_REQUEST_CANCELLED = 912

        /**Đã reset một hội thoại  */
        const val TYPE_CONVERSATION_RESET = 913

        /**Một tin nhắn bị ghi chú  */
        const val TYPE_PIN_MESSAGE_IN_GROUP = 905

        /**Một tb bị bỏ ghi chú  */
        const val TYPE_UNPIN_MESSAGE_IN_GROUP = 914

        /**
         * Any type not listed, including TYPE_TEXT, TYPE_CALL and all system types, yields a
         * TextMessage. The cast to T is unchecked, so a wrong T fails with ClassCastException only
         * where the result is used.
         */
        @JvmStatic
        fun <T : Message?> create(messageType: Int): T {
            return (when (messageType) {
                TYPE_STICKER -> StickerMessage()
                TYPE_CONTACT -> ContactMessage()
                TYPE_DOCUMENT -> DocumentMessage()
                TYPE_AUDIO -> AudioMessage()
                TYPE_VIDEO -> VideoMessage()
                TYPE_QRCODE -> QrCodeMessage()
                TYPE_LOCATION -> LocationMessage()
                TYPE_ALBUM -> AlbumMessage()
                else -> TextMessage()
            }) as T
        }
    }

    /**
     * Payload for this message kind, and what body returns when the stored body is blank.
     */
    abstract val sendingJson: JsonObject

    var decrypted: Boolean
        @JvmName("decryptedFlag") get() = isDecrypted
        @JvmName("decryptedFlag") set(value) {
            isDecrypted = value
        }

    abstract fun loadSendingJson(sendingJson: JsonObject)

    /**
     * A null or blank stored body reads back as the serialized payload, so this getter never
     * returns null or blank, with "{}" at minimum.
     */
    override var body: String?
        set(value) {
            super.body = value
        }
        get() {
            val b = super.body
            if (b.isNullOrBlank()) return sendingJson.toString()
            return b
        }

    /**
     * Có phải là tin nhắn từ hệ thống phát sinh hay không?
     */
    val isSystemMessage: Boolean
        get() {
            // Group and conversation events use codes 901 to 915, all inside this range.
            return (messageType >= 900)
        }

    /**
     * Có đang gửi hay không?
     */
    val isSending: Boolean
        get() {
            // Failed and cancelled sends do not count as sending.
            return status == Message.STATUS_PENDING || status == Message.STATUS_SENDING
        }

    open fun onLoadedAndDecrypted() {
    }

    /**
     * Timestamps are parsed only after super fills createdAt and updatedAt, and each stays
     * unchanged when its source is null.
     */
    override fun loadJson(jo: JsonObject, excludeFields: List<String>?) {
        super.loadJson(jo, excludeFields)
        if (createdAt != null) {
            createdTimestamp = createdAt?.let { DateUtil.parseTimestamp(it) } ?: 0
        }
        if (updatedAt != null) {
            updatedTimestamp = updatedAt?.let { DateUtil.parseTimestamp(it) } ?: 0
        }
        // Only encryptMode 0 marks the message decrypted here, and the getter below may still
        // report true for other cases.
        isDecrypted = (encryptMode == 0)
    }

    /**
     * Labels are split on a comma followed by a newline, so a bare comma stays inside one label.
     */
    val labels: List<String>
        get() {
            val labelStrings = this.labelStrings
            return if (labelStrings != null)
                labelStrings.split(",\n")
            else
                emptyList()
        }

    /**
     * Normal mode or a message with no serverId always reads as decrypted, whatever the stored
     * flag says.
     */
    override var isDecrypted: Boolean
        get() {
            if (encryptMode == EncryptMode.NORMAL.mode) return true

            if (serverId == null) return true

            return super.isDecrypted
        }
        set(value) {
            super.isDecrypted = value
        }


    /**
     * The key is serverId when this message has one, otherwise modelId, so a local message matches
     * only by modelId.
     */
    override fun isDataEqualTo(other: DbMessage?): Boolean {
        if (other == null) return false
        if (this.serverId != null) {
            return this.serverId == other.serverId
        }
        return this.modelId == other.modelId
    }

    /**
     * Uses the same key as isDataEqualTo, hashed as a string, so serverId 5 and modelId 5 hash
     * alike.
     */
    fun dataHashCode(): Int {
        val id = if (this.serverId != null) this.serverId else this.modelId
        return id.toString().hashCode()
    }

    /**
     * Subclasses with a fixed label return it before any text is looked at.
     */
    open val sendingPreview: String
        /**
         * Chuỗi xem trước của tin nhắn
         */
        get() {
            if (this is AlbumMessage) {
                return "Media message"
            } else if (this is VideoMessage) {
                return "Video message"
            } else if (this is StickerMessage) {
                return "Sticker message"
            } else if (this is DocumentMessage) {
                return "Document message"
            } else if (this is AudioMessage) {
                return "Audio message"
            } else if (this is CallMessage) {
                return if (this.isVideoCall) "Video call" else "Voice call"
            } else if (this is ContactMessage) {
                return "Name Card"
            } else if (this is QrCodeMessage) {
                return "QR message"
            }

            // A null text counts as empty, and text is cut to its first 200 characters.
            var previewText = this.text ?: ""
            if (previewText.length > 200)
                previewText = previewText.substring(0, 200)

            return previewText
        }

    /**
     * Output includes the text, so logging this exposes message content.
     */
    override fun toString(): String {
        return "Message@" + hashCode() + ": id=" + serverId + "; prevId=" + previousServerId + "; text=" + text
    }
}
