/*
 * Chat settings mapped by Gson, with both flags defaulting to true.
 */
package com.braravo.core.models

import com.google.gson.annotations.SerializedName

class Chat {
    @SerializedName("enable") var enable = true
    @SerializedName("previewMessage") var previewMessage = true
}
