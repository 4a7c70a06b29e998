package app.monitor

import android.util.Log
import java.io.IOException
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket

/**
 * The debug monitor: a plain TCP connection to a "host:port" that a developer sets, to which log
 * lines are written one per line.
 */
object MonitorClient {
    var socket: Socket? = null
    var outputStream: OutputStream? = null
    /** "connected" while the connection is open. */
    var clientState: String? = null
    /** The "host:port" connected to. */
    var clientInfo: String? = null

    /**
     * Drops any open connection, then connects. A failed connect is logged and leaves the client
     * disconnected.
     */
    @Synchronized
    fun connect(host: String, port: Int, keepAlive: Boolean) {
        close()
        try {
            val newSocket = Socket()
            newSocket.keepAlive = keepAlive
            newSocket.connect(InetSocketAddress(host, port), 5000)
            socket = newSocket
            outputStream = newSocket.getOutputStream()
            clientState = "connected"
            clientInfo = "$host:$port"
            Log.d("MonitorClient", "Connected to $host:$port")
        } catch (e: IOException) {
            Log.w("MonitorClient", "Cannot connect to $host:$port: ${e.message}")
            close()
        }
    }

    /** Writes one line; a write error closes the connection. Does nothing while disconnected. */
    @Synchronized
    fun send(line: String) {
        val out = outputStream ?: return
        try {
            out.write((line + "\n").toByteArray(Charsets.UTF_8))
            out.flush()
        } catch (e: IOException) {
            Log.w("MonitorClient", "Write failed: ${e.message}")
            close()
        }
    }

    @Synchronized
    fun close() {
        try {
            outputStream?.close()
            socket?.close()
        } catch (e: IOException) {
            Log.w("MonitorClient", "Close failed: ${e.message}")
        }
        socket = null
        outputStream = null
        clientState = null
        clientInfo = null
    }
}
