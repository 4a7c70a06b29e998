/*
 * QR code message whose sending JSON is an empty object and whose loader ignores its input.
 */
package com.braravo.core.models.messages

import com.google.gson.JsonObject

class QrCodeMessage : Message() {
    override val sendingJson: JsonObject
        get() {
            val json = JsonObject()
            return json
        }

    override fun loadSendingJson(sendingJson: JsonObject) {
    }
}
