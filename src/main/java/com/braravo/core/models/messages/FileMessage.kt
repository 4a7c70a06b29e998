/*
 * Base class for file-carrying messages: it keeps a list of FileInfo and maps it to a JSON object
 * with a files array, serializing each entry with the shared Gson instance. loadSendingJson
 * replaces the list only when files is present and not JSON null; otherwise the current list stays
 * as it is.
 */
package com.braravo.core.models.messages

import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.braravo.core.models.BaseModel

open class FileMessage : Message() {
    ////////////////////////////////////////////////////////////
    /// For sending
    ////////////////////////////////////////////////////////////
    ///region For sending

    /**
     * Danh sách tập tin
     */
    var files: MutableList<FileInfo> = mutableListOf()
        /**
         * Callers can change the list's contents, as VideoMessage does, but only this class can
         * swap in a new list.
         */
        private set

    override val sendingJson: JsonObject
        get() {
            val json = JsonObject()

            val jFiles = JsonArray()
            for (fi in files) {
                jFiles.add(BaseModel.gson.toJsonTree(fi))
            }
            json.add("files", jFiles)


            return json
        }

    override fun loadSendingJson(sendingJson: JsonObject) {
        val jFiles = sendingJson["files"]
        // A files value that is present but is not an array makes asJsonArray throw.
        if (jFiles != null && jFiles !is JsonNull) {
            val jFiles2 = sendingJson["files"].asJsonArray
            val files2 = jFiles2.map { BaseModel.gson.fromJson(it.asJsonObject, FileInfo::class.java) }
            files = files2.toMutableList()
        }
    }
}
