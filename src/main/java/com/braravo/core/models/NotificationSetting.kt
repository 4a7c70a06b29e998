/*
 * Holds notification preferences: in-app and device push settings, plus sound, light and vibration
 * flags. Each flag is stored in a nullable backing field. Its getter returns the explicit value
 * when one was set. Otherwise it falls back to true for sound, and to pushDevice.setting for light
 * and vibration. The string constructor builds the nested objects from a JSON text whose pushInApp
 * and pushDevice entries are read with getString.
 */
package com.braravo.core.models

import com.google.gson.annotations.SerializedName
import org.json.JSONException
import org.json.JSONObject

class NotificationSetting {
    @SerializedName("notificationInApp")
    var pushInApp: PushInApp = PushInApp()

    @SerializedName("notificationOutApp")
    var pushDevice: PushDevice = PushDevice()
    var _enableSound: Boolean? = null
    var _enableLight: Boolean? = null
    var _enableVibration: Boolean? = null
    var sound: String = "notification"

    constructor() {
        pushDevice = PushDevice()
        // Assigning light and vibration here stores explicit values, so later changes to
        // pushDevice.setting no longer reach these getters.
        enableLight = true
        enableVibration = true
        sound = "notification"
    }

    constructor(
        enableSound: Boolean,
        enableLights: Boolean,
        enableVibration: Boolean,
        sound: String
    ) {
        this.enableSound = enableSound
        this.enableLight = enableLights
        this.enableVibration = enableVibration
        this.sound = sound
    }

    @Throws(JSONException::class)
    constructor(jsonSetting: String) {
        val jsonObject = JSONObject(jsonSetting)
        // getString throws JSONException when the key is missing, and that exception leaves this
        // constructor.
        pushInApp = BaseModel.gson.fromJson(jsonObject.getString("pushInApp"), PushInApp::class.java)
        pushDevice = PushDevice(jsonObject.getString("pushDevice"))
    }

    var enableSound: Boolean
        get() {
            if (_enableSound != null) {
                return _enableSound!!
            }
            return true
        }
        set(enableSound) {
            this._enableSound = enableSound
        }

    // Falls back to the device push settings when no explicit value was set
    var enableLight: Boolean
        get() {
            if (_enableLight != null) {
                return _enableLight!!
            }
            return pushDevice.setting.enableLight
        }
        set(enableLights) {
            this._enableLight = enableLights
        }

    var enableVibration: Boolean
        get() {
            if (_enableVibration != null) {
                return _enableVibration!!
            }
            return pushDevice.setting.enableVibration
        }
        set(enableVibration) {
            this._enableVibration = enableVibration
        }
}
