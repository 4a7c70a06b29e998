/*
 * Device push registration details mapped by Gson; isTemp defaults to false and each token to
 * null.
 */
package com.braravo.core.models

import com.google.gson.annotations.SerializedName

class DeviceInfo {
    @SerializedName("isTemp") var isTemp = false
    @SerializedName("oneSignalId") var oneSignalId: String? = null
    @SerializedName("pushToken") var pushToken: String? = null
    @SerializedName("pushVoipToken") var pushVoipToken: String? = null
}
