/*
 * Client id and password pair mapped by Gson, exposed to Java as plain fields and defaulting to 0.
 */
package com.braravo.core.models

import com.google.gson.annotations.SerializedName

class ClientInfo {
    @JvmField @SerializedName("id") var id: Long = 0
    @JvmField @SerializedName("password") var password: Long = 0
}
