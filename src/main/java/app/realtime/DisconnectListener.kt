package app.realtime

import android.util.Log
import app.device.ThreadPool
import com.hivemq.client.mqtt.lifecycle.MqttClientDisconnectedContext as DisconnectedContext
import com.hivemq.client.mqtt.lifecycle.MqttClientDisconnectedListener as DisconnectedListener

class DisconnectListener(private val owner: MqttClient) : DisconnectedListener {
    override fun onDisconnected(context: DisconnectedContext) {
        Log.w("HMQTT", "!!!!!!!!!!!!!!!!!!!!!!!! onDisconnected() !!!!!!!!!!!!!!!!!!!!!!")
        Log.w("HMQTT", "onDisconnected() Cause: " + context.cause)
        val cause = context.cause
        // The cause is forwarded to the owner for error handling. This runs on the client's event
        // loop while its state still reads CONNECTED: the connection is dropped here and the loss
        // handled on the pool, where reconnecting may block.
        owner.connection = null
        ThreadPool.quadPool.execute(false, "HMQTTClient.onDisconnected", Runnable { owner.onConnectionError(cause) })
    }
}
