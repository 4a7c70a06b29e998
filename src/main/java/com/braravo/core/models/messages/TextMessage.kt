/*
 * Plain text message that may carry a link preview. sendingJson writes text and, when linkInfo is
 * set, copies its link_* keys into the same flat object; loadSendingJson reads them back. Setting
 * text also refreshes textNoAccents and clears the cached shortened text, so shortText is rebuilt
 * on its next read.
 */
package com.braravo.core.models.messages

import app.device.DeviceUtils
import app.device.UrlExtractor

import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.braravo.core.models.BaseModel

class TextMessage : Message() {
    override val sendingJson: JsonObject
        get() {
            val json = JsonObject()
            json.addProperty("text", text)
            // Preview keys sit beside text at the top level rather than in a nested object.
            if (linkInfo != null) {
                val jLink = BaseModel.gson.toJsonTree(linkInfo)
                for (entry in jLink.asJsonObject.entrySet()) {
                    json.add(entry.key, entry.value)
                }
            }

            return json
        }


    override fun loadSendingJson(sendingJson: JsonObject) {
        if (sendingJson["link_title"] != null && sendingJson["link_title"] !is JsonNull) {
            // The preview is parsed from body, which Message returns as the stored string or, when
            // that is blank, this message's own sendingJson. Gson ignores the extra text key.
            linkInfo = BaseModel.gson.fromJson(body, LinkInfo::class.java)
        }
        // A missing or null text key leaves the current text unchanged.
        if (sendingJson["text"] != null && sendingJson["text"] !is JsonNull) {
            text = sendingJson["text"].asString
        }
    }

    /**
     * Nội dung của tin nhắn. Khi gán thì cập nhật luôn nội dung **bỏ dấu**.
     */
    override var text: String? = null
        set(value) {
            this.textNoAccents = if (value == null) null else DeviceUtils.removeAccents(value)

            // Clearing the cache forces shortText to recompute from the new value.
            _shortText = null

            field = value
        }

    var linkInfo: LinkInfo? = null

    private var _shortText: String? = null

    /**
     * Nội dung của tin nhắn. Nếu có quá nhiều từ thì cắt ngắn
     */
    val shortText: String?
        get() {
            // A null text leaves the cache null, so the check runs again on every read.
            if (_shortText == null) {
                var s = text
                if (s != null) {
                    if (s.length > 2000) {
                        s = text!!.take(2000)
                        // For example, 2500 characters whose last space within the first 2000 is
                        // at index 1990 become 1990 characters plus "...". With no space at all,
                        // the whole 2000 characters are kept.
                        s = s.substringBeforeLast(" ") + "..."
                    }
                    _shortText = s
                }
            }
            return _shortText
        }

    val hasLink: Boolean
        get() {
            if (linkInfo != null) return true

            val pattern = UrlExtractor.urlPattern

            // Without a preview, returns true if any part of text matches the URL pattern; a null
            // text is matched as an empty string.
            return pattern.matcher(if (text == null) "" else text!!).find()
        }

    val isYoutubeLink: Boolean
        get() {
            if (hasLink) {

                // Checks the preview URL when there is one, otherwise the raw text, so youtube.com
                // or youtu.be anywhere in the text counts.
                return ((if (linkInfo == null || linkInfo!!.link == null) text else linkInfo!!.link)?.contains("youtube.com") == true
                        || (if (linkInfo == null || linkInfo!!.link == null) text else linkInfo!!.link)?.contains("youtu.be") == true)
            }
            return false
        }
}
