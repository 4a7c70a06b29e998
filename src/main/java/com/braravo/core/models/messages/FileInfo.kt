/*
 * Describes one attached file (media type, id, URL, size, light flag) under Gson field names,
 * because FileMessage serializes each entry through Gson.
 */
package com.braravo.core.models.messages

import app.braravo.EnvironmentConfig
import com.google.gson.annotations.SerializedName

class FileInfo {
    companion object {
        /** Hình  */
        const val MEDIA_TYPE_PHOTO = 1

        /** Video  */
        const val MEDIA_TYPE_VIDEO = 2

        /** Tập tin  */
        const val MEDIA_TYPE_DOCUMENT = 4
    }

    @SerializedName("mediaType")
    var mediaType: Int = 0

    @SerializedName("fileId")
    var fileId: Long? = null

    /**
     * With no stored URL, the getter builds one from the environment base, /v3/media/getfile/ and
     * fileId, so fileId 42 gives .../v3/media/getfile/42. Gson reads the field itself, so
     * serialized JSON keeps the stored value.
     */
    @SerializedName("downloadUrl")
    var downloadUrl: String? = null
        get() = if (field.isNullOrEmpty()) EnvironmentConfig.endpoint.environment + "/v3/media/getfile/" + fileId else field

    /**
     * The downloadUrl getter never returns null, so this is always that URL with ?format=high
     * appended.
     */
    val thumbnailUrl: String?
        get() = if (downloadUrl == null) null else downloadUrl + "?format=high"

    @SerializedName("width")
    var width: Int? = null

    @SerializedName("height")
    var height: Int? = null


    @SerializedName("isLight")
    var isLight: Boolean? = null
}
