package app.rtc

/** The logging SDP observer under the name the offer observers use. */
typealias SdpObserver = callback.SdpObserver
