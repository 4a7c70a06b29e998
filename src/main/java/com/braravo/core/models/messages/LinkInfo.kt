/*
 * Link preview fields stored under link_* JSON keys. TextMessage merges these keys flat into its
 * sending JSON, so renaming one changes that format.
 */
package com.braravo.core.models.messages

import com.google.gson.annotations.SerializedName

class LinkInfo {
    var fetched: Boolean = false

    @SerializedName("link_url")
    var link: String? = null

    @SerializedName("link_title")
    var title: String? = null

    @SerializedName("link_desc")
    var description: String? = null

    @SerializedName("link_image")
    var imageUrl: String? = null

    @SerializedName("link_name")
    var name: String? = null
}
