/*
 * Implements the realtime client over MQTT 3 with the HiveMQ client, keeping the live client in
 * connection. doConnect builds and connects a TLS client for the logged-in session, blocking up to
 * the given timeout. Only after that does it register IncomingMessageHandler for all publishes.
 * DisconnectListener clears connection when the link drops, and disconnect clears it too, so
 * subscribe and unsubscribe quietly do nothing until the next connect.
 */
package app.realtime

import app.device.DeviceUtils
import app.network.DevSslConfig
import app.braravo.EnvType
import app.braravo.EnvironmentConfig
import com.braravo.core.models.SessionInfo
import com.braravo.core.models.SubTopic
import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit
import com.hivemq.client.mqtt.MqttClient as ClientSetup
import com.hivemq.client.mqtt.MqttClientState as ClientState
import com.hivemq.client.mqtt.datatypes.MqttQos as QoS
import com.hivemq.client.mqtt.MqttGlobalPublishFilter
import com.hivemq.client.mqtt.mqtt3.Mqtt3RxClient as RxClient

class MqttClient : RealtimeClient() {

    /**
     * Null means no client; a non-null value can still be disconnected, which isConnected checks
     * through its state.
     */
    var connection: RxClient? = null

    override fun getClientName(): String =
        "HMQTTClient"

    override fun isConnected(): Boolean =
        connection?.state == ClientState.CONNECTED


    override fun doConnect(timeoutMillis: Int) {
        if (!isConnected()) {
            val sessionInfo = sessionSource.get() as SessionInfo?
                ?: throw Exception("User must be logged in to connect to realtime service!")


            val clientInfo = sessionInfo.client ?: throw java.lang.Exception("Client Info is missing!?")

            val serverHost = EnvironmentConfig.config.serverHost
            // The broker identifier comes from the Android ID, so every session on this device
            // connects under the same one.
            val clientId = "device:" + DeviceUtils.getAndroidId()
            // The session's client id and password become the MQTT username and password.
            val username = clientInfo.id.toString()
            val password = clientInfo.password.toString()

            val connectOptions = ClientSetup.builder()
            connectOptions.identifier(clientId)
            connectOptions.serverHost(serverHost)
            connectOptions.sslWithDefaultConfig()
            val keyInfo = connectOptions.useMqttVersion3()

            if (EnvironmentConfig.getEnvironment() == EnvType.PROD) {
                keyInfo.transportConfig().applyTransportConfig()
            } else {
                // Outside production the SSL setup uses the app's own trust manager factory
                keyInfo
                    .sslConfig().trustManagerFactory(DevSslConfig.trustManagerFactory).applySslConfig()
            }

            // Assigned before connecting, so the disconnect listener and disconnect() can reach
            // the client while the connect is pending or after it fails.
            val mqttClient = keyInfo.addDisconnectedListener(DisconnectListener(this)).buildRx()
            connection = mqttClient

            val nullableArray = password.toByteArray(StandardCharsets.UTF_8)
            val connectCompletableFuture = mqttClient.toAsync().connectWith()
                .keepAlive(30)
                .simpleAuth()
                .username(username)
                .password(nullableArray)
                .applySimpleAuth()
                .send()
            // Blocks the calling thread; a timeout or connect failure is thrown from get() to the
            // caller of doConnect.
            connectCompletableFuture.get(timeoutMillis.toLong(), TimeUnit.MILLISECONDS)

            if (isConnected()
            ) {
                mqttClient.toAsync().publishes(MqttGlobalPublishFilter.ALL, IncomingMessageHandler(this))
            }
        }
    }

    override fun disconnect(timeoutMillis: Int) {
        val mqttClient = connection ?: return

        try {
            // A positive timeout waits for the disconnect to finish; zero or less only starts it.
            if (timeoutMillis > 0) {
                mqttClient.toAsync().disconnect().get(timeoutMillis.toLong(), TimeUnit.MILLISECONDS)
            } else {
                mqttClient.toAsync().disconnect()
            }
        } catch (e: Exception) {
            // Failures while disconnecting are ignored
        } finally {
            // Cleared whether or not disconnecting succeeded.
            connection = null
        }
    }


    override fun subscribe(topic: SubTopic) {
        val mqttClient = connection ?: return

        try {
            // send() returns a future, so only errors thrown while building the request reach this
            // catch; a failed subscribe is not reported.
            mqttClient.toAsync().subscribeWith()
                    .topicFilter(topic.finalTopic)
                    .qos(QoS.AT_MOST_ONCE)
                    .send()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun unsubscribe(topic: SubTopic?) {
        val mqttClient = connection ?: return

        try {
            // A null topic throws inside the try and ends up printed like other errors.
            mqttClient.toAsync().unsubscribeWith()
                    .topicFilter(topic!!.finalTopic)
                    .send()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun resubscribe(topicList: List<SubTopic>) {
        for (subTopic in topicList) {
            subscribe(subTopic)
        }
    }
}
