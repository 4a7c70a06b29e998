/*
 * Groups device push preferences into setting, friend request, social and chat sections, each
 * starting at its class defaults. The string constructor parses a JSON text and decodes each
 * section from the value under its key, using the shared Gson instance.
 */
package com.braravo.core.models

import com.google.gson.annotations.SerializedName
import org.json.JSONException
import org.json.JSONObject

class PushDevice {
    @SerializedName("setting")
    var setting: Setting = Setting()

    @SerializedName("requestFriend")
    var requestFriend: RequestFriend = RequestFriend()

    @SerializedName("social")
    var social: Social = Social()

    @SerializedName("chat")
    var chat: Chat = Chat()

    constructor() {
        setting = Setting()
        requestFriend = RequestFriend()
        social = Social()
        chat = Chat()
    }

    @Throws(JSONException::class)
    constructor(jsonString: String) {
        // A missing section key makes getString throw JSONException, so all four keys are
        // required.
        val jsonObject = JSONObject(jsonString)
        setting =
            BaseModel.gson.fromJson(jsonObject.getString("setting"), Setting::class.java)
        requestFriend =
            BaseModel.gson.fromJson(jsonObject.getString("requestFriend"), RequestFriend::class.java)
        social = BaseModel.gson.fromJson(jsonObject.getString("social"), Social::class.java)
        chat = BaseModel.gson.fromJson(jsonObject.getString("chat"), Chat::class.java)
    }
}
