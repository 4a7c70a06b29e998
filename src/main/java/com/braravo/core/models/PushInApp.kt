/*
 * In-app notification flag, enabled by default, with disableUntil starting at 0.
 */
package com.braravo.core.models

import com.google.gson.annotations.SerializedName

class PushInApp {
    @SerializedName("enable")
    var enable: Boolean = true

    @SerializedName("disableUntil")
    var disableUntil: Int = 0
}
