/*
 * Consumes the MQTT publishes delivered to MqttClient and turns each payload into a JsonObject
 * passed to handleIncomingMessage.
 */
package app.realtime

import android.util.Base64
import android.util.Log
import com.google.gson.JsonObject
import java.nio.charset.StandardCharsets
import java.util.function.Consumer
import com.hivemq.client.mqtt.mqtt3.message.publish.Mqtt3Publish as Publish

class IncomingMessageHandler(private val client: MqttClient) : Consumer<Publish> {
    override fun accept(message: Publish) {
        var str = String(message.payloadAsBytes, StandardCharsets.UTF_8)
        val receiver = client
        // Messages still arriving after an explicit disconnect are dropped.
        if (receiver.explicitlyDisconnected) {
            Log.d("RealtimeClient", "handleIncomingMessage(): Won't handle since this client is explicitly disconnected: $str")
            return
        }
        try {
            // Payloads that are not plain JSON arrive Base64-encoded
            if (!str.startsWith("{") && !str.startsWith("[")) {
                str = String(
                    Base64.decode(str, 2), StandardCharsets.UTF_8
                )
            }
            Log.v("RealtimeClient", "HMQTTClient.newMessage(str): $str")
            val jsonObject = receiver.jsonParser.fromJson(JsonObject::class.java, str) as JsonObject?
            receiver.handleIncomingMessage(jsonObject!!)
        } catch (th: Exception) {
            Log.w("RealtimeClient", "HMQTTClient.newMessage(): Failed to parse message: " + th.message)
            th.printStackTrace()
        }
    }
}
