/*
 * Device push basics for Gson: sound options, plus light and vibration flags defaulting to true.
 */
package com.braravo.core.models

import com.google.gson.annotations.SerializedName

class Setting {
    @SerializedName("sound")
    var sound: Sound = Sound()

    @SerializedName("enableLight")
    var enableLight: Boolean = true

    @SerializedName("enableVibration")
    var enableVibration: Boolean = true
}
