package app.realtime

import android.util.Log
import com.hivemq.client.mqtt.lifecycle.MqttClientDisconnectedContext as DisconnectedContext
import com.hivemq.client.mqtt.lifecycle.MqttClientDisconnectedListener as DisconnectedListener

class DisconnectListener(private val owner: MqttClient) : DisconnectedListener {
    override fun onDisconnected(context: DisconnectedContext) {
        Log.w("HMQTT", "!!!!!!!!!!!!!!!!!!!!!!!! onDisconnected() !!!!!!!!!!!!!!!!!!!!!!")
        Log.w("HMQTT", "onDisconnected() Cause: " + context.cause)
        val cause = context.cause
        // The cause is forwarded to the owner for error handling.
        owner.onConnectionError(cause)
    }
}
