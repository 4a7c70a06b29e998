package app.realtime

/**
 * Run after MQTT has failed to connect three times with a network: drops the MQTT client and
 * connects again over the HTTP long-poll.
 */
class DisconnectTask : Runnable {
    override fun run() {
        RealtimeService.disconnect()
        RealtimeService.connect(true)
    }
}

/** Run after the long-poll has failed to connect twenty times with a network: gives up. */
class LongPollGiveUpTask : Runnable {
    override fun run() {
        RealtimeService.disconnect()
    }
}
