package app.debug

import app.monitor.MonitorClient
import com.google.gson.JsonObject

/** Writes each gateway request and response to the debug monitor, when one is connected. */
object Monitor {
    fun logRequest(request: JsonObject, requestId: String) {
        MonitorClient.send("$requestId >> $request")
    }

    fun logResponse(response: JsonObject, requestId: String) {
        MonitorClient.send("$requestId << $response")
    }
}
